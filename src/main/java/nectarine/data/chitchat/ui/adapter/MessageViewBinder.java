/*
 * Binds the twenty-six view fields of a MessageAdapter.MyViewHolder to views in source through the
 * Butter Knife Finder, and unbind clears them all. Most fields come in pairs with _l and _r ids,
 * one set for the left and one for the right, plus a few single views such as send time, map,
 * title and read image. Each lookup casts to the stated type and throws if the id is missing, so
 * the row layout must hold every id listed here, both sides included.
 */
package nectarine.data.chitchat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.widget.RoundRectImageView;

public class MessageViewBinder<T extends MessageAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    public MessageViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.photo_l = finder.findRequiredViewAsType(source, R.id.item_photo_l, "field 'photo_l'", ImageView.class);
        // These two views use the project's RoundRectImageView class, so the layout must declare
        // that class at these ids for the cast to succeed.
        target.image_and_video_l = finder.findRequiredViewAsType(source, R.id.image_and_video_l, "field 'image_and_video_l'", RoundRectImageView.class);
        target.play_l = finder.findRequiredViewAsType(source, R.id.play_l, "field 'play_l'", ImageView.class);
        // Field names and ids differ here and below: textViewOtherMsg reads item_msg_l and
        // textViewSelfMsg reads item_msg_r, so a search by field name will not find the id.
        target.textViewOtherMsg = finder.findRequiredViewAsType(source, R.id.item_msg_l, "field 'textViewOtherMsg'", TextView.class);
        target.photo_r = finder.findRequiredViewAsType(source, R.id.item_photo_r, "field 'photo_r'", ImageView.class);
        target.image_and_video_r = finder.findRequiredViewAsType(source, R.id.image_and_video_r, "field 'image_and_video_r'", RoundRectImageView.class);
        // paiyipai, paiyipaiJump and llPyp have no left or right variant and take their ids from
        // the weixin_pyp group.
        target.paiyipai = finder.findRequiredViewAsType(source, R.id.weixin_pyp, "field 'paiyipai'", TextView.class);
        target.paiyipaiJump = finder.findRequiredViewAsType(source, R.id.weixin_pyp_jump, "field 'paiyipaiJump'", TextView.class);
        target.llPyp = finder.findRequiredViewAsType(source, R.id.ll_weixin_pyp, "field 'llPyp'", LinearLayout.class);
        target.play_r = finder.findRequiredViewAsType(source, R.id.play_r, "field 'play_r'", ImageView.class);
        target.textViewSelfMsg = finder.findRequiredViewAsType(source, R.id.item_msg_r, "field 'textViewSelfMsg'", TextView.class);
        target.layoutLeft = finder.findRequiredViewAsType(source, R.id.item_layout_l, "field 'layoutLeft'", RelativeLayout.class);
        target.layoutRight = finder.findRequiredViewAsType(source, R.id.item_layout_r, "field 'layoutRight'", RelativeLayout.class);
        target.fl_container_l = finder.findRequiredViewAsType(source, R.id.fl_container_l, "field 'fl_container_l'", FrameLayout.class);
        target.fl_container_r = finder.findRequiredViewAsType(source, R.id.fl_container_r, "field 'fl_container_r'", FrameLayout.class);
        target.sendTime = finder.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
        target.call_l = finder.findRequiredViewAsType(source, R.id.item_call_l, "field 'call_l'", TextView.class);
        target.call_r = finder.findRequiredViewAsType(source, R.id.item_call_r, "field 'call_r'", TextView.class);
        target.voice_r = finder.findRequiredViewAsType(source, R.id.item_voice_r, "field 'voice_r'", TextView.class);
        target.voice_l = finder.findRequiredViewAsType(source, R.id.item_voice_l, "field 'voice_l'", TextView.class);
        // ll_voice_l is looked up at fl_voice_l but cast to LinearLayout; the view at that id must
        // be a LinearLayout or the lookup throws.
        target.ll_voice_l = finder.findRequiredViewAsType(source, R.id.fl_voice_l, "field 'll_voice_l'", LinearLayout.class);
        // Only the left side has a voice image field; the right side has the voice_r text alone.
        target.item_voice_l_image = finder.findRequiredViewAsType(source, R.id.item_voice_l_image, "field 'item_voice_l_image'", ImageView.class);
        target.fl_map_container = finder.findRequiredViewAsType(source, R.id.fl_map_container, "field 'fl_map_container'", FrameLayout.class);
        target.mapImage = finder.findRequiredViewAsType(source, R.id.mapImage, "field 'mapImage'", ImageView.class);
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.readImage = finder.findRequiredViewAsType(source, R.id.readImage, "field 'readImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.photo_l = null;
        target.image_and_video_l = null;
        target.play_l = null;
        target.textViewOtherMsg = null;
        target.photo_r = null;
        target.image_and_video_r = null;
        target.paiyipai = null;
        target.paiyipaiJump = null;
        target.llPyp = null;
        target.play_r = null;
        target.textViewSelfMsg = null;
        target.layoutLeft = null;
        target.layoutRight = null;
        target.fl_container_l = null;
        target.fl_container_r = null;
        target.sendTime = null;
        target.call_l = null;
        target.call_r = null;
        target.voice_r = null;
        target.voice_l = null;
        target.ll_voice_l = null;
        target.item_voice_l_image = null;
        target.fl_map_container = null;
        target.mapImage = null;
        target.title = null;
        target.readImage = null;

        // Clearing target last keeps the guard above working for later calls.
        this.target = null;
    }
}
