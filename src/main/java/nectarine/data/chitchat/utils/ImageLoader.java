/*
 * Loads images from a URL into ImageViews through Glide, with variants that blur the image, crop
 * it to a circle or round its corners. Each call ties the request to the given context through
 * Glide.with. load, loadImage, loadAvatar and loadBackground all do the same plain load.
 */
package nectarine.data.chitchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Image loading through Glide.
 */
public class ImageLoader {
    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadBackground(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadBlur(Context context, String url, ImageView view) {
        // The blur transformation replaces Glide's default fit; its two numbers are passed to the
        // blur as given.
        Glide.with(context).load(url).bitmapTransform(new BlurTransformation(context, 14, 4)).into(view);
    }

    public static void loadCircle(Context context, String url, final ImageView view) {
        // asBitmap makes the target receive a Bitmap, which setResource wraps in a drawable
        // instead of setting it directly.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                // setCircular makes the drawable draw the bitmap as a circle centred on the image.
                circular.setCircular(true);
                view.setImageDrawable(circular);
            }
        });
    }

    /**
     * Corners rounded by radiusDp; the second context sizes the radius.
     */
    public static void loadRounded(Context context, Context radiusContext, String url, ImageView view, int radiusDp) {
        // The radius is turned from dp into pixels with radiusContext's display density before the
        // transformation is built.
        Glide.with(context).load(url)
                .transform(new CornerRadiusHelper(radiusContext, CornerRadiusHelper.dpToPx(radiusContext, radiusDp)))
                .into(view);
    }

    public static void preload(Context context, String url) {
        // Fetches the image into Glide's cache without a view, so a later load of the same URL can
        // be served from it.
        Glide.with(context).load(url).preload();
    }
}
