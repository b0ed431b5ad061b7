/*
 * Runs HomeActivity with a signed-in user, a fresh same-city state and event bus, and
 * ChatConfig.callScreenOpen cleared, then feeds it input. The inputs are a scripted push shown in
 * the Messages tab, a keyword sent through the robot socket, direct userIdCallback calls standing
 * in for pushed calls, and an RTM message from a second client. Calls are checked through the next
 * started activity. Pushed calls are taken only when the stored "startTime" lies more than twelve
 * hours back and no call screen is open. The controller in home is torn down after every test, so
 * each test starts its screen through start.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.within;
import static nectarine.data.chitchat.TestApp.signIn;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J26 the calls the robot socket pushes and J28 the scripted push messages, both run by HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityPushTest {
    /**
     * Set by start and destroyed in closeHome; a test that opens a second screen destroys the
     * first one itself.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void server() {
        // Starts the shared test server once for the class.
        TestApp.server();
    }

    @After
    public void closeHome() {
        // Every test here calls start, which closeHome relies on.
        home.pause().stop().destroy();
    }

    private HomeActivity start(String userid) throws ReflectiveOperationException {
        signIn(userid);
        // The same-city state and the event bus are replaced, so nothing left from an earlier test
        // sees this test's events; both steps may throw reflective errors.
        TestApp.newSameCity();
        TestApp.newEventBus();
        ChatConfig.callScreenOpen = false; // no call screen open
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private static void startedHoursAgo(int hours) {
        // For example, hours = 13 stores the current time minus 780 minutes.
        SpUtils.putString(app(), "startTime", DateUtils.addMinutes(DateUtils.getCurrentTime(), -60 * hours));
    }

    @Test
    public void scriptedPushArrivesInTheMessagesTabAsUnread() throws Exception {
        HomeActivity shown = start("30000201");
        // Twenty seconds of main-looper time let the scheduled scripted push fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        within(() -> texts(shown.getWindow().getDecorView()).contains("哈，你离我还挺近啊，要聊会吗？"));
        // The unread badge counts that one pushed message.
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_msg_count)).getText().toString());
    }

    @Test
    public void robotCallOpensTheVoiceCallOfItsAnchor() throws Exception {
        // Signs in before the robot socket is made; start then signs in again as the same user.
        signIn("30000203");
        WebSocketHandler robot = TestApp.robot();
        HomeActivity shown = start("30000203");
        // Set after start, so the screen compares against a start 13 hours back when the call
        // arrives.
        startedHoursAgo(13);
        // The keyword "视频" from anchor 5 makes the screen start a voice call with that anchor.
        robot.sendKeyword(5L, "视频");
        await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        // The robot is closed right away so later tests get no frames from it.
        TestApp.closeRobot();
        Intent call = shadowOf(shown).getNextStartedActivity();
        assertEquals(VoiceChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("5", call.getStringExtra("friendid"));
        assertEquals("酥酥欧尼", call.getStringExtra("name"));
        // The default of true makes a missing extra fail, so the call must be marked as not
        // self-made.
        assertFalse(call.getBooleanExtra("isSelfCall", true));
    }

    @Test
    public void aPushedCallOnALockedScreenLetsTheScreenSleepAgain() throws Exception {
        HomeActivity shown = start("30000205");
        startedHoursAgo(13);
        // Restricted input mode makes the keyguard report a locked screen, so the incoming call
        // takes a wake lock.
        shadowOf(app().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        // Calls the callback directly, as a push for anchor 2 would.
        shown.userIdCallback.onUserId("2");
        await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After six seconds the wake lock is released and the screen may sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aClosedHomeNoLongerTakesTheRtmMessages() throws Exception {
        HomeActivity closed = start("30000206");
        // The first screen is destroyed before the second starts; its lastMessage must stay null
        // after the message is sent.
        home.pause().stop().destroy();
        HomeActivity shown = start("30000206");
        // A second RTM client from a new AppComponent logs in as anchor 1000003 and sends a text
        // to the user.
        RtmClient anchor = new AppComponent(app()).getRtmClient();
        anchor.login(null, "1000003", null);
        RtmMessage message = anchor.createMessage();
        message.setText("{\"type\":\"文字\",\"senderid\":\"1000003\"}");
        anchor.sendMessageToPeer("30000206", message, new ResultCallback<Void>() {
            public void onSuccess(Void v) {
            }

            public void onFailure(ErrorInfo e) {
            }
        });
        // Idling lets the delivery run on the main looper.
        TestApp.idle();
        assertNotNull(shown.lastMessage);
        assertNull(closed.lastMessage);
    }

    @Test
    public void pushedCallsWaitTwelveHoursFromTheStartAndSkipAnOpenCall() throws Exception {
        HomeActivity shown = start("30000204");
        startedHoursAgo(11);
        // Only 11 hours since the start, so this call is ignored.
        shown.userIdCallback.onUserId("4");
        startedHoursAgo(13);
        ChatConfig.callScreenOpen = true;
        // A call screen is open, so this call is skipped.
        shown.userIdCallback.onUserId("3");
        ChatConfig.callScreenOpen = false;
        // With 13 hours passed and no call screen open, only this call goes through.
        shown.userIdCallback.onUserId("2");
        await(() -> shadowOf(shown).peekNextStartedActivity() != null);
        // The sleep and the idle give any late call start time to appear, which makes the final
        // null check meaningful.
        Thread.sleep(300);
        TestApp.idle();
        assertEquals("2", shadowOf(shown).getNextStartedActivity().getStringExtra("friendid"));
        assertNull(shadowOf(shown).getNextStartedActivity());
    }
}
