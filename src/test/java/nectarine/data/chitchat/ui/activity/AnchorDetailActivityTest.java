/*
 * Opens an anchor's detail page with a userid, a call type and a distance extra, then checks its
 * greeting, chat, video and voice buttons. open is shared by all tests and returns only once the
 * name field is filled, since the profile comes back asynchronously. Greetings are checked through
 * SharedPreferences keys built from the anchor id, such as "hi_" plus the id and the id plus
 * "messageList". Voice calls are checked through the vip and coin values set before opening.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.model.entity.MessageBean;
import nectarine.data.chitchat.ui.service.MyGirlPagerService;
import nectarine.data.chitchat.utils.SpUtils;

/** J20: an anchor's page, with its greeting (J8), chat and voice call buttons. */
@RunWith(RobolectricTestRunner.class)
public class AnchorDetailActivityTest {
    /**
     * The user every test signs in as; it reappears as the userId extra of the chat intent.
     */
    private static final String USER = "30000401";

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    private static AnchorDetailActivity open(String anchor) throws InterruptedException {
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class, new Intent(app(), AnchorDetailActivity.class)
                .putExtra("userid", anchor).putExtra("anchorType", "voice").putExtra("distance", "0.8")).setup().get();
        // The name is filled from the server's answer, so an empty name means the page has not
        // loaded yet.
        await(() -> !((TextView) detail.findViewById(R.id.name)).getText().toString().isEmpty());
        return detail;
    }

    @Test
    public void showsTheAnchorGreetsHerAndOpensTheChat() throws InterruptedException {
        signIn(USER);
        // The greeting draws on ChatTemplates, so both greeting tests build them the same way
        // before opening.
        ChatTemplates.buildTemplates(30, "杭州", "");
        AnchorDetailActivity detail = open("2");
        assertEquals("小鹿", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("23", ((TextView) detail.findViewById(R.id.age)).getText().toString());
        // The distance extra is shown with "km" appended: "0.8" becomes "0.8km".
        assertEquals("0.8km", ((TextView) detail.findViewById(R.id.distance)).getText().toString());
        click(detail.findViewById(R.id.hiFl));
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        // The greeting leaves a per-anchor flag and a one-message list whose only message is
        // marked as the user's own.
        assertTrue(SpUtils.getBoolean(app(), "hi_2", false));
        List<MessageBean> sent = JSON.parseArray(SpUtils.getString(app(), "2messageList", ""), MessageBean.class);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).isBeSelf());
        // The chat button passes the anchor id, the loaded name and the signed-in user to
        // MessageActivity.
        click(detail.findViewById(R.id.text_chat));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("friendId"));
        assertEquals("小鹿", chat.getStringExtra("targetName"));
        assertEquals(USER, chat.getStringExtra("userId"));
    }

    @Test
    public void aLikedAnchorIsGreetedOnThePushedPath() throws InterruptedException {
        signIn(USER);
        ChatTemplates.buildTemplates(30, "杭州", "");
        // An empty pushUserIds and the liked flag for anchor 3 set up the liked-anchor case this
        // test covers.
        MyGirlPagerService.pushUserIds.clear();
        SpUtils.putBoolean(app(), "3liked", true);
        AnchorDetailActivity detail = open("3");
        // A Random whose nextInt(bound) always returns bound - 1 makes the page's random choices
        // take their last option, e.g. 2 for a bound of 3, so the run repeats exactly.
        detail.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        click(detail.findViewById(R.id.hiFl));
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, JSON.parseArray(SpUtils.getString(app(), "3messageList", ""), MessageBean.class).size());
    }

    @Test
    public void videoWithAVirtualAnchorThatHasNoRealOneIsRefused() throws InterruptedException {
        signIn(USER);
        // Anchor 2 is opened without building templates; the video refusal comes back from the
        // server, so the toast is awaited, and no screen is started.
        AnchorDetailActivity detail = open("2");
        click(detail.findViewById(R.id.video_chat));
        await(() -> "该用户暂时未开通视频认证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void voiceCallNeeds300CoinsAndGoesToTheRealAnchor() throws InterruptedException {
        signIn(USER);
        // VIP with 299 coins is one short of the 300 a voice call needs, giving the balance toast;
        // at 300 the call proceeds.
        SpUtils.putInt(app(), "vip", 1);
        SpUtils.putInt(app(), "coin", 299);
        AnchorDetailActivity detail = open("7");
        click(detail.findViewById(R.id.btn_vip_after_chat_v));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        SpUtils.putInt(app(), "coin", 300);
        click(detail.findViewById(R.id.btn_vip_after_chat_v));
        // The call records the real anchor's id, 1000001, under anchor 7's special-ids key once
        // the server answers.
        await(() -> "1000001".equals(SpUtils.getString(app(), "7MessageSpecialIds", "")));
        // stops at the blank online-state literals (AnchorDetailActivity:1483): the online real anchor counts as busy
        await(() -> "当前用户忙碌".equals(ShadowToast.getTextOfLatestToast()));
        // No call screen is started after the busy toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
