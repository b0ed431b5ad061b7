/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker) ImagePicker: the picker settings, one
 * instance. The setters carry the short names the callers use: d(bool) showCamera, a(bool) crop,
 * c(bool) saveRectangle, b(bool) multiMode, f(int) selectLimit, c/b/d/e(int) focusWidth,
 * focusHeight, outPutX, outPutY. ImageGridActivity reads showCamera, multiMode and selectLimit;
 * the rest is not kept, since the picking is done by Android's own picker, which does not crop.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    public boolean showCamera;
    public boolean multiMode;
    public int selectLimit;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
    }

    public void setStyle(CropImageView.Style style) {
    }

    public void d(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void a(boolean crop) {
    }

    public void c(boolean saveRectangle) {
    }

    public void b(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void f(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void c(int focusWidth) {
    }

    public void b(int focusHeight) {
    }

    public void d(int outPutX) {
    }

    public void e(int outPutY) {
    }
}
