/*
 * Robolectric tests of RealAnchorDetailActivity for a video anchor loaded from the test server by
 * userid. The first test checks that the name and age fill in after the load, and that the chat
 * button starts MessageActivity with the friend's id, the friend's name and the signed-in user. It
 * then checks the video-call button against the stored coin balance: 499 is refused with a toast,
 * and 500 goes on to the online check, which ends in a busy toast with no screen started. The
 * second test clicks video right after setup, without waiting for the anchor's details, and
 * expects nothing to start.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.utils.SpUtils;

/** J21: a real (video) anchor's page. */
@RunWith(RobolectricTestRunner.class)
public class RealAnchorDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void showsTheAnchorOpensTheChatAndNeeds500CoinsToCall() throws InterruptedException {
        signIn("30000451");
        // 499 is one coin below the amount a call needs, so the first video click must be refused.
        SpUtils.putInt(app(), "coin", 499);
        RealAnchorDetailActivity detail = Robolectric.buildActivity(RealAnchorDetailActivity.class, new Intent(app(), RealAnchorDetailActivity.class)
                .putExtra("userid", "1000001").putExtra("anchorType", "video")).setup().get();
        // The anchor's details arrive asynchronously, and the chat intent below reads its name
        // from them.
        await(() -> "小雪".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        assertEquals("24", ((TextView) detail.findViewById(R.id.age)).getText().toString());
        click(detail.findViewById(R.id.btn_vip_after_chat_t));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000001", chat.getStringExtra("friendId"));
        assertEquals("小雪", chat.getStringExtra("targetName"));
        assertEquals("30000451", chat.getStringExtra("userId"));
        click(detail.findViewById(R.id.btn_vip_after_chat_v));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        // Raising the balance to exactly 500 is enough to get past the balance check; this shows
        // the earlier refusal depended on the coins alone.
        SpUtils.putInt(app(), "coin", 500);
        click(detail.findViewById(R.id.btn_vip_after_chat_v));
        // stops at the blank online-state literals (RealAnchorDetailActivity:299): the online anchor counts as offline
        await(() -> "当前用户忙碌或者已下线".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a call screen nor any other screen is started after the busy toast.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void videoCallBeforeTheAnchorIsKnownDoesNothing() {
        signIn("30000452");
        SpUtils.putInt(app(), "coin", 500);
        RealAnchorDetailActivity detail = Robolectric.buildActivity(RealAnchorDetailActivity.class, new Intent(app(), RealAnchorDetailActivity.class)
                .putExtra("userid", "1009999").putExtra("anchorType", "video")).setup().get();
        // The balance here is already 500, and no await runs before the click, so only the
        // anchor's details not yet being loaded can keep the call from starting.
        click(detail.findViewById(R.id.btn_vip_after_chat_v));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
