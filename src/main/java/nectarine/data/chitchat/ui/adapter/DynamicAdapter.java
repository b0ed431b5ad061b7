/*
 * Backs a RecyclerView feed of DynamicBean posts, where each row shows the author, the post's age,
 * its text, one image or video thumbnail, and like and comment counts. onBindViewHolder fills a
 * holder and attaches click handlers. These open AnchorDetailActivity or DynamicDetailsActivity,
 * play a video in TipDialog2, or post likes over HTTP. The attention button sends a greeting or a
 * question as a chat message and may send follow-ups through WebSocketHandler. Per-user SpUtils
 * flags ("hi_" + userid, userid + "liked") decide which buttons show, and the weight arrays plus
 * one shared Random pick the follow-up.
 */
package nectarine.data.chitchat.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.DynamicDetailsActivity;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.TipDialog2;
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

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.RecommendViewHolder> {
    private static final String TAG = DynamicAdapter.class.getName();
    private Context context;
    private Activity activity;
    private boolean hideTopInfo = false;
    private WebSocketHandler chatClient;
    /**
     * Ten entries read by index random.nextInt(10): value 0 leads to sendHiSimple, 1 to sendHi and
     * 2 to no follow-up. It holds three 0s, two 1s and five 2s, so once copied into actionWeights
     * the odds are 3/10, 2/10 and 5/10.
     */
    private int[] sayHiWeights = new int[]{0, 0, 1, 2, 2, 1, 2, 2, 2, 0};//权重
    /**
     * The table the attention handler actually draws from; it is reassigned for liked users and
     * overwritten in place from sayHiWeights, so its contents carry over between clicks on any
     * row.
     */
    private int[] actionWeights = new int[]{0, 1, 1, 2, 2, 1, 2, 2, 2, 2};
    /**
     * Read by index random.nextInt(10) on a like; only value 0 triggers sendLike, and it sits at
     * four of ten indexes (0, 3, 4, 8), giving a 40% chance.
     */
    private int[] likeWeights = new int[]{0 , 1, 1, 0, 0, 1, 1, 1, 0, 1};
    /**
     * Optional; told true when an attention click passes the user-id and "isShowing" checks,
     * before any greeting is sent.
     */
    private AttentionListener listener;
    /**
     * Overwritten by each onCreateViewHolder call, so it holds the most recently created holder,
     * not the most recently bound one.
     */
    RecommendViewHolder lastHolder;
    Random random = new Random();
    /**
     * Replaced by the constructor's list when that is non-null; the adapter keeps the list by
     * reference, so outside changes need a notify call before rows update.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();

    public void setAttentionListener(AttentionListener listener) {
        this.listener = listener;
    }

    /**
     * hideTopInfo hides the author row (name, avatar, attention button) for every item; a null
     * list leaves the empty default, so getItemCount returns 0.
     */
    public DynamicAdapter(Activity activity, List<DynamicBean> dynamics, boolean hideTopInfo, Context context) {
        this.activity = activity;
        this.hideTopInfo = hideTopInfo;
        this.context = context;
        if (dynamics != null) {
            this.dynamics = dynamics;
        }
    }

    private void showVideoDialog(String videoUrl) {
        // Builds a cancelable TipDialog2 from the activity and the video URL.
        Dialog dialog = new TipDialog2(activity, videoUrl);
        dialog.setCancelable(true);
        dialog.show();
    }

    /*
       * path：接口的路径，拼接在服务器地址后边
       * */
    private void postToServer(String path, long dynamicId) {
        // The stored user id falls back to an empty string, so the request is still sent when no
        // id has been saved.
        String userid = nectarine.data.chitchat.utils.SpUtils.getString(activity.getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        requestBodyBuilder.add("userid", userid);
        requestBodyBuilder.add("dynamicid", dynamicId+"");
        FormBody requestBody = requestBodyBuilder.build();
        Request request = new Request.Builder()
                .url("http://app.example/chatserver/"+path)
                .post(requestBody)
                .build();
        // enqueue runs the POST on OkHttp's background threads, so the callbacks must not touch
        // views; the like handler has already updated the row before this returns.
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        // Only a non-empty body that JsonUtils accepts as valid JSON reaches the
                        // fastjson parse; anything else ends the callback quietly.
                        if (str == null || str.length() <= 0 || !JsonUtils.isValidJson(str)){
                            return;
                        }
                        JSON.parseObject(str);
                    }

                });
    }

    public void bindDetailClick(final ImageView iv, final int position, final DynamicBean dynamicBean) {
        // Opens DynamicDetailsActivity with the whole DynamicBean as the "DyEntity" extra, the
        // same extra the comment icon and image frame use below.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳转到详情
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamicBean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecommendViewHolder holder, int position) {
        final DynamicBean dynamic = dynamics.get(position);

        // Fetched on every bind and kept in a field, so the click handlers below use whatever
        // handler the latest bind stored, addressed by the current user's id.
        chatClient = WebSocketHandler.getInstance("wss://app.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getAppContext()));

        // With the top info hidden, no name, avatar click or attention handler is set for the row.
        if (hideTopInfo) {
            holder.topInfo.setVisibility(View.GONE);
        } else {
            holder.name.setText(dynamic.getNickName());

            holder.photo.setOnClickListener(new View.OnClickListener() {//进入个人中心
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("userid", "" + dynamic.getUserid());
                    intent.putExtra("name", dynamic.getNickName());
                    intent.putExtra("anchorType", "voice");
                    activity.startActivity(intent);
                }
            });

            // The "hi_" + userid flag, set once a greeting is handled, swaps the attention button
            // for the said-hi label; the notifyDataSetChanged calls after setting it make rows
            // rebind and flip.
            if (SpUtils.getBoolean(context, "hi_" + dynamic.getUserid(), false)) {
                holder.mAttention.setVisibility(View.GONE);
                holder.tvSayHi.setVisibility(View.VISIBLE);
            } else {

                holder.mAttention.setVisibility(View.VISIBLE);
                holder.tvSayHi.setVisibility(View.GONE);
            }


            holder.mAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only users with an id below 1000000 react, and only while "isShowing" is
                    // true (true when never stored); otherwise the click does nothing.
                    if (dynamic.getUserid() < 1000000 && SpUtils.getBoolean(ChatApplication.getAppContext(), "isShowing", true)){
                        if (listener != null) {
                            listener.onAttentionChanged(true);
                        }
                        //该用户喜欢过，概率版本调整
                        if (SpUtils.getBoolean(activity, dynamic.getUserid() + "liked", false)) {
                            // For a user marked liked, eight of ten entries become 0
                            // (sendHiSimple) and two become 2 (no follow-up).
                            actionWeights = new int[]{
                                    0, 0, 0,  0,  0,  0, 2, 2, 0, 0
                            };
                        }
                        if (!SpUtils.getBoolean(activity, "hi_" + dynamic.getUserid(), false)) {//没打过招呼
                            String greeting = ChatTemplates.pickGreeting();
                            // An empty greeting still marks the user as greeted, so later clicks
                            // skip this whole block; no refresh or message happens on this path.
                            if (TextUtils.isEmpty(greeting)) {
                                SpUtils.put(activity, "hi_" + dynamic.getUserid(), true);
                                return;
                            }
                            SpUtils.put(activity, "hi_" + dynamic.getUserid(), true);
                            notifyDataSetChanged();
                            // isLastPushed decides whether anything is sent through chatClient;
                            // when false only the local chat message goes out.
                            boolean isLastPushed = PushAnchorFilter.isLastPushed(String.valueOf(dynamic.getUserid()));
                            int qr = random.nextInt(100);//是否推相关问题
                            int ar = random.nextInt(95) + 5;//已读状态规划  5~99
                            SpUtils.put(ChatApplication.getAppContext(), dynamic.getUserid() + "newShowRead", ar);//标记已读
                            // ac is ar plus 8 to 14, so 13 to 113 in all; for example ar 40 with
                            // nextInt(7) returning 3 gives 51. It is the value passed to each
                            // chatClient send below.
                            int ac = ar + 8 + random.nextInt(7);//已读后有人回复  概率

                            if (qr <= 30) {//推相关问题  加上答案
                                // qr <= 30 covers 31 of the 100 values, so about 31% of first
                                // clicks send a question instead of the greeting.
                                int cqr = random.nextInt(100);
                                int ance = random.nextInt(100);
                                int ranc = random.nextInt(100);
                                String question ;
                                String answer ;
                                String otherAnswer ;
                                // cqr picks one of two stored questions with its pair of answers,
                                // each with a built-in default; ance >= 50 then swaps in the other
                                // answer, so each answer is chosen half the time.
                                if (cqr < 50) {
                                    question = SpUtils.getString(ChatApplication.getAppContext(), "care_quest1", "你是本地人吗？");
                                    answer = SpUtils.getString(ChatApplication.getAppContext(), "care_quest1_quest1","是的");
                                    otherAnswer = SpUtils.getString(ChatApplication.getAppContext(), "care_quest1_quest2", "不是");
                                } else {
                                    question = SpUtils.getString(ChatApplication.getAppContext(), "care_quest2", "你喜欢直男还是渣男？");
                                    answer = SpUtils.getString(ChatApplication.getAppContext(), "care_quest2_quest1","直男");
                                    otherAnswer = SpUtils.getString(ChatApplication.getAppContext(), "care_quest2_quest2","渣男");
                                }
                                if (ance >= 50) {
                                    answer = otherAnswer;
                                }
                                // Keyed by user id plus the question text itself, so each question
                                // is flagged separately per user.
                                SpUtils.put(ChatApplication.getAppContext(), dynamic.getUserid() + question + "auction", true);
                                // On this path the question is the chat message; the greeting
                                // picked above is not sent.
                                AppUtils.sendChatMessage(context, question, dynamic.getUserid() + "", AppUtils.getUserId(context), true);

                                if (!isLastPushed) {//仅打个招呼
                                    notifyDataSetChanged();
                                    return;
                                } else if (ranc < 30) {//推打招呼话术   选择题
                                    // sendChoose runs only for ranc 0..29, so 30% of pushed users;
                                    // the rest get only the question.
                                    chatClient.sendChoose(String.valueOf(dynamic.getUserid()), answer, ac);
                                }

                            } else {
                                if (!isLastPushed) {//仅打个招呼
                                    AppUtils.sendChatMessage(context, greeting, dynamic.getUserid() + "", AppUtils.getUserId(context), true);
                                } else {
                                    notifyDataSetChanged();
                                    // Resets the "duration" entry in the shared
                                    // ChatConfig.categoryIds map to 0 before the greeting goes
                                    // out.
                                    ChatConfig.categoryIds.put("duration", 0);

                                    // Liked users get the 8-in-10 sendHiSimple table again; others
                                    // get sayHiWeights copied element by element into
                                    // actionWeights, giving 3/10 sendHiSimple, 2/10 sendHi and
                                    // 5/10 nothing.
                                    if (SpUtils.getBoolean(activity, dynamic.getUserid()+"liked", false)){
                                        actionWeights = new int[]{
                                                0, 0, 0,  0,  0, 0, 2, 2, 0, 0
                                        };
                                    }
                                    else {
                                        for (int i=0; i<sayHiWeights.length; i++){
                                            actionWeights[i] = sayHiWeights[i];
                                        }
                                    }
                                    AppUtils.sendChatMessage(context, greeting, dynamic.getUserid() + "", AppUtils.getUserId(context), true);

                                    // r in 0..9 picks one entry; value 2 falls through both
                                    // branches. Example: r = 5 with the copied sayHiWeights gives
                                    // 1, so sendHi is called with ac.
                                    int r = random.nextInt(10);
                                    int action = actionWeights[r];
                                    if (action == 0){
                                        chatClient.sendHiSimple(String.valueOf(dynamic.getUserid()), greeting, ac);
                                    }
                                    else if (action == 1){
                                        chatClient.sendHi(String.valueOf(dynamic.getUserid()), ac);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

        // result stays empty, which clears the label, when createTime is empty or diffFromNow
        // returns null.
        String result = "";
        String dateStr = dynamic.getCreateTime();
        TimeDiff diff = null;
        if (!TextUtils.isEmpty(dateStr)) {
            diff = DateUtils.diffFromNow(dateStr);
        }

        // Uses the largest unit that fits, with integer division: 400 days gives 1年前, 45 days
        // gives 1月前 (30-day months), 5 hours gives 5小时前, and under 2 minutes shows 刚刚.
        if (diff != null) {
            if (diff.getDays() >= 365) {
                result = diff.getDays() / 365 + "年前";
            } else if (diff.getDays() >= 30) {
                result = diff.getDays() / 30 + "月前";
            } else if (diff.getDays() >= 1) {
                result = diff.getDays() + "天前";
            } else if (diff.getHours() >= 1) {
                result = diff.getHours() + "小时前";
            } else if (diff.getMinutes() >= 2) {
                result = diff.getMinutes() + "分钟前";
            } else {
                result = "刚刚";
            }
        }
        holder.time.setText(result);

        holder.likeNum.setText(dynamic.getLikeNum() + "");

        // Both photo and video posts show the image area, so it is made visible on every bind.
        holder.onlyOneImage.setVisibility(View.VISIBLE);
        holder.fl_dynamic_photo.setVisibility(View.VISIBLE);

        if (dynamic.getContent() != null && dynamic.getContent().length() > 0) {//动态话题
            String topic = dynamic.getTopicName();
            if (!TextUtils.isEmpty(topic)) {
                // The topic name is wrapped in a font tag and followed by five spaces and the
                // content; the whole string goes through Html.fromHtml, so markup inside topic or
                // content is read as HTML too.
                topic = "<font color='#000'>" + topic + "</font>" + "     " + dynamic.getContent();
                holder.topic.setText(Html.fromHtml(topic));
            } else {
                holder.topic.setText(dynamic.getContent());
            }
            holder.topic.setVisibility(View.VISIBLE);
        } else {
            holder.topic.setVisibility(View.GONE);
        }
        // Only fileType "P" counts as a photo; any other value, null included, takes the video
        // branch with the play button.
        if ("P".equals(dynamic.getFileType())) {
            ImageLoader.loadImage(activity, dynamic.getPhotoUrl(), holder.onlyOneImage);
            bindDetailClick(holder.onlyOneImage, 0, dynamic);
        } else {
            holder.play.setVisibility(View.VISIBLE);
            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVideoDialog(dynamic.getVideoUrl());
                }
            });
            // Without a cover URL, a background thread pulls a frame with MediaMetadataRetriever
            // (empty header map) and posts the bitmap back through runOnUiThread, since views may
            // only change on the UI thread.
            if (dynamic.getPhotoUrl()!=null&&dynamic.getPhotoUrl().length()!=0){
                ImageLoader.loadImage(activity, dynamic.getPhotoUrl(), holder.onlyOneImage);
            }else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Map<String,String> map = new HashMap<>();
                        try {
                            media.setDataSource(dynamic.getVideoUrl(), map);
                            // getFrameAtTime with no time argument lets the retriever choose a
                            // frame, and returns null when it can't decode one.
                            final Bitmap bitmap = media.getFrameAtTime();
                            if (bitmap == null) {
                                Log.d(TAG, "bitmap为null");
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // release sits in finally, so the retriever's native resources are
                            // freed even when setDataSource or frame extraction throws.
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }

        ImageLoader.loadImage(activity, dynamic.getPhotoUrl(), holder.onlyOneImage);
        // Only "Y" counts as liked; any other value shows the unliked icon.
        if (dynamic.getIsLike().equals("Y")) {//已点赞
            holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            holder.likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        holder.llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes only go one way, so tapping a liked post does nothing. The icon, model
                // flag and count change locally before the server replies, and a failed request is
                // only logged.
                if (!dynamic.getIsLike().equals("Y")) {
                    holder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    postToServer("/api/dynamic/like/ok", dynamic.getDynamicid());//点赞
                    dynamic.setIsLike("Y");
                    holder.likeNum.setText((dynamic.getLikeNum() + 1) + "");
                    dynamic.setLikeNum(dynamic.getLikeNum() + 1);

                    // r in 0..9 reads likeWeights; value 0 at four indexes means sendLike runs for
                    // about 40% of new likes.
                    int r = random.nextInt(10);
                    int action = likeWeights[r];
                    if (action == 0){
                        chatClient.sendLike(String.valueOf(dynamic.getUserid()));
                    }
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            // Opens the same detail screen, with the same "DyEntity" extra, as bindDetailClick.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamic);
                context.startActivity(intent);
            }
        });

        holder.fl_dynamic_photo.setOnClickListener(new View.OnClickListener() {
            // The whole image frame also opens the detail screen, so a tap outside onlyOneImage
            // still navigates.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", dynamic);
                context.startActivity(intent);
            }
        });

        //头像圆形
        Glide.with(activity).load(dynamic.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.photo) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overrides Glide's setResource so the center-cropped avatar is shown as a
                // circular RoundedBitmapDrawable instead of a square bitmap.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.photo.setImageDrawable(circularBitmapDrawable);
            }
        });
        holder.tvNumber.setText(dynamic.getCommentNum() + "");
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public DynamicAdapter.RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_dynamic_recommend without attaching it to parent, as RecyclerView
        // requires; viewType does not change the layout.
        lastHolder =  (new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_recommend, parent, false)));
        return lastHolder;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_dynamic_photo)
        FrameLayout fl_dynamic_photo;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.attention)
        TextView mAttention;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.onlyOneImage)
        ImageView onlyOneImage;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.like_num)
        TextView likeNum;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.top_info)
        LinearLayout topInfo;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;

        @BindView(R.id.ll_liked)
        LinearLayout llLiked;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for attention clicks; the adapter passes only true.
     */
    public interface AttentionListener {
        void onAttentionChanged(boolean isAttention);
    }
}
