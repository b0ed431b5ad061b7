/*
 * Shows one posted date entry in detail and lets the user answer it, comment on it, or open the
 * poster's profile. onCreate reads a ChatPeopleEntity from the intent and builds the comment list:
 * generated entries for other people's posts, or the post's own comment list when isMe. It then
 * fills the header views. onResume redraws the answerer avatar row and count through
 * refreshCommission each time the screen returns. Almost all per-post state lives in SpUtils under
 * keys built from the poster's userid and createTime, so generated comments, picked photos and
 * answered flags persist between launches, and an answer is completed by a CommissionEvent
 * received over EventBus.
 */
package nectarine.data.chitchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.config.RecyclerViewBugLayoutManager;
import nectarine.data.chitchat.event.model.CommissionEvent;
import nectarine.data.chitchat.ui.adapter.CommentTalkAdapter;
import nectarine.data.chitchat.ui.adapter.MyAppointAdapter;
import nectarine.data.chitchat.ui.app.ChatApplication;
import nectarine.data.chitchat.ui.dialog.CoinDialog;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.ui.entity.CommentTalkEntity;
import nectarine.data.chitchat.ui.entity.DateBeanCommentEntity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.ImageLoader;
import nectarine.data.chitchat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener itself, so a single onClick switch on the view id handles the
 * back arrow, avatar, answer, cancel, comment and send controls.
 */
public class ChatPeopleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.ivBgPhoto)
    ImageView ivBgPhoto;
    @BindView(R.id.tvPeopleName)
    TextView tvPeopleName;
    @BindView(R.id.tvChatAge)
    TextView tvChatAge;
    @BindView(R.id.tvPeopleAddress)
    TextView tvPeopleAddress;
    @BindView(R.id.tvPeopleKM)
    TextView tvPeopleKM;
    @BindView(R.id.tvReleaseTime)
    TextView tvReleaseTime;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvContentDate)
    TextView tvContentDate;
    @BindView(R.id.tvContentAddress)
    TextView tvContentAddress;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.commissionRelayout)
    RelativeLayout commissionRelayout;
    @BindView(R.id.tvSeeNum)
    TextView tvSeeNum;
    @BindView(R.id.llOne)
    LinearLayout llOne;
    @BindView(R.id.llTwo)
    LinearLayout llTwo;
    @BindView(R.id.tvCancleChat)
    TextView tvCancleChat;
    @BindView(R.id.llAnswer)
    LinearLayout llAnswer;
    @BindView(R.id.tvAnswer)
    TextView tvAnswer;
    @BindView(R.id.tvCommissionNum)
    TextView tvCommissionNum;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.inputContainer)
    RelativeLayout inputContainer;
    @BindView(R.id.msg_edit)
    EditText msg_edit;
    @BindView(R.id.msg_send)
    Button msg_send;

    /**
     * image_1 to image_5 form the answerer avatar row; readIntentExtras groups them into images in
     * layout order.
     */
    @BindView(R.id.image_1)
    ImageView image_1;

    @BindView(R.id.image_2)
    ImageView image_2;

    @BindView(R.id.image_3)
    ImageView image_3;

    @BindView(R.id.image_4)
    ImageView image_4;

    @BindView(R.id.image_5)
    ImageView image_5;

    @BindView(R.id.comment_scroll)
    ScrollView scrollView;

    /**
     * True when the shown post is the current user's own, from the "isme" extra; it hides the
     * comment button and switches the list to MyAppointAdapter.
     */
    private boolean isMe;
    private ChatPeopleEntity chatPeople;
    /**
     * Stored answered flag for this post; bindViews unboxes it, so readIntentExtras must assign it
     * first.
     */
    private Boolean answered;
    private CommentTalkAdapter commentAdapter;
    /**
     * Running offset in minutes added to createTime for each comment date; every addComment call
     * grows it by timePerComment / 60.
     */
    private int elapsedMinutes = 0;
    /**
     * Backing list handed to CommentTalkAdapter; addComment appends to it and notifies by its last
     * index.
     */
    private List<CommentTalkEntity> talkList = new ArrayList<>();
    /**
     * Holds the msg_edit text, which the send button copies here just before addComment(true)
     * reads it.
     */
    private String pendingMessage = "";

    private ImageView[] images;
    /**
     * Visible subset of images, rebuilt by setImageBgList; setImageUrlByPos and refreshCommission
     * index into it, so they must run after it.
     */
    private ImageView[] shownImages;


    /**
     * Puts the user's own photo, unblurred and circular, into slot shownImages[pos]. A pos below 0, or
     * a what above 5, falls back to slot 0. pos 5 reads a separate stored URL into the last slot.
     * Any pos above 5 does nothing.
     */
    private void setImageUrlByPos(int what, int pos) {
        String url;
        int slot = 0;
        if (what > 5 || pos < 0) {
            slot = 0;
        } else {
            slot = pos;
        }
        if (slot < 5 && slot >= 0) {
            // Uses the current user's stored photo with no blur, unlike the blurred images set by
            // setImageBgList.
            url = SpUtils.get(ChatPeopleDetailActivity.this, "photoUrl", "");
            GenericRequestBuilder request = Glide.with(ChatPeopleDetailActivity.this)
                    .load(url)
                    .asBitmap()
                    .centerCrop();
            // Copied to an effectively final local so the anonymous target can capture it.
            int finalSlot = slot;
            request.into(new BitmapImageViewTarget(shownImages[slot]) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    shownImages[finalSlot].setImageDrawable(circularBitmapDrawable);
                }
            });

        } else if (slot == 5) {

            // This key joins "_5" and createTime with no separator, matching the per-photo keys
            // written by refreshCommission.
            url = SpUtils.get(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_5" + chatPeople.getCreateTime(), "");

            GenericRequestBuilder request = Glide.with(ChatPeopleDetailActivity.this)
                    .load(url)
                    .asBitmap()
                    .centerCrop();
            // Slot 5 has no view of its own, so the last slot, index 4, receives this image.
            request.into(new BitmapImageViewTarget(shownImages[4]) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    shownImages[4].setImageDrawable(circularBitmapDrawable);
                }
            });

        }

    }

    /**
     * Shows min(what, 5) blurred circular images taken from urls, in order. All five views are
     * hidden first, so slots beyond the count stay invisible. Afterwards only the first min(what,
     * 5) entries of shownImages are non-null, so urls must hold at least that many entries.
     */
    private void setImageBgList(int what, String[] urls) {
        for (ImageView image : images) {
            image.setVisibility(View.INVISIBLE);
        }
        int count = what;
        // Five or more reuse the images array itself rather than a reordered copy, so all five
        // views are shown in layout order.
        if (what >= 5) {
            shownImages = images;
            count = 5;
        } else {
            Log.e("ChatPeopleActivity", "setImageBgList length : " + what);
            // With what = 2, start is 3: shownImages[0] becomes image_4, shownImages[1] becomes image_5,
            // and shownImages[2..4] stay null. With what 0 or below, no entry is filled.
            int start = 5 - what;
            shownImages = new ImageView[5];
            // keep the last "what" image views, moved to the front
            for (int i = 0, j = start; j < 5; j++, i++) {
                shownImages[i] = images[j];
            }

        }

        // Each Glide load finishes asynchronously; its target wraps the blurred, center-cropped
        // bitmap in a circular RoundedBitmapDrawable.
        for (int j = 0; j < count; j++) {
            // j is copied because the anonymous target can only capture an effectively final
            // value.
            final int finalI = j;
            shownImages[j].setVisibility(View.VISIBLE);
            GenericRequestBuilder request = Glide.with(ChatPeopleDetailActivity.this)
                    .load(urls[j])
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(this, 14, 4));
            request.into(new BitmapImageViewTarget(shownImages[finalI]) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    shownImages[finalI].setImageDrawable(circularBitmapDrawable);
                }
            });

        }


    }

    //    隐藏软键盘
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On each ACTION_DOWN outside the focused EditText the keyboard is hidden, but the event still
     * goes to super, so the tapped view receives it as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText focus, so v is non-null when
            // getWindowToken runs.
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the EditText's rectangle in window coordinates. The bounds are
     * exclusive, so a tap exactly on an edge counts as outside. Example: an EditText at (0, 1500)
     * sized 1080x120 spans y 1500 to 1620, so a down event at y 1400 returns true.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //get input edit text location
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /**
     * Read from the "isfrist" extra; its only effect is to show the coin dialog.
     */
    private boolean isFirst;

    private void showFirstAppointDialog() {
        // The "coin.show" setting defaults to "off", so the dialog appears only after some other
        // value has been stored.
        String coin_show = SpUtils.get(ChatApplication.getContext(), "coin.show", "off");
        if (!coin_show.equals("off")) {
            new CoinDialog(this, "首次发布约会", "金币 +30").show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When AppUtils.secureScreen is set, FLAG_SECURE blocks screenshots of this window.
        if (AppUtils.secureScreen==true) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_chat_people_detail);
        // Views must be bound before readIntentExtras runs, because it already uses llComment and
        // the five image views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so getCommissionEvent fires only while
        // this screen exists.
        EventBus.getDefault().register(this);
        scrollView.smoothScrollTo(0, 0);

        // The order matters. readIntentExtras sets chatPeople, isMe, commentCount and talkKey.
        // setupRecyclers creates commentAdapter. loadComments needs both, and bindViews reads
        // answered.
        readIntentExtras();
        setupRecyclers();
        loadComments();
        bindViews();
        ivLeft.setOnClickListener(this);
        llComment.setOnClickListener(this);
        tvCancleChat.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        // A non-empty PushAnchorFilter.lastTag replaces the address line; otherwise
        // tvPeopleAddress keeps its layout text.
        if (!PushAnchorFilter.lastTag.equals("")) {
            tvPeopleAddress.setText("" + PushAnchorFilter.lastTag);

        }

    }

    /**
     * Rewrites the stored chat list without any entry for userid, so duplicates for that user all
     * go. A userid of 0 or an empty store leaves storage untouched.
     */
    public void removeChatEntry(long userid) {
        String old = SpUtils.get(this, "ChatListData", "");
        if (userid == 0 || TextUtils.isEmpty(old)) return;
        List<ChatPeopleEntity> list = JSON.parseArray(old, ChatPeopleEntity.class);
        Iterator<ChatPeopleEntity> it = list.iterator();
        while (it.hasNext()) {
            ChatPeopleEntity p = it.next();
            if (p.getUserid() == userid) {
                it.remove();
            }
        }
        SpUtils.put(this, "ChatListData", JSON.toJSONString(list));
    }

    /**
     * Appends p to the stored chat list without looking for an existing entry, so repeated calls
     * store the same user more than once.
     */
    public void saveChatEntry(ChatPeopleEntity p) {
        String old = SpUtils.get(this, "ChatListData", "");
        List<ChatPeopleEntity> list = TextUtils.isEmpty(old) ? new ArrayList<>() : JSON.parseArray(old, ChatPeopleEntity.class);
        list.add(p);
        SpUtils.put(this, "ChatListData", JSON.toJSONString(list));
    }

    /**
     * With self true, uses the user's name, photo, the current date and pendingMessage, and also
     * appends this single entry to the list stored under talkKey. With self false, picks a random
     * name and photo and dates the entry createTime plus elapsedMinutes; loadComments stores those
     * entries in bulk. Example: a post 3600 seconds old with commentCount 4 gives timePerComment
     * 900, so the generated entries are dated 15, 30, 45 and 60 minutes after createTime.
     */
    public void addComment(boolean self) {
        // Integer division: a timePerComment below 60 seconds adds 0, so several comments then
        // share one date.
        this.elapsedMinutes += (this.timePerComment / 60);
        CommentTalkEntity bean = new CommentTalkEntity();
        String talkName;
        String talkPhoto;
        if (self) {
            talkName = SpUtils.get(getApplicationContext(), "userName", "");
            talkPhoto = SpUtils.get(getApplicationContext(), "photoUrl", "");
            bean.setDate(DateUtils.now());
            bean.setMsg(this.pendingMessage);
        } else {
            talkName = AppUtils.getNames()[AppUtils.randomInt(0, AppUtils.getNames().length)];
            talkPhoto = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            bean.setDate(DateUtils.addMinutes(chatPeople.getCreateTime(), this.elapsedMinutes));

        }
        if (self) {
            // A self comment numbers itself from the adapter's data size and a generated one from
            // talkList's size, each giving the next 1-based position in that list.
            bean.setTalkCount(commentAdapter.getData().size() + 1);
        } else {
            bean.setTalkCount(talkList.size() + 1);
        }

        bean.setTalkName(talkName);
        bean.setTalkPhoto(talkPhoto);
        bean.setSelf(self);
        talkList.add(bean);
        if (self) {
            String old = SpUtils.get(ChatApplication.getContext(), this.talkKey, "");
            List<CommentTalkEntity> list = TextUtils.isEmpty(old) ? new ArrayList<>() : JSON.parseArray(old, CommentTalkEntity.class);
            list.add(bean);
            SpUtils.put(ChatApplication.getContext(), this.talkKey, JSON.toJSONString(list));
        }
        commentAdapter.notifyItemInserted(talkList.size() - 1);
    }

    private List<DateBeanCommentEntity> appointList = new ArrayList<>();

    /**
     * Reads the post and flags from the intent and derives every per-post value the other setup
     * methods use. The "detailList" extra must hold a ChatPeopleEntity, because it is dereferenced
     * right away.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        this.chatPeople = (ChatPeopleEntity) intent
                .getSerializableExtra("detailList");
        chatPeople.getAge();
        isMe = intent
                .getBooleanExtra("isme", false);
        isFirst = intent.getBooleanExtra("isfrist", false);
        if (isFirst) {
            showFirstAppointDialog();
        }
        if (isMe) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
        }
        // The answered-flag key concatenates userid and createTime with no separator;
        // getCommissionEvent and the cancel button write the same key.
        answered = SpUtils.get(this, "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), false);
        // commentCount is the post's comment figure capped at maxComment; for example, comment 40
        // with maxComment 25 gives 25.
        commentCount = chatPeople.getComment();
        if (chatPeople.getMaxComment() <= commentCount) {
            commentCount = chatPeople.getMaxComment();
        }
        // Grouped only after ButterKnife.bind, so the array holds the bound views.
        images = new ImageView[]{image_1, image_2, image_3, image_4, image_5};
        Log.d("ChatPeopleActivity", "create time : " + chatPeople.getCreateTime());

        // The view count is capped the same way; for example, looked 120 with maxLooked 99 shows
        // 99.
        int looked = chatPeople.getLooked();
        if (looked > chatPeople.getMaxLooked()) looked = chatPeople.getMaxLooked();
        tvSeeNum.setText(looked + getString(R.string.one_people_see));
        // Spreads the post's age evenly across its comments. With commentCount 0 the integer
        // division throws ArithmeticException, which is caught along with any other failure and
        // gives 60 seconds per comment.
        try {
            this.timePerComment = DateUtils.getDurationSeconds(chatPeople.getCreateTime())
                    / commentCount;
        } catch (Exception e) {
            this.timePerComment = 60;
        }
        // Names the stored comment list for this post; loadComments and addComment(true) both read
        // and write it.
        this.talkKey = "talk_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime();
    }

    /**
     * Seconds between generated comment dates, set only in readIntentExtras.
     */
    private long timePerComment;
    private String talkKey;

    /**
     * EventBus handler that completes an answer. It marks the post answered, raises the answerer
     * count, sends the event's message or the intro text to the poster, stores the post in the
     * chat list and swaps llTwo for llOne. It reads the "appoint_count_" value keyed by userid and
     * name, but writes the result under "appoint_index_" keyed by userid alone. Example: a stored
     * count of 3 writes index 4 and shows "应约 4".
     */
    @Subscribe
    public void getCommissionEvent(CommissionEvent event) {
        chatPeople.setBtnClick(true);
        SpUtils.put(this, "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), true);
        int appointCount = SpUtils.get(this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), 0);
        appointCount += 1;
        SpUtils.put(this, "appoint_index_" + chatPeople.getUserid(), appointCount);
        // A count of 10 or more shows a "10+" label, the same rule refreshCommission uses.
        if (appointCount < 10) {
            tvCommissionNum.setText("应约 " + appointCount);
        } else {
            tvCommissionNum.setText("应约 10+");
        }
        String msg;
        if (event.getMessage() != null) {
            msg = event.getMessage();

        } else {
            msg = ChatTemplates.getIntroText();
        }
        AppUtils.sendAppointMessage(ChatPeopleDetailActivity.this, msg, chatPeople.getUserid() + "", AppUtils.getUserId(ChatPeopleDetailActivity.this), true);
        saveChatEntry(chatPeople);
        llTwo.setVisibility(View.GONE);
        llOne.setVisibility(View.VISIBLE);
    }


    /**
     * Recomputes the answerer count and redraws the avatar row. datasize is the post's tax capped
     * at maxTax, plus one when appoint_index is positive. The first call for a post picks five
     * random photos and stores them with an "OK" marker; later calls reuse the stored photos.
     * Example: tax 2, maxTax 5 and appointIndex 1 give datasize 3, so setImageBgList shows image_3
     * to image_5 and setImageUrlByPos(3, 2) puts the user's own photo into image_5.
     */
    public void refreshCommission() {
        long tax = chatPeople.getTax();
        int datasize;
        if (tax > chatPeople.getMaxTax()) {
            datasize = chatPeople.getMaxTax();
        } else {
            datasize = (int) tax;
        }
        int appointIndex = SpUtils.get(this, "appoint_index_" + chatPeople.getUserid(), 0);
        if (appointIndex > 0) datasize += 1;
        // count is the datasize saved by the previous call, used below to detect growth.
        int count = SpUtils.get(this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), 0);
        if (chatPeople.getCreateTime() != null) {
            chatPeople.getCreateTime().substring(0, 10);
        }
        String newAdd = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime(), "");
        // The marker key joins userid and createTime with "_", unlike the per-photo keys, where
        // "_1" to "_5" run straight into createTime.
        if (newAdd.length() <= 0) {
            Log.d("pos之数量之谜", "生成新的图片链接");

            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime(), "OK");
            SpUtils.put(this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), datasize);

            String image_pic_1 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String image_pic_2 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String image_pic_3 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String image_pic_4 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];
            String image_pic_5 = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];

            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_1" + chatPeople.getCreateTime(), image_pic_1);
            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_2" + chatPeople.getCreateTime(), image_pic_2);
            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_3" + chatPeople.getCreateTime(), image_pic_3);
            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_4" + chatPeople.getCreateTime(), image_pic_4);
            SpUtils.put(this, "img_" + chatPeople.getUserid() + "_5" + chatPeople.getCreateTime(), image_pic_5);

            setImageBgList(datasize, new String[]{image_pic_1, image_pic_2, image_pic_3, image_pic_4, image_pic_5});
            if (appointIndex > 0) {
                setImageUrlByPos(datasize, datasize - appointIndex);
            }

        } else {
            Log.d("pos之数量之谜", "使用存储过的图片");

            String image_pic_1 = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_1" + chatPeople.getCreateTime(), "");
            String image_pic_2 = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_2" + chatPeople.getCreateTime(), "");
            String image_pic_3 = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_3" + chatPeople.getCreateTime(), "");
            String image_pic_4 = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_4" + chatPeople.getCreateTime(), "");
            String image_pic_5 = SpUtils.get(this, "img_" + chatPeople.getUserid() + "_5" + chatPeople.getCreateTime(), "");

            setImageBgList(datasize, new String[]{image_pic_1, image_pic_2, image_pic_3, image_pic_4, image_pic_5});
            // When the count rose by two or more since the last call, the first visible slot gets
            // a fresh random blurred photo. Example: a stored 2 and a new 4 give a difference of
            // 2, so shownImages[0] is reloaded, while a rise of 1 keeps the stored pictures. The
            // new photo is not saved, so the next call shows the stored one again.
            if (datasize - count > 1) {
                String image_pic_new = AppUtils.getPhotos()[new Random().nextInt(AppUtils.getPhotos().length)];

                GenericRequestBuilder request = Glide.with(ChatPeopleDetailActivity.this)
                        .load(image_pic_new)
                        .asBitmap()
                        .centerCrop()
                        .transform(new BlurTransformation(this, 14, 4));
                request.into(new BitmapImageViewTarget(shownImages[0]) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        shownImages[0].setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
            if (appointIndex > 0) {
                setImageUrlByPos(datasize, datasize - appointIndex);
            }
            // Saved after drawing, so the next call compares against this datasize.
            SpUtils.put(this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), datasize);

        }
        if (datasize < 10) {
            tvCommissionNum.setText("应约 " + datasize);
        } else {
            tvCommissionNum.setText("应约 10+");
        }

    }

    /**
     * Comment figure capped at maxComment; the llComment handler compares it with the adapter size
     * to tell whether the user has already commented.
     */
    private long commentCount = 0;

    public void loadSelfComments() {
    }

    /**
     * Installs the list adapter. For other people's posts it keeps CommentTalkAdapter over
     * talkList and returns early. For the user's own post it copies the post's comment list into
     * appointList, numbering entries from 1, and replaces the adapter with MyAppointAdapter; a
     * child click there opens AnchorDetailActivity for that commenter.
     */
    public void setupRecyclers() {
        this.commentAdapter = new CommentTalkAdapter(this.talkList);
        this.commentRecycler.setAdapter(commentAdapter);
        if (!isMe) {
            RecyclerViewBugLayoutManager lm = new RecyclerViewBugLayoutManager(this);
            this.commentRecycler.setLayoutManager(lm);
            // With nested scrolling disabled, the RecyclerView does not dispatch nested scroll
            // events to its parents.
            commentRecycler.setNestedScrollingEnabled(false);
            return;
        }
        if (this.chatPeople.getCommentList() != null && this.chatPeople.getCommentList().size() > 0) {
            for (int i = 0; i < this.chatPeople.getCommentList().size(); i++) {
                this.appointList.add(this.chatPeople.getCommentList().get(i));
                // appointList is empty on this single call from onCreate, so get(i) is the element
                // just added.
                this.appointList.get(i).setCommentCount(i + 1);
            }
        }


        RecyclerViewBugLayoutManager lm = new RecyclerViewBugLayoutManager(this);
        this.commentRecycler.setLayoutManager(lm);
        appointAdapter = new MyAppointAdapter(appointList);
        this.commentRecycler.setAdapter(appointAdapter);

        appointAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ChatPeopleDetailActivity.this, AnchorDetailActivity.class);
                intent.putExtra("userid", appointAdapter.getData().get(position).getAnchorId() + "");
                intent.putExtra("name", appointAdapter.getData().get(position).getName());
                intent.putExtra("chatDataDetail", appointAdapter.getData().get(position).getCreateTime());
                intent.putExtra("anchorType", "voice");

                ChatPeopleDetailActivity.this.startActivity(intent);
            }
        });


        int count = this.appointAdapter.getData().size();
        this.tvCommentNum.setText(count + getString(R.string.talkTag));

    }

    private MyAppointAdapter appointAdapter;

    /**
     * Fills talkList for another person's post and sets the comment label. With commentCount 0,
     * only stored comments are shown. Otherwise the first visit generates commentCount entries
     * through addComment(false) and stores the whole list under talkKey, and later visits load
     * that list, including any comment the user added. A post without createTime gets no comments
     * and no label update.
     */
    public void loadComments() {
        if (!isMe) {
            if (chatPeople.getCreateTime() != null) {
                String old = SpUtils.get(ChatApplication.getContext(), this.talkKey, "");
                long count = commentCount;
                boolean isEmpty = TextUtils.isEmpty(old);

                if (count == 0) {
                    if (!isEmpty) {
                        this.talkList.addAll(JSON.parseArray(old, CommentTalkEntity.class));
                        this.commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (isEmpty) {
                        for (int i = 0; i < this.commentCount; i++) {
                            addComment(false);
                        }
                        SpUtils.put(ChatApplication.getContext(), this.talkKey, JSON.toJSONString(this.talkList));
                    } else {
                        this.talkList.addAll(JSON.parseArray(old, CommentTalkEntity.class));
                        this.commentAdapter.notifyDataSetChanged();
                    }
                }
                // Shows commentCount while the list is still empty but comments are expected;
                // otherwise shows the real list size.
                if (this.commentAdapter.getData() == null || (this.commentAdapter.getData().size() == 0 && this.commentCount > 0)) {
                    this.tvCommentNum.setText(this.commentCount + getString(R.string.talkTag));
                } else {
                    int cms = commentAdapter.getData().size();

                    tvCommentNum.setText(cms + getString(R.string.talkTag));

                }

            }
        } else {
            loadSelfComments();
        }
    }

    public void bindViews() {

        this.tvPeopleName.setText(chatPeople.getName());
        LinearLayout ll;
        // show_order selects llOne, the answered state, only when the stored flag is set and the
        // post is not the current user's; every other case shows llTwo.
        boolean show_order = answered && (!TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), chatPeople.getUserid() + ""));
        ll = show_order ? llOne : llTwo;
        ll.setVisibility(View.VISIBLE);


        if (!isMe) {
            // The current user's own post reached with isMe false: age comes from settings, the
            // answer bar turns pink with a look-answers label, the answer count is hidden and the
            // distance reads zero.
            if (TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), chatPeople.getUserid() + "")) {
                this.tvChatAge.setText(SpUtils.get(getApplicationContext(), "age", "") + "");
                tvAnswer.setText(R.string.look_answer);
                this.llAnswer.setBackgroundColor(ContextCompat.getColor(this, R.color.pink));
                this.llAnswer.setOnClickListener(null);
                commissionRelayout.setVisibility(View.GONE);
                this.tvPeopleKM.setText(R.string.zero_km);
            } else {
                this.tvChatAge.setText(SpUtils.get(this, "age_" + chatPeople.getUserid(), chatPeople.getAge() + ""));
            }
        } else {
            this.llAnswer.setVisibility(View.VISIBLE);
        }
        // Attached in every case, so it replaces the null listener set above and onClick decides
        // what a tap does.
        this.llAnswer.setOnClickListener(this);
        if ((chatPeople.getCreateTime() != null)) {
            // With a createTime, the release line shows a relative time plus a suffix; otherwise
            // it shows the raw time string.
            this.tvReleaseTime.setText(DateUtils.formatRelative(this.chatPeople.getCreateTime()) + getString(R.string.publish));
        } else {
            this.tvReleaseTime.setText(this.chatPeople.getTime());
        }
        this.tvContent.setText(this.chatPeople.getContent());
        this.tvContentDate.setText(this.chatPeople.getTime());
        this.tvContentAddress.setText(this.chatPeople.getAddress());
        AppUtils.loadAvatar(this.ivPhoto, this, this.chatPeople.getPhoto());
        // The background falls back to the avatar photo when photoBg is empty or null.
        ImageLoader.loadBackground(this, TextUtils.isEmpty(this.chatPeople.getPhotoBg()) ? this.chatPeople.getPhoto() : this.chatPeople.getPhotoBg(), this.ivBgPhoto);
        inputContainer.setOnClickListener(this);
        msg_send.setOnClickListener(this);
    }

    /**
     * Dispatches every registered view by id. Cases that return handle themselves; the two that
     * break, answering one's own post and commenting twice, assign toast first, and it is shown
     * after the switch.
     */
    @Override
    public void onClick(View v) {
        Toast toast;
        switch (v.getId()) {
            case R.id.inputContainer:
                inputContainer.setVisibility(View.GONE);
                return;
            case R.id.ivLeft:
                finish();
                return;
            // Cancelling clears the answered flag and leaves the poster out of the stored chat
            // list: saveChatEntry appends the post, then removeChatEntry drops every entry with
            // that userid. Zeroing appoint_index before refreshCommission removes the extra
            // answerer and the user's photo from the row.
            case R.id.tvCancleChat:
                Toast.makeText(this, "成功取消应约", Toast.LENGTH_SHORT).show();
                llTwo.setVisibility(View.VISIBLE);
                llOne.setVisibility(View.GONE);
                chatPeople.setBtnClick(false);
                SpUtils.put(this, "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), false);
                saveChatEntry(chatPeople);
                removeChatEntry(chatPeople.getUserid());
                SpUtils.put(this, "appoint_index_" + chatPeople.getUserid(), 0);
                refreshCommission();
                return;
            case R.id.ivPhoto:
                if (!TextUtils.equals(SpUtils.get(getApplicationContext(), "userid", ""), chatPeople.getUserid() + "")) {
                    Intent intent;
                    // Userids above 1000000 open RealAnchorDetailActivity, which also receives the
                    // photo URL; smaller ids open AnchorDetailActivity. A tap on the user's own
                    // avatar does nothing.
                    if (chatPeople.getUserid() > 1000000L) {
                        intent = new Intent(ChatPeopleDetailActivity.this, RealAnchorDetailActivity.class);
                        intent.putExtra("userid", chatPeople.getUserid() + "");
                        intent.putExtra("name", chatPeople.getName());
                        intent.putExtra("chatDataDetail", chatPeople.getTime());
                        intent.putExtra("chatDataAddress", chatPeople.getAddress());
                        intent.putExtra("photoUrl", chatPeople.getPhoto());

                    } else {
                        intent = new Intent(ChatPeopleDetailActivity.this, AnchorDetailActivity.class);
                        intent.putExtra("userid", chatPeople.getUserid() + "");
                        intent.putExtra("name", chatPeople.getName());
                        intent.putExtra("chatDataDetail", chatPeople.getTime());
                        intent.putExtra("chatDataAddress", chatPeople.getAddress());
                    }
                    intent.putExtra("anchorType", "voice");
                    ChatPeopleDetailActivity.this.startActivity(intent);
                }
                return;
            case R.id.msg_send:
                // Empty text shows a toast instead of adding a comment. A sent comment closes the
                // input and refreshes the label from the adapter size.
                if (msg_edit.getText() != null && !msg_edit.getText().toString().isEmpty()) {
                    this.pendingMessage = msg_edit.getText().toString();
                    addComment(true);

                    inputContainer.setVisibility(View.GONE);
                    int count = commentAdapter.getData().size();
                    tvCommentNum.setText(count + getString(R.string.talkTag));
                    msg_edit.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
                }

                return;
            case R.id.llAnswer:
                Log.i("2021年5月10日", "onClick: ");
                if (this.isMe) {
                    Log.i("2021年5月10日", "onClick: ");
                    toast = Toast.makeText(this, "无法应约自己哦~", Toast.LENGTH_SHORT);
                    break;
                } else {
                    Intent intent = new Intent(ChatPeopleDetailActivity.this, CommissionActivity.class);
                    startActivity(intent);
                    return;
                }
            case R.id.llComment:
                // Commenting needs a nonzero "vip" setting.
                int vip = SpUtils.get(getApplicationContext(), "vip", 0);
                if (vip == 0) {
                    Toast.makeText(ChatPeopleDetailActivity.this, "评论仅对VIP用户开放", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After the user's own comment the adapter holds one more entry than commentCount,
                // so a mismatch is read as already commented.
                if (commentCount != commentAdapter.getData().size()) {
                    toast = Toast.makeText(this, "您已经参与过评论", Toast.LENGTH_SHORT);
                    break;
                } else {
                    inputContainer.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                return;
        }
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so the avatar row shows any answer
        // or cancel since the last visit.
        refreshCommission();
    }
}
