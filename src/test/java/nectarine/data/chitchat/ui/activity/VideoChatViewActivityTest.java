/*
 * Robolectric tests of VideoChatViewActivity. They cover outgoing calls (calling), incoming and
 * simulated calls (called), and the peer's answers, which peer posts as EventBean signals on a
 * fresh default EventBus. Each test starts with VIP set to 1, the three permissions granted and
 * USER signed in. Every screen opened is kept in calls so that hangUp can destroy it afterwards.
 * Billing is observed through the stored coin value, timed steps through the main looper's clock,
 * and call records through chatShows, which opens the chat with 小雪 and waits for a message with a
 * given prefix.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.within;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.signIn;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.ui.dialog.TipDialog;
import nectarine.data.chitchat.utils.SpUtils;

/** J25: the video call: ringing, the peer's answer, billing per minute, incoming and simulated calls. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatViewActivityTest {
    /**
     * The signed-in user's id, which is also the channel name of outgoing calls.
     */
    private static final String USER = "30000501";
    /**
     * Every screen opened through open, in opening order. The cancel test takes out the first one
     * itself, so hangUp does not destroy it twice.
     */
    private final List<ActivityController<VideoChatViewActivity>> calls = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void user() throws ReflectiveOperationException {
        // A new EventBus for each test, so screens from earlier tests do not receive this test's
        // signals.
        TestApp.newEventBus();
        signIn(USER);
        SpUtils.putInt(app(), "vip", 1);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Call screens stay subscribed to the peer's signals until destroyed. */
    @After
    public void hangUp() {
        // Lifecycle calls follow the order pause, stop, destroy for each screen still listed.
        for (ActivityController<VideoChatViewActivity> call : calls) call.pause().stop().destroy();
    }

    private VideoChatViewActivity open(Intent intent) {
        calls.add(Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup());
        // Returns the screen just added, which setup has already taken through create, start and
        // resume.
        return calls.get(calls.size() - 1).get();
    }

    /** My call to 小雪, as MessageActivity starts it. */
    private VideoChatViewActivity calling() {
        return open(new Intent(app(), VideoChatViewActivity.class).putExtra("channelName", USER).putExtra("isSelfCall", true)
                .putExtra("friendid", "1000001").putExtra("name", "小雪"));
    }

    /** 安妮 calls me; isFromPush: a simulated call. */
    private VideoChatViewActivity called(boolean isFromPush) {
        return open(new Intent(app(), VideoChatViewActivity.class).putExtra("channelName", "1000002").putExtra("friendid", "1000002")
                .putExtra("name", "安妮").putExtra("isFromPush", isFromPush));
    }

    /** The peer's signal, as HomeActivity's RTM dispatch hands it on. */
    private static void peer(String type) {
        EventBean signal = new EventBean();
        signal.setType(type);
        // The type string alone tells the call screen what the peer did, as with 接收 and 取消 in the
        // tests below.
        EventBus.getDefault().post(signal);
    }

    /** The chat with 小雪 after the call, as the server gives it back. */
    private static void chatShows(String prefix) throws InterruptedException {
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, new Intent(app(), MessageActivity.class)
                .putExtra("userId", USER).putExtra("friendId", "1000001").putExtra("targetName", "小雪")).setup().get();
        // The chat loads from the server, so the check waits until any row's text starts with the
        // prefix.
        await(() -> texts(chat.findViewById(R.id.message_list)).stream().anyMatch(t -> t.startsWith(prefix)));
    }

    @Test
    public void answeredCallIsBilledEachMinuteTakesGiftsAndItsLengthGoesToTheChat() throws InterruptedException {
        SpUtils.putInt(app(), "coin", 2000);
        VideoChatViewActivity call = calling();
        peer("接收");
        // An answer charges the first minute straight away: 2000 falls to 1500.
        await(() -> SpUtils.getInt(app(), "coin", 0) == 1500);
        assertTrue(call.findViewById(R.id.control_panel).isShown());
        click(call.findViewById(R.id.gift));
        shadowOf((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // The first item of the gift list costs 10 coins, so 1500 falls to 1490.
        assertEquals(1490, SpUtils.getInt(app(), "coin", 0));
        // the gift counts against the call's balance: 1990 - 500 is under 1500, so the low-balance tip shows
        await(() -> call.findViewById(R.id.noMoneyTip).isShown());
        // Moving the main looper 60 seconds on brings the next minute's charge: 1490 - 500 = 990.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> SpUtils.getInt(app(), "coin", 0) == 990);
        call.onCallEndClicked(null);
        within(call::isFinishing);
        // The minute field 01 in the recorded length shows the call was counted as lasting past
        // one minute.
        chatShows("#通话时长s#01:");
    }

    @Test
    public void aCallThePeerCancelsIsNoLongerBilledOnceClosed() throws InterruptedException {
        SpUtils.putInt(app(), "coin", 2000);
        calling();
        peer("接收");
        await(() -> SpUtils.getInt(app(), "coin", 0) == 1500);
        peer("取消");
        // The screen is destroyed right after the cancel. The clock advance, the real sleep and
        // idle then give any charge still scheduled its chance to run, and the balance must stay
        // at 1500.
        calls.remove(0).pause().stop().destroy();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        Thread.sleep(1500);
        TestApp.idle();
        assertEquals(1500, SpUtils.getInt(app(), "coin", 0));
    }

    @Test
    public void unansweredCallOffersCancelAfter15sAndGivesUpAfter25s() throws InterruptedException {
        VideoChatViewActivity call = calling();
        // At 15 seconds without an answer the cancel button is shown. 10 seconds more, 25 in all,
        // finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(call.findViewById(R.id.btn_cancel).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(call.isFinishing());
        // The unanswered call leaves a message starting 未接听 in the chat.
        chatShows("#未接听s#");
    }

    @Test
    public void answeredCallWithLessThan500CoinsEndsWithTheChargeDialog() throws InterruptedException {
        // 400 coins is below the 500 an answered call needs, so the call ends with a toast, a
        // TipDialog and the screen finishing.
        SpUtils.putInt(app(), "coin", 400);
        VideoChatViewActivity call = calling();
        peer("接收");
        await(() -> "您的余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        within(call::isFinishing);
    }

    @Test
    public void incomingCallNeedsVipThen500Coins() throws InterruptedException {
        // There are three incoming calls in turn. Without VIP, accepting starts VIPActivity. With
        // VIP but no coins set in this test, accepting shows a TipDialog. With VIP and 500 coins,
        // the call is accepted and the gift control appears.
        SpUtils.putInt(app(), "vip", 0);
        VideoChatViewActivity call = called(false);
        call.onAcceptClicked(null);
        assertEquals(VIPActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        SpUtils.putInt(app(), "vip", 1);
        called(false).onAcceptClicked(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog);
        SpUtils.putInt(app(), "coin", 500);
        VideoChatViewActivity answered = called(false);
        answered.onAcceptClicked(null);
        assertTrue(answered.findViewById(R.id.gift).isShown());
        answered.onCallEndClicked(null);
        within(answered::isFinishing);
    }

    @Test
    public void simulatedCallWeighsAcceptAndRefuse() {
        // Starting from weight 50, an accepted simulated call raises it to 70 (+20) and a refused
        // one lowers it to 65 (-5). The screen's weight state is shared and static, so it is set
        // here explicitly.
        TabState.weight = 50;
        SpUtils.putInt(app(), "coin", 500);
        VideoChatViewActivity accepted = called(true);
        accepted.onAcceptClicked(null);
        // Work posted by the accept runs before the weight and the loading tip are read.
        TestApp.idle();
        assertEquals(70, TabState.weight);
        assertEquals("还有8秒抵达战场...", ((TextView) accepted.findViewById(R.id.loadingTips)).getText().toString());
        VideoChatViewActivity refused = called(true);
        refused.onRefuseClicked(null);
        assertEquals(65, TabState.weight);
        assertTrue(refused.isFinishing());
    }
}
