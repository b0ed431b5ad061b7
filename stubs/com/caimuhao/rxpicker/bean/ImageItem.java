/*
 * Stand-in for RxPicker (com.caimuhao.rxpicker) ImageItem: one picked image, by file path.
 */
package com.caimuhao.rxpicker.bean;

public class ImageItem {
    private final String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
