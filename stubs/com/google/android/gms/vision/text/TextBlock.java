// Stand-in for play-services-vision's TextBlock (no registry reached here serves it): a block of
// text whose components are its lines.
package com.google.android.gms.vision.text;

import java.util.List;

public class TextBlock extends Text {
    TextBlock(String value, List<Text> lines) {
        super(value, lines);
    }
}
