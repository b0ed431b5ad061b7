/*
 * Robolectric tests of MyTimerTextService, which counts seconds through a handler and, in set
 * windows, sends simulated-call RTM messages from the user to online anchors. The first test logs
 * two anchors in with listeners that collect what they receive. It cancels the service's own timer
 * and sends 900 tick messages to the handler itself. Nothing may arrive in the first 59 ticks, and
 * three to nine messages must arrive by the end. The second test checks that destroying the
 * service cancels its timer.
 */
package nectarine.data.chitchat.ui.service;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.idle;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.model.send.SendMessageBean;
import nectarine.data.chitchat.ui.app.AppComponent;
import nectarine.data.chitchat.ui.app.ChatApplication;

/** J27: MyTimerTextService's simulated call messages, drawn in three windows of its 900 s. */
@RunWith(RobolectricTestRunner.class)
public class MyTimerTextServiceTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void messagesOnlineRealAnchorsInThreeWindowsAfterTheFirstMinute() throws Exception {
        signIn("30000651");
        ((ChatApplication) app()).getAppComponent().getRtmClient().login(null, "30000651", null);
        List<SendMessageBean> received = new ArrayList<>();
        for (String id : new String[]{"1000001", "1000002"}) {
            // Each anchor gets its own AppComponent and RTM client, so messages to either id land
            // in the one shared list.
            AppComponent anchor = new AppComponent(app());
            anchor.registerListener(new RtmClientListener() {
                public void onConnectionStateChanged(int state, int reason) {
                }

                public void onMessageReceived(RtmMessage message, String peerId) {
                    // The message text is a SendMessageBean as JSON, parsed back so type and
                    // sender can be checked.
                    received.add(JSON.parseObject(message.getText(), SendMessageBean.class));
                }

                public void onTokenExpired() {
                }
            });
            anchor.getRtmClient().login(null, id, null);
        }
        MyTimerTextService service = Robolectric.buildService(MyTimerTextService.class).create().get();
        service.onBind(new Intent(app(), MyTimerTextService.class));
        // its clock: a one-second timer that messages its handler; the test ticks the handler instead
        Field timer = MyTimerTextService.class.getDeclaredField("textTimer"), handler = MyTimerTextService.class.getDeclaredField("handler");
        timer.setAccessible(true);
        handler.setAccessible(true);
        ((Timer) timer.get(service)).cancel();
        Handler clock = (Handler) handler.get(service);
        for (int second = 1; second <= 900; second++) {
            // Message 1 is what the timer would post each second, so each call advances the
            // service's count by one second.
            clock.sendEmptyMessage(1);
            // Each tick is handled before the next is sent, keeping the seconds in order.
            idle();
            if (second == 59) {
                // The pause and second idle let a send that started off the main thread land
                // before the list is checked empty.
                Thread.sleep(300);
                idle();
                assertTrue(received.isEmpty());
            }
        }
        // one to three in each of 60-180 s, 360-540 s and 720-900 s
        await(() -> received.size() >= 3);
        // Waiting past the third message lets later sends settle, so the upper bound is checked on
        // a final count.
        Thread.sleep(300);
        idle();
        // Three windows of at most three messages each give the bound of nine.
        assertTrue(received.size() <= 9);
        assertEquals("模拟通话", received.get(0).getType());
        assertEquals("30000651", received.get(0).getSenderid());
    }

    @Test
    public void itsClockStopsWithTheService() throws Exception {
        signIn("30000652");
        ServiceController<MyTimerTextService> bound = Robolectric.buildService(MyTimerTextService.class).create();
        bound.get().onBind(new Intent(app(), MyTimerTextService.class));
        Field timer = MyTimerTextService.class.getDeclaredField("textTimer");
        timer.setAccessible(true);
        // The Timer object is read before destroy so that this same instance can be tested
        // afterwards.
        Timer clock = (Timer) timer.get(bound.get());
        bound.destroy();
        // Scheduling on a cancelled java.util.Timer throws IllegalStateException; if it does not
        // throw, destroy left the timer running.
        assertThrows(IllegalStateException.class, () -> clock.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }
}
