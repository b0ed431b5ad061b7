/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker) ImagePicker: the picker settings, one
 * instance. The setters carry the short names the callers use: d(bool) showCamera, a(bool) crop,
 * c(bool) saveRectangle, b(bool) multiMode, f(int) selectLimit, c/b/d/e(int) focusWidth,
 * focusHeight, outPutX, outPutY. ImageGridActivity reads multiMode and selectLimit; the picking
 * is done by Android's own picker, which does not crop.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static ImagePicker instance;

    ImageLoader imageLoader;
    CropImageView.Style style;
    public boolean showCamera;
    boolean crop;
    boolean saveRectangle;
    public boolean multiMode;
    public int selectLimit;
    int focusWidth;
    int focusHeight;
    int outPutX;
    int outPutY;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void d(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void a(boolean crop) {
        this.crop = crop;
    }

    public void c(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void b(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void f(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void c(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void b(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void d(int outPutX) {
        this.outPutX = outPutX;
    }

    public void e(int outPutY) {
        this.outPutY = outPutY;
    }
}
