/*
 * Shows up to three preview videos side by side and turns a tap on a tile into an outgoing video
 * call. Selections arrive through newInstance and are read back from the arguments in onCreate;
 * onCreateView binds the views and sizes the row before loading each selected video. A tap first
 * checks the stored coin balance and offers a recharge dialog below 500. Otherwise it resolves the
 * tile's user through ChatConfig and, unless that user is offline or busy, announces the call on
 * EventBus and opens VideoChatViewActivity. The players are released when the view is destroyed.
 */
package nectarine.data.chitchat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ijkplayer.media.IjkVideoView;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.model.entity.VideoSelectBean;
import nectarine.data.chitchat.ui.activity.CoinActivity;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.ui.dialog.TipDialog;
import nectarine.data.chitchat.utils.CornerRadiusHelper;
import nectarine.data.chitchat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoContainerFragment extends Fragment {

    /**
     * Captured in onAttach; showChargeTip reads the coin balance through its application context.
     */
    private Activity activity;
    /**
     * Built lazily on the first recharge prompt and reused for later ones.
     */
    private TipDialog tipDialog = null;

    /**
     * Assigned in newInstance and again from the arguments in onCreate, which is the copy a
     * recreated fragment sees.
     */
    private VideoSelectBean video1Select;
    private VideoSelectBean video2Select;
    private VideoSelectBean video3Select;

    @BindView(R.id.ll_video_container)
    LinearLayout mLinearLayout;
    @BindView(R.id.video1)
    IjkVideoView  mVideoView1;
    @BindView(R.id.video2)
    IjkVideoView  mVideoView2;
    @BindView(R.id.video3)
    IjkVideoView  mVideoView3;

    /**
     * Any of the three selections may be null. Its view then gets no video, and tapping its tile
     * does nothing. They are kept in the arguments too, for a fragment the system recreates.
     */
    public static VideoContainerFragment newInstance(VideoSelectBean video1Select, VideoSelectBean video2Select, VideoSelectBean video3Select){
        VideoContainerFragment fragment = new VideoContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable("video1Select", video1Select);
        args.putSerializable("video2Select", video2Select);
        args.putSerializable("video3Select", video3Select);
        fragment.setArguments(args);
        fragment.video1Select = video1Select;
        fragment.video2Select = video2Select;
        fragment.video3Select = video3Select;
        return fragment;
    }

    /**
     * A null girl, or a status of offline ("离线", "下线") or busy ("忙碌"), ends in a toast and no
     * call. Only users with an id below 3000 have their status looked up; any other id keeps the
     * empty status and always goes through to the call.
     */
    private void startVideoChat(GirlBean girl) {
        if(girl == null) {
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }
        String yunxinStatus = "";
        if(girl.getUserid() < 3000) {
            yunxinStatus = ChatConfig.getGirlOnlineState(girl.getUserid());
        }
        if(yunxinStatus.equals("离线") || yunxinStatus.equals("下线")) {
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
        } else if(yunxinStatus.equals("忙碌")) {
            Toast.makeText(getContext(), "当前用户忙碌，请稍后再拨", Toast.LENGTH_SHORT).show();
        } else {
            String myUserId = SpUtils.get(getContext(), "userid", "");// 当前用户ID
            String myUserName = SpUtils.get(getContext(), "userName", "");
            String myPhoto = SpUtils.get(getContext(), "photoUrl", "");

            String friendid = girl.getUserid() + "";
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(myUserId);
            eventBean.setSenderName(myUserName);
            eventBean.setSenderPhoto(myPhoto);
            eventBean.setType("视频");
            eventBean.setContent("");
            eventBean.setFriendid(friendid);
            // The event is typed as a video request, carries the caller's stored id, name and
            // photo, and is posted before the call screen starts.
            EventBus.getDefault().post(eventBean);

            // The caller's own user id is the channel name. The peer is passed to the call screen
            // as friendid and is also recorded in ChatConfig.callPeerId.
            Intent intent = new Intent(getContext(), VideoChatViewActivity.class);
            intent.putExtra("channelName", myUserId);
            intent.putExtra("isSelfCall", true);
            intent.putExtra("name", girl.getName());
            intent.putExtra("photo", myPhoto);
            intent.putExtra("friendid", friendid);
            intent.putExtra("peerPhoto", girl.getPhotoUrl());
            ChatConfig.callPeerId = friendid;
            startActivity(intent);
        }
    }

    /**
     * Sizes the tile row to the screen width and a 9:16 height per tile, then loads each non-null
     * selection with autoplay. Example: a width of 1080 px at density 3 gives (1080 - 48) / 3 =
     * 344 px per tile, and 344 * 16 / 9 = 611 px high after integer division.
     */
    private void setupVideoViews() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int videoHeight = (width - (int) (16 * getActivity().getResources().getDisplayMetrics().density)) / 3 * 16 / 9;

        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, videoHeight));
        if(video1Select != null) {
            mVideoView1.setVideoURI(Uri.parse(video1Select.getVideoUrl()));
            mVideoView1.setAutoPlay(true);
        }
        if(video2Select != null) {
            mVideoView2.setVideoURI(Uri.parse(video2Select.getVideoUrl()));
            mVideoView2.setAutoPlay(true);
        }
        if(video3Select != null) {
            mVideoView3.setVideoURI(Uri.parse(video3Select.getVideoUrl()));
            mVideoView3.setAutoPlay(true);
        }
    }

    public VideoContainerFragment() {
    }

    /**
     * Opens the recharge dialog only when the stored balance is at most 500; onClick calls it only
     * below 500. OK opens CoinActivity, cancel just dismisses, and a touch outside does not close
     * the dialog.
     */
    private void showChargeTip() {
        int coin = SpUtils.get(activity.getApplicationContext(),"coin",0);
        if(coin <= 500){
            if(tipDialog == null){
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_charge_select_tip,null);
                tipDialog = new TipDialog(getContext(),view, R.style.DialogTheme);
                tipDialog.setCanceledOnTouchOutside(false);
                view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CoinActivity.class);
                        getActivity().startActivity(intent);
                        tipDialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
            }
            tipDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        activity = getActivity();
        new CornerRadiusHelper(getContext(), CornerRadiusHelper.dpToPx(getContext(), 5.0F));
    }

    // 跳转到视频聊天画面
    @OnClick({R.id.fl_video_1, R.id.fl_video_2, R.id.fl_video_3})
    public void onClick(View view) {
        // Each tile follows the same rule: a balance below 500 shows the recharge prompt and
        // stops, so 499 coins prompts while 500 goes on to the call.
        int coin = SpUtils.get(getContext(), "coin", 0);
        VideoSelectBean selected;
        switch (view.getId()) {
            case R.id.fl_video_1:
                // 当金币小于500个提示充值
                if(coin < 500){
                    showChargeTip();
                    return;
                }
                selected = video1Select;
                break;
            case R.id.fl_video_2:
                // 当金币小于500个提示充值
                if(coin < 500){
                    showChargeTip();
                    return;
                }
                selected = video2Select;
                break;
            case R.id.fl_video_3:
                // 当金币小于500个提示充值
                if(coin < 500){
                    showChargeTip();
                    return;
                }
                selected = video3Select;
                break;
            default:
                return;
        }
        // A tile with no selection (fewer than three videos) does nothing
        if (selected == null) {
            return;
        }
        // If no user is found for the id, startVideoChat gets null and reports the user as
        // offline.
        GirlBean currentGirl = ChatConfig.findGirl(selected.getUserid());
        startVideoChat(currentGirl);
    }

    /**
     * Needs the arguments that newInstance sets; a fragment built with the bare constructor has
     * none, and getArguments() then returns null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video1Select = (VideoSelectBean) getArguments().getSerializable("video1Select");
        video2Select = (VideoSelectBean) getArguments().getSerializable("video2Select");
        video3Select = (VideoSelectBean) getArguments().getSerializable("video3Select");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_container, container, false);
        // Binding must come before setupVideoViews, which dereferences the bound container and
        // players.
        ButterKnife.bind(this, view);

        setupVideoViews();

        return view;
    }

    /**
     * Each player is released and its field nulled, so the fragment holds none of the old view's
     * players; the next onCreateView binds new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("VideoContainerFragment", "ondestroy view");
        // 释放视频资源
        if (mVideoView1 != null){
            mVideoView1.release(true);
            mVideoView1 = null;
        }
        if (mVideoView2 != null){
            mVideoView2.release(true);
            mVideoView2 = null;
        }
        if (mVideoView3 != null){
            mVideoView3.release(true);
            mVideoView3 = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
