/*
 * Robolectric tests of the service the app runs at start, which loads server switches, the first
 * anchor list and the push anchors from the test server into shared preferences and static flags.
 * The first test waits for "PhotoViewList", the value written after the first list. It then checks
 * the switches, the stored list, one anchor's online state and the push-anchor filter. The second
 * test checks that a photo list already stored is kept as it is.
 */
package nectarine.data.chitchat.ui.service;

import static nectarine.data.chitchat.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.PushAnchorFilter;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.BoyRegisterActivity;
import nectarine.data.chitchat.utils.AppUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J31: server switches, the first anchor list and the push anchors, loaded at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MyGirlPagerServiceTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void startedByTheAppStoresSwitchesFirstListAndPushAnchors() throws InterruptedException {
        // Both flags start in the state the service is expected to change, so the later asserts
        // show the service changed them.
        AppUtils.setShowScreenshot(false);
        BoyRegisterActivity.isRegistering = false;
        TestApp.runAppService();
        TestApp.await(() -> !SpUtils.getString(app(), "PhotoViewList", "").isEmpty());
        // Reading with "off" as the default makes a missing key fail the same way an "off" value
        // would.
        for (String key : new String[]{"coin.show", "robot.run", "permission.use", "appointment.show", "screenshot.show"}) {
            assertEquals(key, "on", SpUtils.getString(app(), key, "off"));
        }
        assertFalse("screenshot.show on lifts the secure flag", AppUtils.secureScreen);
        // The first list is stored as JSON text, so fastjson parses it back to count and read the
        // entries.
        List<GirlBean> first = JSON.parseArray(SpUtils.getString(app(), "firstList", ""), GirlBean.class);
        assertEquals(11, first.size());
        assertEquals("小鹿", first.get(0).getName());
        // Online state is stored per anchor under "onLineState" followed by the anchor id, here id
        // 9.
        assertEquals("忙碌", SpUtils.getString(app(), "onLineState9", ""));
        List<String> photos = JSON.parseArray(SpUtils.getString(app(), "PhotoViewList", ""), String.class);
        assertEquals(11, photos.size());
        assertTrue(photos.contains("http://img.example/anchor/2.jpg"));
        assertTrue(BoyRegisterActivity.isRegistering);
        // Anchor 2 is in the push list the server returned and anchor 6 is not.
        assertTrue(PushAnchorFilter.isPushAnchor("2"));
        assertFalse(PushAnchorFilter.isPushAnchor("6"));
    }

    @Test
    public void keepsAPhotoListAlreadyStored() throws InterruptedException {
        SpUtils.putString(app(), "PhotoViewList", "[\"http://avatars.example/a.jpg\"]");
        TestApp.runAppService();
        // Nothing signals that the write was skipped, so the test waits past the point the list
        // would otherwise be written.
        Thread.sleep(300); // the list would be written right after the first list
        assertEquals("[\"http://avatars.example/a.jpg\"]", SpUtils.getString(app(), "PhotoViewList", ""));
    }
}
