/*
 * Backs an anchor profile screen. AnchorViewHolder binds its views with Butter Knife and sends
 * every click to the AnchorAdapter held in its adapter field, which supplies the activity, anchor
 * data, ids, popup and follow flag. Clicks show the popup menu, finish the activity, open the
 * blind-date, dynamic or want pages with extras, or toggle following. A follow toggle first
 * changes the fans count, the icon and the attention flag on screen. Then postRequest sends userid
 * and friendId to the server in the background.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;

import java.io.IOException;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;
import nectarine.data.chitchat.model.entity.AnchorWrapper;
import nectarine.data.chitchat.ui.activity.AllBlindDateActivity;
import nectarine.data.chitchat.ui.activity.MyDynamicActivity;
import nectarine.data.chitchat.ui.activity.MyWantActivity;
import nectarine.data.chitchat.utils.SpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AnchorAdapter extends RecyclerView.Adapter<AnchorAdapter.AnchorViewHolder> {
    public interface Marker {
    }

    @Override
    public void onBindViewHolder(AnchorViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public AnchorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Non-static inner class, so it can read AnchorAdapter's private members such as popupWindow
     * and attention; it reaches them through its own adapter field rather than the implicit
     * enclosing instance.
     */
    public class AnchorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.people_View)
        View peopleView;
        @BindView(R.id.ll_label)
        LinearLayout ll_label;
        @BindView(R.id.ll_appoint)
        LinearLayout appointLinear;
        @BindView(R.id.ll_anchor_detail)
        LinearLayout ll_anchor_detail;
        @BindView(R.id.scrollContainer)
        LinearLayout scrollContainer;
        @BindView(R.id.show_menu)
        ImageView imShowMenu;
        @BindView(R.id.flChat)
        FrameLayout flChat;
        @BindView(R.id.flVideo)
        FrameLayout flVideo;
        @BindView(R.id.placeFl)
        FrameLayout placeFl;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.voice_on)
        ImageView voice_on;
        @BindView(R.id.phone_on)
        ImageView phone_on;
        @BindView(R.id.video_on)
        ImageView video_on;
        @BindView(R.id.videoContainer)
        LinearLayout videoContainer;
        @BindView(R.id.ll_video_container)
        LinearLayout ll_video_container;
        @BindView(R.id.noVideo)
        ImageView noVideo;
        @BindView(R.id.noVideoTip)
        TextView noVideoTip;
        @BindView(R.id.fl_video_enter)
        FrameLayout videoEnter;
        @BindView(R.id.video_view)
        IjkVideoView videoView;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.replay)
        ImageView replay;
        @BindView(R.id.tvGrilWeight)
        TextView tvGrilWeight;
        @BindView(R.id.tvGrilJob)
        TextView tvGrilJob;
        @BindView(R.id.tvGrilHobby)
        TextView tvGrilHobby;
        @BindView(R.id.tvGrilHeight)
        TextView tvGrilHeight;
        @BindView(R.id.personal_sign)
        TextView personalSign;
        @BindView(R.id.fl_dynamic_photo)
        FrameLayout fl_dynamic_photo;
        @BindView(R.id.dynamic_photo)
        ImageView dynamicPhoto;
        @BindView(R.id.content)
        TextView dynamicContent;
        @BindView(R.id.fl_dynamic)
        FrameLayout flDynamic;
        @BindView(R.id.ll_attention_num)
        TextView tvAttention;
        @BindView(R.id.ll_fans_num)
        TextView tvFans;
        @BindView(R.id.dynamic_gap)
        View dynamicGap;
        @BindView(R.id.ivChatRight)
        ImageView ivChatRight;
        @BindView(R.id.llWantPlace)
        LinearLayout llWantPlace;
        @BindView(R.id.tvWantPlaceName)
        TextView tvWantPlaceName;
        @BindView(R.id.tvWantPlaceAddress)
        TextView tvWantPlaceAddress;
        @BindView(R.id.ivWantPlace)
        ImageView ivWantPlace;
        @BindView(R.id.want_number)
        TextView tvWantNumber;
        @BindView(R.id.tvMin)
        TextView tvMin;
        @BindView(R.id.tvNoMarry)
        TextView tvNoMarry;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.age)
        TextView age;
        @BindView(R.id.constellation)
        TextView constellation;
        @BindView(R.id.height)
        TextView height;
        @BindView(R.id.appoint_number)
        TextView appointNumber;
        @BindView(R.id.appoint_content)
        TextView appointContent;
        @BindView(R.id.appoint_date)
        TextView appointDate;
        @BindView(R.id.appoint_address)
        TextView appointAddress;
        @BindView(R.id.appoint_km)
        TextView appointKm;

        @BindView(R.id.tvPersonalName)
        TextView tvPersonalName;

        @BindView(R.id.viewVideo)
        View viewVideo;
        @BindView(R.id.viewChat)
        View viewChat;
        @BindView(R.id.attention)
        ImageView mAttention;


        @BindView(R.id.labels)
        LabelsView labelsView;
        @BindView(R.id.goodAtLabels)
        LabelsView goodAtLabelsView;
        @BindView(R.id.stateLabels)
        LabelsView stateLabelsView;
        @BindView(R.id.identity_on)
        ImageView identity_on;
        @BindView(R.id.tvMin_d)
        TextView tvMin_d;



        @BindView(R.id.viewLable)
        View viewLable;
        @BindView(R.id.viewBottom)
        View viewBottom;

        /**
         * Source of all state used by onClick; every click case dereferences it, so it must be
         * assigned before any bound view can be clicked.
         */
        AnchorAdapter adapter;

        protected AnchorViewHolder(View itemView) {
            super(itemView);
            // Binding runs after super so itemView is already stored; the annotated fields stay
            // null until this call.
            ButterKnife.bind(this, itemView);
        }

        /**
         * One handler for ten ids; want_iv, fl_dynamic_iv, fl_dynamic_tv and back have no field
         * here and only get click listeners from Butter Knife.
         */
        @OnClick({R.id.want_iv,R.id.fl_dynamic_photo,R.id.fl_dynamic_iv,R.id.fl_dynamic_tv,R.id.content,R.id.fl_dynamic,R.id.ll_appoint,R.id.show_menu, R.id.back, R.id.attention})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.show_menu:
                    if (adapter.popupWindow != null) {
                        // Opens the menu below the icon, shifted 140 pixels to the left; with no
                        // popup set, the click does nothing.
                        adapter.popupWindow.showAsDropDown(imShowMenu, -140, 0);
                    }
                    break;
                case R.id.attention:
                    if (adapter.attention) {
                        // Unfollow: the displayed count drops by one, e.g. "12" becomes "11". The
                        // text must parse as an int, or parseInt throws NumberFormatException and
                        // nothing else in this branch runs.
                        tvFans.setText("" + (Integer.parseInt(tvFans.getText().toString().trim()) - 1));
                        adapter.attention = false;
                        mAttention.setImageResource(R.drawable.selector_attend__bg);
                        // The request goes out after the local changes, and its outcome is never
                        // applied back, so the screen keeps the new state whatever the server
                        // answers.
                        adapter.postRequest("/api/attention/cancel");
                    } else {
                        // Follow: the mirror case, e.g. "12" becomes "13", then the add request is
                        // sent.
                        tvFans.setText("" + (Integer.parseInt(tvFans.getText().toString().trim()) + 1));
                        adapter.attention = true;
                        mAttention.setImageResource(R.drawable.selector_attend_cancel_bg);
                        adapter.postRequest("/api/attention/add");
                    }
                    break;
                case R.id.back:
                    // Closes the host activity, ending the whole profile screen.
                    adapter.activity.finish();
                    break;
                case R.id.ll_appoint:
                    // Opens the blind-date list for this anchor, passing its nickname as the
                    // "name" extra; anchor must be set.
                    Intent intent = new Intent(adapter.activity, AllBlindDateActivity.class);
                    intent.putExtra("name",adapter.anchor.getNickName());
                    adapter.activity.startActivity(intent);
                    break;
                // These five ids fall through to one action, so taps on the photo, icon, text,
                // content or frame all open the same dynamic page.
                case R.id.fl_dynamic_photo:
                case R.id.fl_dynamic_iv:
                case R.id.fl_dynamic_tv:
                case R.id.content:
                case R.id.fl_dynamic:
                    //打开我的动态页面
                    adapter.openDynamicPage();
                    break;
                case R.id.want_iv:
                    // Opens the want page in anchor mode; "id" and "userid" both carry the
                    // anchor's user id, and "ran" passes the adapter's randomNumber.
                    Intent intent1 = new Intent(adapter.activity, MyWantActivity.class);
                    intent1.putExtra("anchor",true);
                    intent1.putExtra("id",adapter.anchor.getUserid());
                    intent1.putExtra("ran",adapter.randomNumber);
                    intent1.putExtra("serialName",adapter.anchor.getSerialName());
                    intent1.putExtra("serialPhoto",adapter.anchor.getPhoto());
                    intent1.putExtra("serialDescr",adapter.anchor.getSerialDescr());
                    intent1.putExtra("userid",adapter.anchor.getUserid());
                    adapter.activity.startActivity(intent1);
                    break;
            }
        }
    }

    /**
     * anchorId is sent as its decimal text, e.g. 42 becomes "42", so the receiving page must read
     * a string extra, not a long.
     */
    private void openDynamicPage() {
        Intent dynamicIntent = new Intent(activity, MyDynamicActivity.class);
        dynamicIntent.putExtra("anchorId", anchorId+"");
        activity.startActivity(dynamicIntent);
    }
    /**
     * Used for starting pages, finishing the screen and, inside postRequest, reaching the
     * application context.
     */
    private Activity activity;
    private AnchorWrapper anchor;
    /**
     * Id passed to the dynamic page; friendId, not this, goes into follow requests.
     */
    private long anchorId;
    private int randomNumber;
    /**
     * Id of the user followed or unfollowed by postRequest.
     */
    private long friendId;
    /**
     * Optional menu shown by the show_menu click; while null, that click does nothing.
     */
    private PopupWindow popupWindow;
    /**
     * Current follow state as shown on screen; the attention click flips it and then sends the
     * matching request.
     */
    private boolean attention;



    // Sends the follow / unfollow request for the current friend to the server
    private void postRequest(String path) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call starts a new thread; userid comes from shared preferences and falls
                // back to "" when nothing is stored, and it is sent unchanged.
                String userid = SpUtils.getString(activity.getApplicationContext(), "userid", "");
                // A new client is built for each request and not kept.
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("userid", userid);
                // friendId goes out as decimal text; both form fields are always sent.
                formBuilder.add("friendid", friendId + "");

                FormBody requestBody = formBuilder.build();

                // The given path is appended directly to the fixed base URL and posted as a form
                // body.
                Request request = (new Request.Builder()).url("http://chat.example/chatserver/" + path).post(requestBody).build();

                // enqueue returns at once, so the worker thread ends after scheduling; the
                // callbacks run on OkHttp's own threads, not the UI thread, so they must not touch
                // views.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures are only logged; attention and the fans count keep the values
                        // set before the request.
                        Log.d("AnchorAdapter", "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The reply is read to the end and dropped; string() also closes the body,
                        // which releases the connection.
                        response.body().string();

                    }
                });
            }
        })).start();
    }
}
