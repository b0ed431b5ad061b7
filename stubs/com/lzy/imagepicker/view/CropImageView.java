/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker) CropImageView, of which only the crop frame
 * Style is used.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
