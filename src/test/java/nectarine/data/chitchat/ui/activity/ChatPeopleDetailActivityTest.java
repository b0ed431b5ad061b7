/*
 * Tests a date post's detail screen. open signs in ME, builds the activity from a post made by
 * post, and keeps its controller so the @After hook can tear it down. The first two tests apply
 * and cancel, through CommissionActivity or a posted CommissionEvent, and check counts and
 * SharedPreferences entries keyed by poster id and creation time. The third checks that generated
 * comments are spread evenly and kept, the fourth covers VIP-only, one-time comments, and the last
 * opens the user's own post.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.event.model.CommissionEvent;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.ui.entity.CommentTalkEntity;
import nectarine.data.chitchat.ui.entity.DateBeanCommentEntity;
import nectarine.data.chitchat.ui.fragment.NavMessageFragment;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J10: a date post's detail, applying through CommissionActivity, its comments and the own-post view. */
@RunWith(RobolectricTestRunner.class)
public class ChatPeopleDetailActivityTest {
    /**
     * The signed-in user; the own-post test makes a post with this id.
     */
    private static final String ME = "20001001";
    /**
     * Every controller open builds, in order; close tears them all down after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** Screens still subscribed to EventBus would take the next test's CommissionEvent. */
    @After
    public void close() {
        // Runs the rest of each screen's lifecycle in order, pause then stop then destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** A post of userid made two hours ago: comments (at most 4) and applications (tax, at most 20). */
    private static ChatPeopleEntity post(long userid, int comments, int tax) {
        // The JSON sets the caps the screen applies: maxComment 4, maxTax 20, and looked 500
        // against maxLooked 99, shown as 99 in the third test.
        ChatPeopleEntity p = JSON.parseObject("{name:'小鹿',maxComment:4,maxTax:20,looked:500,maxLooked:99}", ChatPeopleEntity.class);
        p.setUserid(userid);
        // Two hours back gives 120 minutes for generated comments to be spread over.
        p.setCreateTime(DateUtils.addMinutes(DateUtils.now(), -120));
        p.setComment(comments);
        p.setTax(tax);
        return p;
    }

    /**
     * Signs in before building, since the screen reads the user when it is created.
     */
    private ChatPeopleDetailActivity open(ChatPeopleEntity post, boolean isMe, boolean first) {
        TestApp.signIn(ME);
        Intent intent = new Intent(app(), ChatPeopleDetailActivity.class)
                .putExtra("detailList", post).putExtra("isme", isMe).putExtra("isfrist", first);
        opened.add(Robolectric.buildActivity(ChatPeopleDetailActivity.class, intent).setup());
        // The last controller in the list is the one just built.
        return (ChatPeopleDetailActivity) opened.get(opened.size() - 1).get();
    }

    private static String text(ChatPeopleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(ChatPeopleDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void applyingSendsTheIntroToTheAnchor() throws Exception {
        // Poster 2 with 3 applications: applying should raise the shown count to 4.
        ChatPeopleEntity post = post(2, 0, 3);
        ChatPeopleDetailActivity detail = open(post, false, false);
        assertEquals("应约 3", text(detail, R.id.tvCommissionNum));
        click(detail.findViewById(R.id.llAnswer));
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommissionActivity.class.getName(), apply.getComponent().getClassName());

        // Building CommissionActivity from the intent the detail started gives it the same extras.
        CommissionActivity commission = Robolectric.buildActivity(CommissionActivity.class, apply).setup().get();
        // Confirming finishes CommissionActivity, and the detail updates at once: llOne replaces
        // llTwo and the count goes from 3 to 4.
        click(commission.findViewById(R.id.commission_ok));
        assertTrue(commission.isFinishing());
        assertEquals(View.VISIBLE, shown(detail, R.id.llOne));
        assertEquals(View.GONE, shown(detail, R.id.llTwo));
        assertEquals("应约 4", text(detail, R.id.tvCommissionNum));
        // The answer is recorded three ways: a flag keyed "answer_" plus poster id plus creation
        // time, the post at the head of ChatListData, and the intro text in the poster's message
        // list.
        assertTrue(SpUtils.get(app(), "answer_2" + post.getCreateTime(), false));
        assertEquals(2, JSON.parseArray(SpUtils.get(app(), "ChatListData", ""), ChatPeopleEntity.class).get(0).getUserid());
        assertTrue(SpUtils.getString(app(), "2messageList", "").contains("我很有兴趣赴约,怎么联系你。"));

        // The messages tab reads the conversation back from the server.
        NavMessageFragment messages = TestApp.host(NavMessageFragment.newInstance());
        // loadRecords(false) asks the server, so the rendered texts are awaited until they hold
        // the poster's name and the intro.
        messages.loadRecords(false);
        TestApp.await(() -> TestApp.texts(messages.getView()).containsAll(Arrays.asList("小鹿", "我很有兴趣赴约,怎么联系你。")));
    }

    @Test
    public void typedAnswerIsSentAndCancelTakesItBack() {
        ChatPeopleEntity post = post(3, 0, 3);
        ChatPeopleDetailActivity detail = open(post, false, false);
        // The open detail screen takes the posted answer from the default bus and adds it to
        // poster 3's messages.
        EventBus.getDefault().post(new CommissionEvent("周六见"));
        assertTrue(SpUtils.getString(app(), "3messageList", "").contains("周六见"));

        // Cancel undoes each record: the flag turns false, ChatListData becomes "[]", the panels
        // swap back and the count returns to 3.
        click(detail.findViewById(R.id.tvCancleChat));
        assertEquals("成功取消应约", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(detail, R.id.llTwo));
        assertEquals(View.GONE, shown(detail, R.id.llOne));
        assertFalse(SpUtils.get(app(), "answer_3" + post.getCreateTime(), true));
        assertEquals("[]", SpUtils.get(app(), "ChatListData", ""));
        assertEquals("应约 3", text(detail, R.id.tvCommissionNum));
    }

    @Test
    public void generatedCommentsAreSpreadOverTheTimeSincePostingAndCountsCapped() {
        // 6 comments against maxComment 4 show as 4, 30 applications show as "10+", and looked 500
        // shows as 99.
        ChatPeopleEntity post = post(2, 6, 30);
        ChatPeopleDetailActivity detail = open(post, false, false);
        assertEquals("4条评论", text(detail, R.id.tvCommentNum));
        assertEquals("应约 10+", text(detail, R.id.tvCommissionNum));
        assertEquals("99人看过", text(detail, R.id.tvSeeNum));
        List<String> dates = new ArrayList<>();
        // Generated comments are kept under "talk_" plus poster id, "_" and creation time.
        String kept = SpUtils.get(app(), "talk_2_" + post.getCreateTime(), "");
        for (CommentTalkEntity t : JSON.parseArray(kept, CommentTalkEntity.class)) {
            dates.add(t.getDate());
        }
        // Four comments over 120 minutes land every 30 minutes, at +30, +60, +90 and +120.
        String at = post.getCreateTime();
        assertEquals(Arrays.asList(DateUtils.addMinutes(at, 30), DateUtils.addMinutes(at, 60),
                DateUtils.addMinutes(at, 90), DateUtils.addMinutes(at, 120)), dates);
        // The next visit shows the kept comments.
        View first = TestApp.row(open(post, false, false).findViewById(R.id.commentRecycler), 0);
        // A second open of the same post shows the first kept date in its first row, and the kept
        // string is unchanged, so nothing was regenerated.
        assertEquals(dates.get(0), ((TextView) first.findViewById(R.id.tvTalkTime)).getText().toString());
        assertEquals("made once, not again", kept, SpUtils.get(app(), "talk_2_" + post.getCreateTime(), ""));
    }

    @Test
    public void onlyVipMayCommentAndOnlyOnce() {
        // 4 comments, already at maxComment 4; the user's own comment still raises it to 5.
        ChatPeopleEntity post = post(2, 4, 3);
        ChatPeopleDetailActivity detail = open(post, false, false);
        // Without vip the comment box stays hidden and a toast explains why.
        click(detail.findViewById(R.id.llComment));
        assertEquals("评论仅对VIP用户开放", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(detail, R.id.inputContainer));

        // With vip 1 the input opens; an empty send is refused, while a text send raises the count
        // and is kept with the generated comments.
        SpUtils.put(app(), "vip", 1);
        click(detail.findViewById(R.id.llComment));
        assertEquals(View.VISIBLE, shown(detail, R.id.inputContainer));
        click(detail.findViewById(R.id.msg_send));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.msg_edit)).setText("我也想去");
        click(detail.findViewById(R.id.msg_send));
        assertEquals("5条评论", text(detail, R.id.tvCommentNum));
        assertTrue(SpUtils.get(app(), "talk_2_" + post.getCreateTime(), "").contains("我也想去"));
        // A second comment attempt by the same user is refused.
        click(detail.findViewById(R.id.llComment));
        assertEquals("您已经参与过评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPostCannotBeAnsweredAndListsItsAppointments() {
        // With coin.show on, the first-visit dialog shows its coin line.
        SpUtils.put(app(), "coin.show", "on");
        ChatPeopleEntity post = post(Long.parseLong(ME), 0, 0);
        post.setCommentList(JSON.parseArray("[{anchorId:5,name:'酥酥欧尼'}]", DateBeanCommentEntity.class));
        // isme and isfrist both true open the own post on its first visit, which shows the coin
        // dialog checked next.
        ChatPeopleDetailActivity detail = open(post, true, true);
        assertTrue(TestApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("金币 +30"));
        // The one DateBeanCommentEntity becomes the post's one comment.
        assertEquals("1条评论", text(detail, R.id.tvCommentNum));

        click(detail.findViewById(R.id.llAnswer));
        assertEquals("无法应约自己哦~", ShadowToast.getTextOfLatestToast());
        // Tapping the commenter's photo opens AnchorDetailActivity with the comment's anchorId as
        // the userid extra.
        click(TestApp.row(detail.findViewById(R.id.commentRecycler), 0).findViewById(R.id.ivTalkPhoto));
        Intent anchor = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("5", anchor.getStringExtra("userid"));
    }
}
