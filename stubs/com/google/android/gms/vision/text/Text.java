// Stand-in for play-services-vision's Text (no registry reached here serves it): recognised text
// and its parts (a block's lines).
package com.google.android.gms.vision.text;

import java.util.List;

public class Text {
    private final String value;
    private final List<Text> components;

    Text(String value, List<Text> components) {
        this.value = value;
        this.components = components;
    }

    public String getValue() {
        return value;
    }

    public List<? extends Text> getComponents() {
        return components;
    }
}
