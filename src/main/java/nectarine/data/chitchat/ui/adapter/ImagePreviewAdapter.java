/*
 * Pages through an array of image URLs, creating one ImageView per page on demand and removing it
 * when the pager discards that page.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import nectarine.data.chitchat.utils.ImageLoader;

/**
 * 全屏预览图片. The page at startPosition grows out of the tapped thumbnail (its size and screen
 * position are given), and a tap on any page hides the pager again.
 */
public class ImagePreviewAdapter extends PagerAdapter {
    /**
     * The thumb fields give the tapped thumbnail's size and screen position in pixels and are used
     * only for the opening animation.
     */
    private Activity activity;
    private String[] urls;
    private int thumbWidth;
    private int thumbHeight;
    private int thumbX;
    private int thumbY;
    private int startPosition;
    private boolean zoom;
    private ViewPager pager;

    public ImagePreviewAdapter(Activity activity, String[] urls, int thumbWidth, int thumbHeight, int thumbX, int thumbY,
                               int startPosition, boolean zoom, ViewPager pager) {
        this.activity = activity;
        this.urls = urls;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.thumbX = thumbX;
        this.thumbY = thumbY;
        this.startPosition = startPosition;
        this.zoom = zoom;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // urls must be non-null, and its length fixes the page count.
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        ImageLoader.load(activity, urls[position], imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any page hides the whole pager instead of changing the page. The pages
                // stay in the pager.
                pager.setVisibility(View.GONE);
            }
        });
        container.addView(imageView);
        // Only the start page animates, and only when zoom is set. The animation replays whenever
        // that page is instantiated again after being destroyed.
        if (zoom && position == startPosition) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // The page scales from the thumbnail's fraction of the screen up to full size,
            // pivoting on the thumbnail's centre (integer halves). A 270x480 thumbnail at
            // (100,200) on a 1080x1920 screen starts at 0.25 x 0.25 around (235,440).
            ScaleAnimation animation = new ScaleAnimation((float) thumbWidth / metrics.widthPixels, 1f,
                    (float) thumbHeight / metrics.heightPixels, 1f,
                    Animation.ABSOLUTE, thumbX + thumbWidth / 2, Animation.ABSOLUTE, thumbY + thumbHeight / 2);
            animation.setDuration(300);
            imageView.startAnimation(animation);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the discarded page keeps the container limited to the pages the pager still
        // holds.
        container.removeView((View) object);
    }
}
