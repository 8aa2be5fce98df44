/*
 * Follows image to text from end to end. The path runs through the first-use dialog and its
 * "Imgtet" flag, the storage permission request, the picker result (request 200) and a second
 * permission request (code 15). It continues through the crop screen and its result (request 203),
 * then recognition of the text and its addition to the body. Text is drawn onto real PNG files so
 * the recogniser has something to read. The error cases feed results straight into
 * onActivityResult.
 */
package pro.garrenor.therapyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pro.garrenor.therapyapps.smartnotepro.R;

/** Image to text, through the picker, the crop screen and the recogniser. */
public class ImageToTextTest extends AppTest {
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    /** A white picture with the given text printed on it, saved as PNG. */
    private static Uri picture(File file, String text) throws IOException {
        // 800 by 200 pixels, with text of size 64 drawn from x 40 on baseline 120, gives a single
        // line to recognise.
        Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText(text, 40, 120, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void press(int button) {
        // Clicks a button of the latest dialog, then idles the looper so the click's follow-up
        // work runs before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(EditActivity editor, int[] grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // Replays the editor's last permission request with the given results, as the system would
        // after the user answers.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grant);
    }

    @Test
    public void printedTextIsAppendedToTheNote() throws IOException {
        Uri page = picture(new File(Environment.getExternalStorageDirectory(), "page.png"), "Buy milk and eggs");
        EditActivity editor = newEditor().get();
        type(editor, "", "List: ");
        tap(editor, R.id.navigation_imgText);
        assertDialogShows(R.layout.imagetetnote);
        // The negative button dismisses the intro and stores "imgint" as false, yet the storage
        // permission request still follows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.getSharedPreferences("Imgtet", Context.MODE_PRIVATE).getBoolean("imgint", true));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        answer(editor, GRANTED);

        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(page));
        // Once the picked image comes back, the editor asks for permission again, with code 15,
        // before cropping.
        assertEquals(15, shadowOf(editor).getLastRequestedPermission().requestCode);
        answer(editor, GRANTED);

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the second child of the crop screen's root finishes that screen with a result.
        // The result is then replayed into the editor as the answer to request 203.
        screen.getChildAt(1).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Each recognised line is appended with a trailing newline, directly after the existing
        // text.
        assertEquals("List: Buy milk and eggs\n", field(editor, R.id.etText));
    }

    @Test
    public void imagesWithoutTextLeaveTheNoteAndSaySo() throws IOException {
        EditActivity editor = newEditor().get();
        type(editor, "", "List: ");
        Uri blank = picture(new File(editor.getCacheDir(), "blank.png"), "");
        // Calling onActivityResult with 203 skips the picker and crop steps and hands the image to
        // the editor directly.
        shadowOf(editor).callOnActivityResult(203, Activity.RESULT_OK, new Intent().setData(blank));
        // A blank image yields no text, so the not-found dialog shows and the body stays
        // unchanged.
        assertDialogShows(R.layout.notetfound);
        assertEquals("List: ", field(editor, R.id.etText));

        Uri missing = Uri.fromFile(new File(editor.getCacheDir(), "missing.png"));
        // A file that does not exist cannot be decoded, so the image-failure dialog shows instead.
        shadowOf(editor).callOnActivityResult(203, Activity.RESULT_OK, new Intent().setData(missing));
        assertDialogShows(R.layout.imagefailure);
    }

    @Test
    public void refusedPermissionsStopWithAToast() {
        EditActivity editor = newEditor().get();
        tap(editor, R.id.navigation_imgText);
        press(DialogInterface.BUTTON_POSITIVE);
        answer(editor, DENIED);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // After a refusal, the picker with request code 200 must not be the next activity started.
        assertNotEquals(200, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        // Refusing request 15 gives a different toast from refusing the storage permission.
        editor.onRequestPermissionsResult(15, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, DENIED);
        assertEquals("Cancelling, required permissions are not granted", ShadowToast.getTextOfLatestToast());
    }
}
