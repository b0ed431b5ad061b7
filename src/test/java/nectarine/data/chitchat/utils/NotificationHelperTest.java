/*
 * Robolectric tests that sign a user in, set the shadow PowerManager's screen on or off, have the
 * robot chat socket send records, and then check the shadow NotificationManager and the latest
 * wake lock. Each test uses its own user id, and @After closes the robot between tests.
 */
package nectarine.data.chitchat.utils;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.List;

import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;

/** J39: robot records that come while the screen is off raise a notification and wake the screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @After
    public void close() throws ReflectiveOperationException {
        TestApp.closeRobot();
    }

    /** The robot socket of a user with a screen open, the device's screen on or off. */
    private static WebSocketHandler robot(String userid, boolean screenOn) throws ReflectiveOperationException {
        // The steps run in this order: sign in, open an activity so a screen is showing, and set
        // the interactive state before taking the robot socket, so every record it brings meets
        // the chosen screen state.
        TestApp.signIn(userid);
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
        return TestApp.robot();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void recordWithTheScreenOffIsNotifiedAndWakesTheScreen() throws Exception {
        robot("39001", false).sendHi("2", 0);
        await(() -> notifications().size() == 1);
        Notification shown = notifications().get(0);
        assertEquals("小鹿", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("嗨，你好呀", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wake.isHeld());
        // The wake lock is held just after the notification; advancing the main looper five
        // seconds of simulated time must let it be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(wake.isHeld());
    }

    @Test
    public void withTheScreenOnAndInUseNothingIsNotified() throws Exception {
        robot("39002", true).sendHi("3", 0);
        // Waiting until the record reaches the list stored under 3messageList shows it was
        // handled. Only then does the empty notification list mean nothing was raised, rather than
        // a check made too early.
        await(() -> SpUtils.getString(app(), "3messageList", "").contains("嗨，你好呀"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void callsAreNotNotifiedPicturesAreNamed() throws Exception {
        WebSocketHandler robot = robot("39003", false);
        robot.sendKeyword(5L, "视频");
        // The call record is first awaited in storage, so the single notification awaited next can
        // only come from the picture.
        await(() -> SpUtils.getString(app(), "5messageList", "").contains("call"));
        robot.sendKeyword(5L, "照片");
        await(() -> notifications().size() == 1);
        assertEquals("[图片]", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
