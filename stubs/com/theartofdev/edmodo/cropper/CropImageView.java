/*
 * Stand-in for the image cropper library com.theartofdev.edmodo:android-image-cropper: only the
 * guideline modes that the app names. The stand-in crops without showing guidelines.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
