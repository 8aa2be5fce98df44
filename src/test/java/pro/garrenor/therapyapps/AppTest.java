package pro.garrenor.therapyapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import pro.garrenor.therapyapps.db.DatabaseAccess;
import pro.garrenor.therapyapps.smartnotepro.ListView_Activity;
import pro.garrenor.therapyapps.smartnotepro.R;

/** Starts screens as the app joins them; each test gets a new application and so a new database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void forgetDatabase() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The activity that {@code from} started last, as the system would create it. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A new, empty editor, opened from the launcher's new-note button. */
    protected static ActivityController<EditActivity> newEditor() {
        ListView_Activity list = Robolectric.setupActivity(ListView_Activity.class);
        list.findViewById(R.id.btnAdd).performClick();
        return next(list, EditActivity.class);
    }

    protected static void type(EditActivity editor, String title, String text) {
        ((EditText) editor.findViewById(R.id.etTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.etText)).setText(text);
    }

    /** Selects an item of the editor's bottom bar. */
    protected static void tap(EditActivity editor, int item) {
        ((BottomNavigationView) editor.findViewById(R.id.navigation)).setSelectedItemId(item);
    }

    protected static String field(EditActivity editor, int id) {
        return ((EditText) editor.findViewById(id)).getText().toString();
    }

    /** Asserts that the latest dialog shows the given message layout. */
    protected static void assertDialogShows(int layout) {
        TextView shown = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        TextView expected = (TextView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        assertEquals(expected.getText(), shown.getText());
    }
}
