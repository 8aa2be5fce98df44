/*
 * Checks the memo life cycle across the list, the editor and the database. Rows written directly
 * through DatabaseAccess appear in insertion order and open with their fields. A new note saved
 * from the editor is inserted and listed. An opened note saved again updates its own row instead
 * of adding one. Up returns to the list with CLEAR_TOP set. Screens are chained through the
 * intents each one starts, using next.
 */
package pro.garrenor.therapyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pro.garrenor.therapyapps.db.DatabaseAccess;
import pro.garrenor.therapyapps.smartnotepro.ListView_Activity;
import pro.garrenor.therapyapps.smartnotepro.R;

/** The note list, new notes, editing in place, and up. */
public class NotesTest extends AppTest {

    /**
     * Reads the titles back out of the list's adapter, so the assertions see exactly what the rows
     * display.
     */
    private static List<String> titles(ListView_Activity list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.listView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add((String) adapter.getItem(i));
        }
        return titles;
    }

    /**
     * Builds an unsaved memo whose id stays 0, so save inserts it as a new row.
     */
    private static Memo memo(String title, String text) {
        Memo memo = new Memo();
        memo.setTitle(title);
        memo.setText(text);
        return memo;
    }

    @Test
    public void launcherListsSavedNotesAndOpensThem() {
        DatabaseAccess db = DatabaseAccess.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        db.save(memo("Groceries", "milk"));
        db.save(memo("Call", "the dentist"));
        db.close();

        ListView_Activity list = Robolectric.setupActivity(ListView_Activity.class);
        // The order follows the ids the table assigned, so the first memo saved comes first.
        assertEquals(List.of("Groceries", "Call"), titles(list));
        // Position 1 is the second memo saved, and the editor it opens must show that memo's title
        // and body.
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(1);
        EditActivity editor = next(list, EditActivity.class).get();
        assertEquals("Call", field(editor, R.id.etTitle));
        assertEquals("the dentist", field(editor, R.id.etText));

        // An editor opened from the add button gets no memo, so its title starts empty.
        assertEquals("", field(newEditor().get(), R.id.etTitle));
    }

    @Test
    public void newNoteIsStoredAndListed() {
        EditActivity editor = newEditor().get();
        type(editor, "Groceries", "milk, eggs");
        shadowOf(editor).clickMenuItem(R.id.noteSave);
        // Saving returns to the list with CLEAR_TOP set, so the existing list is reused rather
        // than another one stacked on top.
        assertFalse((shadowOf(editor).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0);
        assertEquals(List.of("Groceries"), titles(next(editor, ListView_Activity.class).get()));
    }

    @Test
    public void editedNoteUpdatesItsOwnRow() {
        EditActivity editor = newEditor().get();
        type(editor, "Groceries", "milk");
        shadowOf(editor).clickMenuItem(R.id.noteSave);
        ListView_Activity list = next(editor, ListView_Activity.class).get();
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(0);
        editor = next(list, EditActivity.class).get();
        assertEquals("Groceries", field(editor, R.id.etTitle));
        assertEquals("milk", field(editor, R.id.etText));
        type(editor, "Shopping", "milk, bread");
        shadowOf(editor).clickMenuItem(R.id.noteSave);
        assertEquals(List.of("Shopping"), titles(next(editor, ListView_Activity.class).get()));

        DatabaseAccess db = DatabaseAccess.getInstance(editor);
        db.open();
        List<Memo> memos = db.getAllMemos();
        db.close();
        // A single row after two saves shows that the second save updated by id instead of
        // inserting.
        assertEquals(1, memos.size());
        assertEquals("milk, bread", memos.get(0).getText());
    }

    @Test
    public void upGoesBackToTheList() {
        EditActivity editor = newEditor().get();
        shadowOf(editor).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(editor).getNextStartedActivity();
        assertEquals(ListView_Activity.class.getName(), up.getComponent().getClassName());
        assertFalse((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0);
    }
}
