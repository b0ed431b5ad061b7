/*
 * Lets the image picker load local files through Glide, caching them on disk.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker的图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not used, so Glide sizes the image from the target view.
        Glide.with(activity).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Does nothing, so Glide's caches are left as they are.
     */
    @Override
    public void clearMemoryCache() {
    }
}
