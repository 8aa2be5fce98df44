// Stand-in for materialshowcaseview's MaterialShowcaseSequence (no registry reached here serves
// it): shows its items over the activity one after another, once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.id = sequenceID;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    /** Shows nothing where the whole sequence of this id has been dismissed before. */
    public void start() {
        if (!MaterialShowcaseView.prefs(activity).getBoolean(id, false)) {
            show(0);
        }
    }

    private void show(final int index) {
        if (index == items.size()) {
            MaterialShowcaseView.prefs(activity).edit().putBoolean(id, true).apply();
            return;
        }
        final MaterialShowcaseView item = items.get(index);
        item.onDismiss = new Runnable() {
            @Override
            public void run() {
                show(index + 1);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(item);
            }
        }, config.getDelay());
    }
}
