/*
 * Renders one entry of a comment thread from a CommentTalkEntity. An entry written by the current
 * user shows its own text and a normal avatar. An entry from the other party gets a masked name, a
 * blurred circular avatar and fixed placeholder text instead of its message. Tapping the other
 * party's avatar only shows a toast.
 */
package nectarine.data.chitchat.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.entity.CommentTalkEntity;
import nectarine.data.chitchat.utils.AppUtils;

public class CommentTalkAdapter extends BaseQuickAdapter<CommentTalkEntity, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentTalkEntity item) {
        String name = item.getTalkName();
        String words = "";
        ImageView ivPhoto = baseViewHolder.getView(R.id.ivTalkPhoto);
        if (item.isSelf()){//自己
            words = item.getMsg();
            AppUtils.loadAvatar(ivPhoto, mContext, item.getTalkPhoto());
        }
        else {//对方
            // Keeps the first half of the name, rounded down, and appends ***. "abcde" (5 chars)
            // becomes "ab***", and a one-character name becomes just "***". getTalkName must be
            // non-null here.
            name = name.substring(0, name.length() / 2)+"***";
            // BlurTransformation(context, 14, 4) blurs with radius 14 after downsampling by 4. The
            // custom target then wraps the bitmap in a circular RoundedBitmapDrawable instead of
            // setting the bitmap directly.
            Glide.with(mContext).load(item.getTalkPhoto()).asBitmap().centerCrop()//模糊并裁切为圆形图片
                    .transform(new BlurTransformation(mContext, 14, 4))
                    .into(new BitmapImageViewTarget(ivPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // The other party's real message is not shown. This fixed text takes its place.
            words = "对Ta说了悄悄话";
        }

        baseViewHolder.setText(R.id.tvTalkTime, item.getDate())
                .setText(R.id.tvTalkName, name)
                .setText(R.id.tvTalkNumber, item.getTalkCount() + "楼")
                .setText(R.id.msg, words);
        // A fresh listener is set on every bind because the row view is recycled. For the current
        // user's own entries the listener does nothing.
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.isSelf()){
                    Toast.makeText(mContext, "你无权查看对方空间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public CommentTalkAdapter(List<CommentTalkEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }
}
