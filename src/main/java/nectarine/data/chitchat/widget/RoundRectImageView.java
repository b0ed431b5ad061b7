/*
 * An ImageView whose drawing is clipped to a rectangle with 8 dp corners.
 */
package nectarine.data.chitchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class RoundRectImageView extends AppCompatImageView {
    private Path path = new Path();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is worked out on each draw, so size and density changes take effect; 8 dp is
        // 16 px at density 2.
        float radius = 8 * getResources().getDisplayMetrics().density;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
