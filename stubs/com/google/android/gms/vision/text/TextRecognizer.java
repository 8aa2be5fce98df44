// Stand-in for play-services-vision's TextRecognizer (no registry reached here serves it). It reads
// the text for real with Tesseract (tess4j over Debian's tesseract-ocr and its English data).
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextRecognizer {
    private static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";
    private final Tesseract tesseract = new Tesseract();

    private TextRecognizer() {
        tesseract.setDatapath(TESSDATA);
        tesseract.setLanguage("eng");
    }

    /** False where the tesseract library or its English data can't be had. */
    public boolean isOperational() {
        try {
            return TessAPI.INSTANCE.TessVersion() != null && new File(TESSDATA, "eng.traineddata").isFile();
        } catch (Throwable e) {
            return false;
        }
    }

    /** The blocks of text in the frame, each with its lines, in reading order. */
    public SparseArray<TextBlock> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        List<BufferedImage> pages = Collections.singletonList(image);

        List<Word> lines = tesseract.getWords(pages, TessPageIteratorLevel.RIL_TEXTLINE);
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (Word block : tesseract.getWords(pages, TessPageIteratorLevel.RIL_BLOCK)) {
            List<Text> blockLines = new ArrayList<>();
            for (Word line : lines) {
                String value = line.getText().trim();
                if (!value.isEmpty() && block.getBoundingBox().contains(line.getBoundingBox())) {
                    blockLines.add(new Text(value, Collections.<Text>emptyList()));
                }
            }
            if (!blockLines.isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(block.getText().trim(), blockLines));
            }
        }
        return blocks;
    }

    /** Tesseract here opens and frees its native handle within each call, so nothing is held. */
    public void release() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
