package nectarine.data.chitchat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.entity.PlaceDescEntity;

/**
 * Renders a place description as a mix of text paragraphs (type 1) and images (type 2). In both
 * cases contentText holds the data: the paragraph text for type 1 and the image URL for type 2.
 */
public class PlaceDescAdapter extends BaseMultiItemQuickAdapter<PlaceDescEntity, BaseViewHolder> {

    public PlaceDescAdapter(List<PlaceDescEntity> data) {
        // The type numbers registered here must match the cases handled in convert, because each
        // entity's item type selects both its layout and its branch.
        super(data);
        addItemType(1, R.layout.item_text_place_layout);
        addItemType(2, R.layout.item_img_place_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceDescEntity item) {

        switch (helper.getItemViewType()) {
            case 1:
                // Trims the text and indents it with two full-width spaces. Null or empty text is
                // passed through unchanged.
                String temp = !TextUtils.isEmpty(item.getContentText()) ? ("　　" + item.getContentText().trim()) : item.getContentText();
                ((TextView) helper.getView(R.id.tvText)).setText(temp);
                break;
            case 2:
                // Loads through the application context and decodes the result as a bitmap.
                Glide.with(ChatApplication.getContext()).load(item.getContentText()).asBitmap().into((ImageView) helper.getView(R.id.ivImg));
                break;
            default:
                break;
        }

    }
}
