// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper, not served):
// only its enums, which the app passes to CropImage's activity builder. No crop view is shown here.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** Shape of the cropped image; OVAL leaves the corners transparent. */
    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** When the crop window shows its guidelines (no crop window here). */
    public enum Guidelines {
        ON_TOUCH, ON
    }
}
