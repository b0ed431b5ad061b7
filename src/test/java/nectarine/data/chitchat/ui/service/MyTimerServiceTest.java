/*
 * Robolectric test of MyTimerService's simulated incoming call, which invokes its private
 * startSimulation by reflection instead of waiting on the service's timers. The user and two
 * anchor ids log in on RTM clients so there are online anchors to call. A first simulation while a
 * voice call is open must start nothing. A second one, with the call closed and the screen off,
 * must open a video call from push to one of the two anchors. The test then checks that the busy
 * flag blocks further calls, that the wake lock is released, and that destroying the service
 * cancels every timer field it set.
 */
package nectarine.data.chitchat.ui.service;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.ui.activity.VoiceChatViewActivity;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;

/** J27: the simulated calls of MyTimerService (bound by HomeActivity for VIP users with analog.phone on). */
@RunWith(RobolectricTestRunner.class)
public class MyTimerServiceTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void simulatedCallOpensTheCallOfAnOnlineRealAnchorUnlessBusy() throws Exception {
        signIn("30000601");
        TabState.weight = -1; // no weight: its own dice (Math.random()) never call startSimulation
        ((ChatApplication) app()).getAppComponent().getRtmClient().login(null, "30000601", null);
        new AppComponent(app()).getRtmClient().login(null, "1000001", null);
        new AppComponent(app()).getRtmClient().login(null, "1000002", null);
        ServiceController<MyTimerService> bound = Robolectric.buildService(MyTimerService.class).create();
        MyTimerService service = bound.get();
        // onBind is called directly on the held instance so the service does its bind-time setup
        // without a connecting client.
        service.onBind(new Intent(app(), MyTimerService.class));
        // The method is private, so reflection is the only way to run a simulation at a moment the
        // test chooses.
        Method simulate = MyTimerService.class.getDeclaredMethod("startSimulation");
        simulate.setAccessible(true);
        // Granted before the voice call screen is built, so that screen is set up with its audio
        // permission in place.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<VoiceChatViewActivity> open = Robolectric.buildActivity(VoiceChatViewActivity.class,
                new Intent(app(), VoiceChatViewActivity.class).putExtra("friendid", "1000001").putExtra("channelName", "1000001")).setup();
        simulate.invoke(service); // a call is on
        // Tearing the voice call screen down ends that call, which leaves the next simulation free
        // to place one.
        open.pause().stop().destroy();
        // With the screen off the service has to wake the device for the call, which the wake-lock
        // check below inspects.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        simulate.invoke(service);
        // 65%: the call at once; 35%: first an RTM "模拟通话" to the anchor, the call 5 to 10 s later
        await(() -> {
            // The looper moves one second per poll, which covers the 5 to 10 s delay of the
            // message path without the test knowing which path was drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf((Application) app()).peekNextStartedActivity() != null;
        });
        Intent call = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getBooleanExtra("isFromPush", false));
        assertTrue(Arrays.asList("1000001", "1000002").contains(call.getStringExtra("friendid")));
        // A started simulated call leaves busy set, and that flag is what keeps a second call from
        // starting.
        assertTrue(TabState.busy);
        Thread.sleep(300);
        // Ten seconds of looper time reach past the longest delay, so any second call would
        // already have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("no call during a call", shadowOf((Application) app()).getNextStartedActivity());
        // The wake lock taken for the call must be released afterwards, not held.
        assertFalse("the screen off: woken for the call, not kept on", ShadowPowerManager.getLatestWakeLock().isHeld());
        bound.destroy();
        for (String name : Arrays.asList("shortTimer", "longTimer", "weightTimer", "timeRecordTimer")) {
            Field timer = MyTimerService.class.getDeclaredField(name);
            timer.setAccessible(true);
            // A null field was never started, so only timers the service created are checked.
            if (timer.get(service) != null) {
                // java.util.Timer.schedule throws IllegalStateException once the timer is
                // cancelled, so the throw shows destroy cancelled it.
                assertThrows(name + " stops with the service", IllegalStateException.class, () -> ((Timer) timer.get(service)).schedule(new TimerTask() {
                    public void run() {
                    }
                }, 0));
            }
        }
    }
}
