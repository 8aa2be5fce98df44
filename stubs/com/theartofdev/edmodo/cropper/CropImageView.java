// Stand-in for android-image-cropper's CropImageView (no registry reached here serves it): only
// the guideline setting that callers name.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }
}
