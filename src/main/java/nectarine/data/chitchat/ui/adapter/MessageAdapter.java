/*
 * RecyclerView adapter for a chat conversation. Each bind picks the side and the message kind from
 * the MessageBean and leaves exactly one content view visible. A single MediaPlayer shared by all
 * rows plays voice clips, so starting one clip stops the previous one. Image and call taps are
 * forwarded to listeners that must be set before the user can tap.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.model.entity.MessageBean;
import nectarine.data.chitchat.ui.entity.message.MsgRuleRecord;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.widget.RoundRectImageView;

/**
 * 聊天界面的adapter. Each row shows one kind of message on the left (peer) or right (self) side:
 * a map card ("$$$#name#mapUrl#distance"), a call record, a voice clip (.mp3), a photo or video
 * (a URL), or plain text. Robot messages arrive as MsgRuleRecord JSON.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private Activity activity;
    private List<MessageBean> messageBeans;
    private String peerPhoto;
    private String friendId;
    private String selfPhoto;
    private PagerListener pagerListener;
    private CallListener callListener;
    /**
     * There is one player for the whole adapter. playVoice resets it, so a new clip interrupts any
     * clip still playing.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public interface PagerListener {
        void showSelectorPager(String url, int thumbWidth, int thumbHeight, int srcX, int srcY, int startPosition, boolean isChatView);
    }

    public interface CallListener {
        void call();
    }

    public MessageAdapter(Activity activity, List<MessageBean> messageBeans, String peerPhoto, String targetName,
                          String friendId, String selfPhoto, boolean isShowJump, boolean fromSpecialId, String originalFriendId) {
        this.activity = activity;
        // The list is held by reference, so changes the caller makes to it appear after a notify
        // call.
        this.messageBeans = messageBeans;
        this.peerPhoto = peerPhoto;
        this.friendId = friendId;
        this.selfPhoto = selfPhoto;
    }

    public void setPagerListener(PagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public void setAnchorType(String anchorType) {
    }

    /**
     * 对方已读
     */
    public void refresh() {
        // Rebinding every row re-reads the per-friend showRead flag, which is how the read icon
        // appears on the user's own messages.
        notifyDataSetChanged();
    }

    public void release() {
        // Call this only when the chat screen is finished, because a released MediaPlayer cannot
        // be reset and played again.
        mediaPlayer.release();
    }

    private void playVoice(String url) {
        try {
            // reset returns the shared player to the idle state, so setDataSource is allowed even
            // while a clip is playing or after one has finished.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync keeps the UI thread from blocking while the clip loads, and playback
            // starts in onPrepared. Only the IOException from setDataSource is caught.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MessageBean bean = messageBeans.get(position);
        String content = bean.getMessage();
        String type = "";
        // Robot messages carry JSON, and their content and type replace the raw text. For plain
        // messages type stays empty, so only the content patterns below select the kind.
        if (JsonUtils.isJson(content)) {
            MsgRuleRecord record = JSON.parseObject(content, MsgRuleRecord.class);
            content = record.getContent();
            type = record.getType();
        }
        final boolean self = bean.isBeSelf();
        holder.sendTime.setText(bean.getSendTime());
        holder.layoutLeft.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.layoutRight.setVisibility(self ? View.VISIBLE : View.GONE);
        ImageLoader.loadAvatar(activity, self ? selfPhoto : peerPhoto, self ? holder.photo_r : holder.photo_l);
        // The read icon is shown only on the user's own rows, and only when SpUtils holds true
        // under the key friendId + "showRead".
        holder.readImage.setVisibility(self && SpUtils.getBoolean(activity, friendId + "showRead", false) ? View.VISIBLE : View.GONE);
        // Every content view is hidden first because rows are recycled. The matching branch then
        // picks one view, which is made visible at the end.
        View[] kinds = {holder.fl_map_container, holder.call_l, holder.call_r, holder.ll_voice_l, holder.voice_r,
                holder.fl_container_l, holder.fl_container_r, holder.textViewOtherMsg, holder.textViewSelfMsg, holder.llPyp};
        for (View kind : kinds) {
            kind.setVisibility(View.GONE);
        }
        // A final copy of content lets the click listeners below capture it.
        final String url = content;
        View shown;
        // For a map card, splitting on # gives ["$$$", name, mapUrl, distance].
        // "$$$#Park#mapUrl#2km" sets the title "Park" and loads mapUrl, and the same container
        // serves both sides.
        if (content.startsWith("$$$#")) {
            String[] parts = content.split("#");
            holder.title.setText(parts[1]);
            ImageLoader.load(activity, parts[2], holder.mapImage);
            shown = holder.fl_map_container;
        } else if ("call".equals(type) || content.startsWith("#")) {
            TextView call = self ? holder.call_r : holder.call_l;
            call.setText(content);
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callListener must be set before a call row is tapped. The tap passes no
                    // message data.
                    callListener.call();
                }
            });
            shown = call;
        } else if (content.contains(".mp3")) {
            shown = self ? holder.voice_r : holder.ll_voice_l;
            shown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(url);
                }
            });
        } else if (content.startsWith("http")) {
            // Photos and videos share this image view. The play overlay is shown only when the
            // content ends in .mp4.
            RoundRectImageView image = self ? holder.image_and_video_r : holder.image_and_video_l;
            ImageLoader.load(activity, content, image);
            (self ? holder.play_r : holder.play_l).setVisibility(content.endsWith(".mp4") ? View.VISIBLE : View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Passes the tapped view's size and screen position so the preview can grow
                    // out of it, with start position 0 and isChatView true. pagerListener must
                    // already be set.
                    pagerListener.showSelectorPager(url, v.getWidth(), v.getHeight(), location[0], location[1], 0, true);
                }
            });
            shown = self ? holder.fl_container_r : holder.fl_container_l;
        } else {
            // Anything that matched none of the earlier patterns is shown as plain text.
            TextView text = self ? holder.textViewSelfMsg : holder.textViewOtherMsg;
            text.setText(content);
            shown = text;
        }
        shown.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    /**
     * ButterKnife.bind in the constructor injects these views, so every annotated id must exist in
     * item_message.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_photo_l)
        ImageView photo_l;
        @BindView(R.id.image_and_video_l)
        RoundRectImageView image_and_video_l;
        @BindView(R.id.play_l)
        ImageView play_l;
        @BindView(R.id.item_msg_l)
        TextView textViewOtherMsg;
        @BindView(R.id.item_photo_r)
        ImageView photo_r;
        @BindView(R.id.image_and_video_r)
        RoundRectImageView image_and_video_r;
        @BindView(R.id.weixin_pyp)
        TextView paiyipai;
        @BindView(R.id.weixin_pyp_jump)
        TextView paiyipaiJump;
        @BindView(R.id.ll_weixin_pyp)
        LinearLayout llPyp;
        @BindView(R.id.play_r)
        ImageView play_r;
        @BindView(R.id.item_msg_r)
        TextView textViewSelfMsg;
        @BindView(R.id.item_layout_l)
        RelativeLayout layoutLeft;
        @BindView(R.id.item_layout_r)
        RelativeLayout layoutRight;
        @BindView(R.id.fl_container_l)
        FrameLayout fl_container_l;
        @BindView(R.id.fl_container_r)
        FrameLayout fl_container_r;
        @BindView(R.id.send_time)
        TextView sendTime;
        @BindView(R.id.item_call_l)
        TextView call_l;
        @BindView(R.id.item_call_r)
        TextView call_r;
        @BindView(R.id.item_voice_r)
        TextView voice_r;
        @BindView(R.id.item_voice_l)
        TextView voice_l;
        @BindView(R.id.fl_voice_l)
        LinearLayout ll_voice_l;
        @BindView(R.id.item_voice_l_image)
        ImageView item_voice_l_image;
        @BindView(R.id.fl_map_container)
        FrameLayout fl_map_container;
        @BindView(R.id.mapImage)
        ImageView mapImage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.readImage)
        ImageView readImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
