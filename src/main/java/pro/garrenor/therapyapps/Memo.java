package pro.garrenor.therapyapps;

import java.io.Serializable;

/**
 * A note. It travels between the list and the editor as the "MEMO" extra; id is its row in
 * DatabaseAccess, 0 for a note not saved yet.
 */
public class Memo implements Serializable {
    private long id;
    private String title;
    private String text;

    public Memo() {
    }

    public Memo(long id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
