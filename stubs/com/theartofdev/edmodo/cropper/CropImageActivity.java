// Stand-in for android-image-cropper's crop screen (no registry reached here serves it): shows the
// image and, on its button, writes the part inside the crop window, the whole image, to the cache
// and returns that file's Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike the library's screen, the crop window here stays fixed at the whole bitmap and cannot be
 * moved, so the result is a PNG copy of the image.
 */
public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private Rect cropWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        // An unreadable image finishes with no result, which the caller sees as a cancel, where
        // the library returns an error result.
        if (bitmap == null) {
            finish();
            return;
        }
        cropWindow = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        layout.addView(crop);
        setContentView(layout);
    }

    private void crop() {
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropWindow.left, cropWindow.top, cropWindow.width(), cropWindow.height());
        File file = new File(getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
