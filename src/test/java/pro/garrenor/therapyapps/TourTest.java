/*
 * Checks the guided tour laid over the editor. It counts the children of the window's decor view
 * as time passes and expects exactly one extra overlay per step. For each overlay it reads the
 * first text child and clicks the overlay to dismiss it. A second editor must show no overlay, so
 * the fact that the tour was seen persists.
 */
package pro.garrenor.therapyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/** The one-time guided tour. */
public class TourTest extends AppTest {

    /**
     * Advances the main looper clock by the given time so that delayed tour steps run before the
     * decor view is read.
     */
    private static ViewGroup decorAfter(EditActivity editor, int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return (ViewGroup) editor.getWindow().getDecorView();
    }

    @Test
    public void tourShowsEachItemInTurnOnlyOnce() {
        EditActivity editor = newEditor().get();
        int screen = decorAfter(editor, 0).getChildCount();
        StringBuilder seen = new StringBuilder();
        for (int item = 0; item < 7; item++) {
            ViewGroup decor = decorAfter(editor, 1000);
            assertEquals(screen + 1, decor.getChildCount());
            ViewGroup shown = (ViewGroup) decor.getChildAt(screen);
            seen.append(((TextView) shown.getChildAt(0)).getText()).append('\n');
            shown.performClick();
        }
        assertEquals(screen, decorAfter(editor, 2000).getChildCount());
        assertTrue(seen.toString().startsWith("This is the screen"));
        assertTrue(seen.toString().endsWith("This item will save your note.\n"));

        EditActivity next = newEditor().get();
        assertEquals(screen, decorAfter(next, 2000).getChildCount());
    }
}
