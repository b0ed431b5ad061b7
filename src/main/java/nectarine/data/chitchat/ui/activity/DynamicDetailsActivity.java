/*
 * Shows one post in detail: the author header, an image or video cover, a like button and a
 * comment list that mixes locally generated comments with the user's own. onCreate runs
 * loadDynamicData, initCommentList, loadTalkList and setupViews in that order, and the order
 * matters. Each step reads fields the earlier ones set: the DynamicBean, the storage keys,
 * commentCount, commentInterval and commentAdapter. A sent comment goes from onEditorAction
 * through addTalkEntry(true) into the shared comments list and SharedPreferences. A first like
 * posts to the server through OkHttp and sometimes also sends a like over the websocket.
 */
package nectarine.data.chitchat.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.adapter.CommentTalkAdapter;
import nectarine.data.chitchat.ui.adapter.ImagePreviewAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.TipDialog2;
import nectarine.data.chitchat.ui.entity.CommentTalkEntity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.JsonUtils;
import nectarine.data.chitchat.utils.SpUtils;
import nectarine.data.chitchat.utils.TimeDiff;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnEditorActionListener so that the keyboard's send action on tvWriteEd is handled by
 * onEditorAction in this class.
 */
public class DynamicDetailsActivity extends AppCompatActivity implements TextView.OnEditorActionListener {

    /**
     * onEditorAction fills this from tvWriteEd just before calling addTalkEntry(true), which
     * copies it into the new entry.
     */
    private String commentText = "";//会在activity产生后从EditText中得到并给他赋值

    private WebSocketHandler chatSocket;
    /**
     * Seconds between consecutive generated comments. loadDynamicData sets it to the post's age in
     * seconds divided by commentCount, or to 60 if that calculation throws.
     */
    private long commentInterval;//模拟时间
    /**
     * When true, setupViews hides the header row and does not fill in the name or attach the
     * avatar click.
     */
    private boolean hideTopInfo = false;

    /**
     * Built as "Dynamic_" + createTime + userid. The stored value is a JSON array of
     * CommentTalkEntity.
     */
    private String dynamicKey;//当前动态记录名，用于保存一条动态的所有评论
    private CommentTalkAdapter commentAdapter;
    /**
     * Read from the preference key "DyComment" + createTime + content, the same flag that
     * addTalkEntry(true) writes. When true, commentCount is lowered by one.
     */
    private boolean hasCommented; //是否已评论
    private DynamicBean dynamicBean;
    /**
     * True when the "coin.show" preference is "off", which is also the default. In that case
     * vipLevel is forced to 1.
     */
    private boolean showCoin;//控制显示钻石
    private Random rand = new Random();

    /**
     * The one list behind the comment adapter. loadTalkList fills it, addTalkEntry appends to it,
     * and sortByDate reorders it in place.
     */
    private List<CommentTalkEntity> comments = new ArrayList<>();
    /**
     * Number of comments to generate: the server's comment count, minus one when the user has
     * already commented, because the user's own comment is restored from storage.
     */
    int commentCount;
    /**
     * Running offset in minutes from the post's creation time. Each addTalkEntry call adds
     * commentInterval / 60 to it, including calls for the user's own comments.
     */
    int elapsedMinutes = 0;

    @BindView(R.id.topic) TextView topic;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.photo) ImageView photo;
    @BindView(R.id.vp) ViewPager viewPager;
    @BindView(R.id.comment_scroll) ScrollView scrollView;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.onlyOneImage) ImageView onlyOneImage;
    @BindView(R.id.play) ImageView play;
    @BindView(R.id.tv_number) TextView tvNumber;
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.top_info) LinearLayout topInfo;
    @BindView(R.id.fl_dynamic_photo) FrameLayout fl_dynamic_photo;
    @BindView(R.id.commentRecycler) RecyclerView commentRecycler;
    @BindView(R.id.like_icon) ImageView likeIcon;
    @BindView(R.id.like_icon_s) ImageView likeIcons;
    @BindView(R.id.like_num) TextView likeNum;
    @BindView(R.id.ll_liked) LinearLayout llLiked;
    @BindView(R.id.tv_write_vip_before) TextView tvWriteBefore;
    @BindView(R.id.tv_write_vip_ed) EditText tvWriteEd;
    @BindView(R.id.tv_write_vip_ed_but_commented) TextView tvWriteEdButCommented;
    @BindView(R.id.tvCommentNum) TextView tvCommentNum;
    @BindView(R.id.comment) ImageView comment;

    /**
     * Zero means the user may not comment. The input is then replaced by tvWriteBefore, which only
     * shows a tip.
     */
    private int vipLevel;

    /**
     * Indexed with rand.nextInt(10). Four of the ten entries are 0, so a like triggers sendLike
     * with a probability of 4 in 10.
     */
    private int[] likePattern = {0,1,1,0,0,1,1,1,0,1};

    /**
     * The Handler built here handles each message the same way. It stores ChatListenerHub's
     * current step in preferences, then dispatches a new message with the same what and the step
     * as obj.
     */
    public DynamicDetailsActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                ChatListenerHub hub = ChatListenerHub.getInstance(getApplicationContext());

                String step = ChatListenerHub.getStep();

                // This flag is written even when the step is empty.
                SpUtils.put(ChatApplication.getContext(), "hiStep" + step, true);

                // Only a non-empty step writes the three per-what keys (the step, a command flag
                // and an index reset to 0) and forwards the message.
                if (TextUtils.equals(step, "") == false) {
                    SpUtils.put(getApplicationContext(), msg.what + "hi", step);
                    SpUtils.put(getApplicationContext(), msg.what + "command", true);
                    SpUtils.put(getApplicationContext(), msg.what + "index", 0);

                    Message nm = new Message();

                    nm.what = msg.what;
                    nm.obj = step;

                    hub.dispatch(nm, 0);
                }
            }
        };
    }

    /**
     * Built as "Dynamic_num" + createTime + userid. It stores the commentCount that the saved list
     * was generated for, and loadTalkList reuses the saved list only when the two match.
     */
    private String dynamicNumKey;//当前动态对应的数量（用于保证评论内容）


    /**
     * A null token, which happens when no view has focus, leaves the keyboard as it is.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Opens TipDialog2 with the video URL. Because it is cancelable, back or an outside tap
     * dismisses it.
     */
    private void showDialog(String url) {
        Dialog tipDialog = new TipDialog2(this, url);
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Sends the stored userid and the post id as form fields to the server URL with context
     * appended. The call is asynchronous; failures are only logged, and a reply is parsed only
     * when it is non-empty, valid JSON.
     */
    private void postAction(String context, long dynamicid) {

        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        final OkHttpClient httpClient = new OkHttpClient();


        FormBody.Builder formBuilder = new FormBody.Builder();

        formBuilder.add("userid", userId);
        formBuilder.add("dynamicid", "" + dynamicid);

        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("http://server.example/chatserver" + "/" + context)
                .post(formBody) .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("----", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's callback thread, not the UI thread, so no view may be
                // touched here.
                String body = response.body().string();

                if (body != null && body.length() > 0) {

                    if (JsonUtils.isValidJson(body) == true) {

                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(body);

                    }
                }

            }
        });

    }

    /**
     * On every ACTION_DOWN, if an EditText has focus and the touch lands outside it, the keyboard
     * is hidden. The event is always passed on to super afterwards, so normal touch handling still
     * happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds. The bounds are taken with getLocationInWindow to match the window coordinates the
     * activity receives. A null or non-EditText view gives false, and a touch exactly on an edge
     * counts as outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] loc = {0, 0};
            view.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the list in place, oldest first, and returns the same list. The comparator returns -1
     * when the first date is earlier, 0 when the dates are equal, and otherwise 1. A parse failure
     * also falls through to 1. The formatter is created per call, so concurrent callers do not
     * share it.
     */
    @SuppressLint("SimpleDateFormat")
    public static List<CommentTalkEntity> sortByDate(List<CommentTalkEntity> list) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(list, (o1, o2) -> {
            try {
                Date first = dateFormat.parse(o1.getDate());
                Date second = dateFormat.parse(o2.getDate());
                if (first.before(second)) {
                    return -1;
                }
                // 相同时间视为相等，保证比较器的一致性
                if (first.equals(second)) {
                    return 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 1;
        });
        return list;
    }

    /**
     * Uses a 300 ms animation as a delay. The keyboard is toggled, and when the animation ends the
     * toast is shown, the keyboard is toggled a second time and the scroll view goes back to the
     * top.
     */
    private void showTip(String msg) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The animated value is an int between 0 and 1, so it reaches 1 only when the animation
        // finishes. That makes the toast block run once.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value == 1) {
                AppUtils.showToast(this, msg);

                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                scrollView.smoothScrollTo(0, 0);
            }
        });
        valueAnimator.start();
    }

    /**
     * Must run after ButterKnife.bind, because it attaches the click listener to back. It also
     * sets up everything the later setup steps read.
     */
    private void loadDynamicData() {
        showCoin = SpUtils.get(ChatApplication.getContext(), "coin.show", "off").equals("off");

        chatSocket = WebSocketHandler.getInstance("wss://server.example/chatserver/robot/chat/" +
                AppUtils.getUserId(ChatApplication.getContext()));

        //从跳转过来的意图中获取传过来的动态
        dynamicBean = (DynamicBean) this.getIntent().getSerializableExtra("DyEntity");
        // This flag key uses createTime + content, while dynamicKey and dynamicNumKey use
        // createTime + userid.
        hasCommented = SpUtils.get(ChatApplication.getContext(), "DyComment" + dynamicBean.getCreateTime() + dynamicBean.getContent(), "NO").equals("YES");
        //动态评论数，如果已经评论了则需要-1(这是根据自己评论来的，不是根据传过来的评论数)
        commentCount = dynamicBean.getCommentNum();
        if (hasCommented) {//如果评论了，则这的评论数要-1
            commentCount--;
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //收到的动态产生时期和分隔模拟评论的时间
        //计算的是一个动态的所有评论时间，要根据动态产生的间隔和评论数来进行平均评论时间的算法
        try {
            // Example: a post created 3600 s ago with 6 comments gives 600 s. With commentCount 0,
            // the integer division throws ArithmeticException, and the catch block sets 60.
            commentInterval = DateUtils.getDurationSeconds(dynamicBean.getCreateTime()) / commentCount;
        } catch (Exception e) {
            commentInterval = 60;
        }

        if (showCoin) {
            vipLevel = 1;
        } else {
            vipLevel = SpUtils.get(ChatApplication.getContext(), "vip", 0);
        }

        // Both keys combine only the creation time and the author id, so posts with equal values
        // for both share their stored comments.
        dynamicKey = "Dynamic_" + dynamicBean.getCreateTime() + dynamicBean.getUserid();
        dynamicNumKey = "Dynamic_num" + dynamicBean.getCreateTime() + dynamicBean.getUserid();

    }

    /**
     * Must run before loadTalkList, because generating comments calls commentAdapter. Nested
     * scrolling is turned off so the list scrolls with the enclosing ScrollView.
     */
    private void initCommentList() {

        commentRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        commentRecycler.setNestedScrollingEnabled(false);
        commentAdapter = new CommentTalkAdapter(comments);
        commentRecycler.setAdapter(commentAdapter);

    }


    /**
     * Relies on dynamicBean and vipLevel from loadDynamicData and on the list that loadTalkList
     * built.
     */
    private void setupViews() {
        SpUtils.put(getApplicationContext(), "is_need_pop_notification", true);

        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上设置透明状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //显示和处理上方个人信息
        if (hideTopInfo) {
            topInfo.setVisibility(View.GONE);
        } else {
            name.setText(dynamicBean.getNickName());
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AnchorDetailActivity.class);
                    intent.putExtra("userid", "" + dynamicBean.getUserid());
                    intent.putExtra("name", dynamicBean.getNickName());
                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            });
        }


        tvWriteBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For vipLevel above 0 the tap does nothing; the view is hidden in that case
                // anyway.
                if(vipLevel==0){
                    showTip(getResources().getString(R.string.comment_to_vip));
                }
            }
        });
        tvWriteEdButCommented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTip("您已参与过评论");
            }
        });


        tvWriteEd.setOnEditorActionListener(this);

        TimeDiff timeDiff = null;
        String timeStamp = dynamicBean.getCreateTime();
        if (!TextUtils.isEmpty(timeStamp)) {
            timeDiff = DateUtils.parseDiff(timeStamp);
        }

        String timeAgo = "";
        if (timeDiff != null) {
            // The largest unit reached wins. Example: 400 days gives "1年前", 45 days gives "1月前", 0
            // days and 3 hours gives "3小时前". An empty timestamp leaves the text blank.
            if (timeDiff.days() >= 365) {
                timeAgo = timeDiff.days() / 365 + "年前";
            } else if (timeDiff.days() >= 30) {
                timeAgo = timeDiff.days() / 30 + "月前";
            } else if (timeDiff.days() >= 1) {
                timeAgo = timeDiff.days() + "天前";
            } else if (timeDiff.hours() >= 1) {
                timeAgo = timeDiff.hours() + "小时前";
            } else {
                timeAgo = timeDiff.minutes() + "分钟前";
            }
        }

        time.setText(timeAgo);

        likeNum.setText("" + dynamicBean.getLikeNum());


        onlyOneImage.setVisibility(View.VISIBLE);
        fl_dynamic_photo.setVisibility(View.VISIBLE);

        if(dynamicBean.getContent()!=null&&dynamicBean.getContent().length()>0){
            topic.setText(dynamicBean.getContent());
            topic.setVisibility(View.VISIBLE);
        }else{
            topic.setVisibility(View.GONE);
        }

        //判断是图片还是视频（P是图片，否则是视频）
        if ("P".equals(dynamicBean.getFileType())) {
            ImageLoader.load(ChatApplication.getContext(), dynamicBean.getPhotoUrl(), onlyOneImage);
            bindPhotoPreview(onlyOneImage, 0, dynamicBean);
        } else {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(dynamicBean.getVideoUrl());
                }
            });

            // With no cover, a frame is pulled from the video URL on a background thread, since
            // reading a remote source blocks. The bitmap is then posted to the UI thread, because
            // the ImageView may only be changed there.
            if (dynamicBean.getPhotoUrl() == null || dynamicBean.getPhotoUrl().length() == 0) {
                //没有封面时从视频中取一帧作为封面
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(dynamicBean.getVideoUrl(), new HashMap());

                            Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                Log.d("----", "bitmap为null");
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            } else {
                ImageLoader.load(ChatApplication.getContext(), dynamicBean.getPhotoUrl(), onlyOneImage);
            }
        }

        ImageLoader.load(ChatApplication.getContext(), dynamicBean.getPhotoUrl(), onlyOneImage);


        // Assumes getIsLike() is non-null; a null value throws here.
        if (dynamicBean.getIsLike().equals("Y")) {
            likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        likeIcons.setBackgroundResource(R.drawable.img_052_p);


        llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first like does anything, and later taps on a liked post are ignored.
                // The count shown and the bean are raised by one locally, without waiting for the
                // server's reply. The liked state is also saved under content + "LikeBean" +
                // createTime.
                if (!dynamicBean.getIsLike().equals("Y")) {
                    likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    likeIcons.setBackgroundResource(R.drawable.img_052_p);

                    //当点赞之后，向网站提交数据（提交动态id和用户）
                    postAction("/api/dynamic/like/ok", dynamicBean.getDynamicid());

                    dynamicBean.setIsLike("Y");
                    SpUtils.put(DynamicDetailsActivity.this, dynamicBean.getContent() + "LikeBean" + dynamicBean.getCreateTime(), "Y");
                    likeNum.setText("" + (dynamicBean.getLikeNum() + 1));
                    dynamicBean.setLikeNum(dynamicBean.getLikeNum() + 1);

                    // Picks one of the ten likePattern entries at random; a 0 sends the like to
                    // the author through the websocket.
                    int index = rand.nextInt(10);
                    if(likePattern[index]==0){
                        chatSocket.sendLike(String.valueOf(dynamicBean.getUserid()));
                    }
                }
            }
        });

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For vipLevel above 0 this tap has no effect.
                if (vipLevel == 0) {
                    AppUtils.showToast(DynamicDetailsActivity.this, getApplicationContext().getString(R.string.comment_to_vip));
                }
            }
        });

        //给用户头像框加载图片
        Glide.with(getApplicationContext()).load(dynamicBean.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
            @Override
            protected void setResource(Bitmap res) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), res);

                circularBitmapDrawable.setCircular(true);

                photo.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Users with vipLevel above 0 see the input field. updateCommentState may then swap it for
        // the "already commented" label.
        tvWriteBefore.setVisibility(vipLevel > 0 ? View.GONE : View.VISIBLE);
        tvWriteEd.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);

        updateCommentState();
        // 动态下评论数
        tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
        tvNumber.setText("" + commentAdapter.getData().size());

    }


    /**
     * 更新评论状态
     */
    private void updateCommentState() {
        // 如果已评论从新分配textView
        if(vipLevel > 0 && SpUtils.get(ChatApplication.getContext(), "DyComment"+dynamicBean.getCreateTime() + dynamicBean.getContent(), "NO").equals("YES")){
            Log.i("2021年5月31日", "isCommented: ");
            tvWriteEdButCommented.setVisibility(View.VISIBLE);
            tvWriteEd.setVisibility(View.GONE);
        }else{
            tvWriteEdButCommented.setVisibility(View.GONE);
        }
    }

    /**
     * 点击放大图片
     */
    public void bindPhotoPreview(ImageView imageView, final int position,
                                 final DynamicBean dynamicItem) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int[] screenLocation = new int[2];
                // On KITKAT and above, the top of the visible display frame, which is the status
                // bar height, is added to the y position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int statusBarHeight = rect.top;
                    v.getLocationOnScreen(screenLocation);
                    screenLocation[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(screenLocation);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();

                String[] photos = new String[1];
                photos[0] = dynamicItem.getPhotoUrl();
                viewPager.setVisibility(View.VISIBLE);
                ImagePreviewAdapter previewAdapter = new ImagePreviewAdapter(DynamicDetailsActivity.this,
                        photos, width, height, screenLocation[0], screenLocation[1], 0, true, viewPager);
                viewPager.setAdapter(previewAdapter);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(1);
            }
        });
    }

    /**
     * 添加模拟评论对象
     *
     * @param isSelf 是否是自己msg
     */
    public void addTalkEntry(boolean isSelf) {

        //定义当前的评论数的间隔时间（按分钟）
        elapsedMinutes += commentInterval / 60;
        CommentTalkEntity commentTalkEntity;
        commentTalkEntity = new CommentTalkEntity();

        String userName;
        String userPhoto;
        if (isSelf) {
            userName = SpUtils.get(getApplicationContext(), "userName", "");
            userPhoto = SpUtils.get(getApplicationContext(), "photoUrl", "");
            commentTalkEntity.setDate(DateUtils.nowString());
            commentTalkEntity.setMsg(commentText); // 设置 评论内容
            commentTalkEntity.setTalkCount(commentAdapter.getData().size() + 1);
        } else {
            userName = AppUtils.getNames()[AppUtils.randomInt(0, AppUtils.getNames().length)];
            userPhoto = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            // 模拟评论 设置评论时间
            commentTalkEntity.setDate(DateUtils.addMinutes(dynamicBean.getCreateTime(), elapsedMinutes));
            // This is the entry's one-based position when it is added. loadTalkList renumbers all
            // entries after sorting when it regenerates them.
            commentTalkEntity.setTalkCount(comments.size() + 1);
        }
        commentTalkEntity.setTalkName(userName); //设置评论用户名
        commentTalkEntity.setTalkPhoto(userPhoto); //设置评论头像
        commentTalkEntity.setSelf(isSelf); // 设置是否是自己

        //这里是将模拟的评论对象加入到总评论对象中的同一个容器中，并进行sp保存其全部评论
        comments.add(commentTalkEntity);
        // 每个用户评论 写入到SP文件中
        if (isSelf) {
            // Reads the stored array, appends the new entry and writes the whole array back. The
            // saved list therefore grows with each of the user's comments, next to any generated
            // ones that loadTalkList stored.
            List<CommentTalkEntity> commentTalkEntities;
            String dyJSON = SpUtils.get(ChatApplication.getContext(), dynamicKey, "");
            if (!TextUtils.isEmpty(dyJSON)) {
                commentTalkEntities = JSON.parseArray(dyJSON, CommentTalkEntity.class);
            } else {
                commentTalkEntities = new ArrayList<>();
            }
            commentTalkEntities.add(commentTalkEntity);
            String json = JSON.toJSONString(commentTalkEntities);
            SpUtils.put(ChatApplication.getContext(), dynamicKey, json);
            SpUtils.put(ChatApplication.getContext(), "DyComment" + dynamicBean.getCreateTime() + dynamicBean.getContent(), "YES");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * The four setup calls must keep their order, because each one reads fields set by the one
     * before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and showing the window on non-secure displays while the
        // global switch is on.
        if (AppUtils.secureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_dynamic_details);

        ButterKnife.bind(this);
        scrollView.smoothScrollTo(0, 0);

        loadDynamicData();
        initCommentList();
        loadTalkList();
        setupViews();
    }

    /**
     * 初始化参加评论数据（根据参与评论的数量和其当前动态）
     * 该方法中会进行模拟评论的添加(只限于评论一级)
     */
    public void loadTalkList() {
        String savedJson = SpUtils.get(ChatApplication.getContext(), dynamicKey, "");//首先获取当前动态已保存的评论(按照动态创建时间和id)
        int savedCount = SpUtils.get(ChatApplication.getContext(), dynamicNumKey, 0);//获取当前动态的评论数量
        if (dynamicBean.getCreateTime() != null) {//这里对创建时间进行判断，可以排除异常抛出

            if (commentCount == 0) {

                if (!TextUtils.isEmpty(savedJson)) {
                    List<CommentTalkEntity> commentTalkEntities = JSON.parseArray(savedJson, CommentTalkEntity.class);
                    for (int i = 0; i < commentTalkEntities.size(); i++) {
                        // Each saved entry is inserted at index talkCount - 1. This needs the
                        // saved numbering to run 1..n with no gaps, in an order that keeps every
                        // index within the current list size; otherwise add throws
                        // IndexOutOfBoundsException.
                        comments.add(commentTalkEntities.get(i).getTalkCount() - 1, commentTalkEntities.get(i));
                    }
                    commentAdapter.notifyDataSetChanged();
                }

            } else {
                //这里判断的是：当评论数量不为0时，会判断当前的评论的数量是否和所保存的数量相等，如果相等则直接不要再去生成模拟评论
                //由于每个用户都可以评论，所以这里可能不相等会有误差，如果不等，则需要重新生成评论
                //（该判断和下方判断是否评论没什么关系，因为评论数量是服务器提供的）
                if (savedCount == commentCount && !TextUtils.isEmpty(savedJson)) {
                    List<CommentTalkEntity> commentTalkEntities = JSON.parseArray(savedJson, CommentTalkEntity.class);
                    comments.addAll(commentTalkEntities);
                } else {
                    // Each call also advances elapsedMinutes. Example: with a 600 s interval, the
                    // generated comments are dated 10, 20 and 30 minutes after creation.
                    for (int i = 0; i < commentCount; i++) {
                        //这里使用for循环模拟插入评论数据
                        addTalkEntry(false);
                    }
                    //重新生成模拟评论时保留自己已保存的评论
                    if (!TextUtils.isEmpty(savedJson)) {
                        // Only the user's own saved entries are kept; generated entries from an
                        // earlier run are dropped and replaced by the new ones.
                        for (CommentTalkEntity entity : JSON.parseArray(savedJson, CommentTalkEntity.class)) {
                            if (entity.isSelf()) {
                                comments.add(entity);
                            }
                        }
                    }
                    Log.i("2021年5月12日", "initTalkList:1 " + comments.size());
                    sortByDate(comments);

                    Log.i("2021年5月12日", "initTalkList:2 " + comments.size());
                    // Renumbers after sorting so that talkCount matches the position again, which
                    // the commentCount-0 path relies on when inserting.
                    for (int j = 0; j < comments.size(); j++) {
                        comments.get(j).setTalkCount(j + 1);
                    }
                    SpUtils.put(ChatApplication.getContext(), dynamicKey, JSON.toJSONString(comments));
                    // Stores commentCount, which leaves out the user's own comment. The next visit
                    // with the same server count therefore reuses this list instead of generating
                    // a new one.
                    SpUtils.put(ChatApplication.getContext(), dynamicNumKey, commentCount);

                }
            }
        }
    }


    /**
     * Only IME_ACTION_SEND is handled. Any other action returns false so the default editor
     * handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //点击键盘上的发送键时执行：
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            //添加评论
            commentText = tvWriteEd.getText().toString();
            // Adds whatever text was typed, including an empty string, as the user's comment.
            addTalkEntry(true);
            // 动态下评论数
            tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
            tvNumber.setText("" + commentAdapter.getData().size());
            tvWriteEd.setText("");

            //点击键盘上的发送键直接收起键盘
            InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

            // Runs after addTalkEntry has set the commented flag, so users with vipLevel above 0
            // now see the "already commented" label instead of the input.
            updateCommentState();
            return true;
        }
        return false;
    }
}
