/*
 * A Glide bitmap transformation that redraws a bitmap into a new bitmap of the same size with
 * corners rounded by a radius in pixels. dpToPx turns a dp radius into pixels first, as
 * ImageLoader.loadRounded does, and getId gives Glide a cache key that includes the radius.
 */
package nectarine.data.chitchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import nectarine.data.chitchat.base.helper.TouchHelper;

/**
 * Glide transformation that rounds the corners of a bitmap by a radius in pixels.
 */
public class CornerRadiusHelper extends BitmapTransformation {
    private final float radius;

    public CornerRadiusHelper(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public static float dpToPx(Context context, float dp) {
        return TouchHelper.dpToPx(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The size comes from the source, not from outWidth and outHeight; pixels outside the
        // rounded rectangle stay transparent because a new ARGB_8888 bitmap starts fully
        // transparent.
        Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the shape with the source's own pixels; CLAMP would only matter outside
        // the source, and the rectangle never reaches that area.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Different radii give different ids, so Glide never reuses a result that was cached for
        // another radius.
        return "CornerRadiusHelper" + radius;
    }
}
