/*
 * Drives the editor through the same UI events a user would produce and checks what follows. It
 * covers the style dialog and the "TextStyle" preferences that carry a style to the next editor,
 * the share chooser, text to speech across the lifecycle, and speech recognition results. Each
 * test builds its editor from the launcher's add button through newEditor. Where a dialog or
 * posted work is involved, the main looper is idled before results are read.
 */
package pro.garrenor.therapyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pro.garrenor.therapyapps.smartnotepro.R;

/** Text style, share, read aloud and dictate. */
public class EditorTest extends AppTest {

    /**
     * Resolves a colour resource to its real ARGB value, so the assertions compare colours rather
     * than resource ids.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static AlertDialog openStyle(EditActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.textSelector);
        // Idling the main looper lets posted work finish before the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void styleAppliesAtOnceAndOkKeepsItForTheNextEditor() {
        EditActivity editor = newEditor().get();
        EditText text = editor.findViewById(R.id.etText);
        Typeface before = text.getTypeface();
        AlertDialog dialog = openStyle(editor);
        ((SeekBar) dialog.findViewById(R.id.textsizeseekbar)).setProgress(30);
        ((Spinner) dialog.findViewById(R.id.fontspinner)).setSelection(4);
        ((Spinner) dialog.findViewById(R.id.bgcolorSpinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.textcolorSpinner)).setSelection(3);
        // Spinner selections reach their listeners through the looper, so the looper is idled
        // before checking that the style took effect.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30f, text.getTextSize(), 0);
        // Font position 4 only has to change the typeface; the test does not pin which face it
        // maps to.
        assertNotSame(before, text.getTypeface());
        assertEquals(color(R.color.acolor), ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(color(R.color.c1color), text.getCurrentTextColor());
        dialog.findViewById(R.id.okbut).performClick();
        SharedPreferences style = editor.getSharedPreferences("TextStyle", Context.MODE_PRIVATE);
        assertEquals(4, style.getInt("etfont", 0));

        // A second editor is a new activity, so the size and colours on its title can only come
        // from the stored preferences.
        EditActivity next = newEditor().get();
        EditText title = next.findViewById(R.id.etTitle);
        assertEquals(30f, title.getTextSize(), 0);
        assertEquals(color(R.color.acolor), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(color(R.color.c1color), title.getCurrentTextColor());
        dialog = openStyle(next);
        assertEquals(4, ((Spinner) dialog.findViewById(R.id.fontspinner)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.bgcolorSpinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.textcolorSpinner)).getSelectedItemPosition());
        dialog.findViewById(R.id.okbut).performClick();
        // After a second OK the stored size is still 30, so reopening the dialog carries the size
        // through rather than resetting it.
        assertEquals(30f, style.getFloat("etTextSize", 0), 0);
    }

    @Test
    public void shareSendsTitleAndBodyOrWarnsWhenEmpty() {
        EditActivity editor = newEditor().get();
        // A title with an empty body still counts as an empty note: the toast shows and no
        // activity starts.
        type(editor, "Groceries", "");
        shadowOf(editor).clickMenuItem(R.id.menu_rate);
        assertEquals("Your note is empty. Please write something  first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        type(editor, "Groceries", "milk, eggs");
        shadowOf(editor).clickMenuItem(R.id.menu_rate);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is nested inside the chooser as EXTRA_INTENT, with the title as its
        // subject and the body as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Groceries", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("milk, eggs", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readAloudSpeaksTheBodyAtFullVolumeUntilTheScreenIsLeft() {
        ActivityController<EditActivity> controller = newEditor();
        EditActivity editor = controller.get();
        type(editor, "", "milk, eggs");
        tap(editor, R.id.navigation_textSpeech);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("milk, eggs", shadowOf(tts).getLastSpokenText());
        AudioManager audio = (AudioManager) editor.getSystemService(Context.AUDIO_SERVICE);
        // Reading aloud raises the music stream to its maximum, which the shadow audio manager
        // records.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Pausing must stop the speech, while only destroying the activity shuts the engine down.
        controller.pause();
        assertTrue(shadowOf(tts).isStopped());
        controller.stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void dictationAppendsTheFirstResultOrExplainsWhyNot() {
        EditActivity editor = newEditor().get();
        type(editor, "", "Buy");
        tap(editor, R.id.navigation_speechText);
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("milk", "silk"));
        // Two candidates come back, and only the first is appended, after two spaces: "Buy"
        // becomes "Buy  milk".
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("Buy  milk", field(editor, R.id.etText));

        // With activity checking on, no activity resolves the recogniser intent, so the editor
        // falls back to its not-supported toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(editor, R.id.navigation_speechText);
        assertEquals(editor.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next tap show the no-internet dialog layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(editor, R.id.navigation_speechText);
        assertDialogShows(R.layout.nointernetalert);
    }
}
