/*
 * Tests of the video picker. NavSelectChatFragment loads its videos and then puts a
 * VideoContainerFragment of three tiles into fl_container. Tapping a tile first checks the stored
 * coin balance against 500. It then looks the tile's anchor up in the static ChatConfig.girlList
 * before starting a call and posting an EventBean. The tests edit that static list to decide
 * whether the lookup finds anyone, and Calls records what EventBus delivers.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.model.entity.EventBean;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.ui.activity.CoinActivity;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.utils.SpUtils;

/** J17: the three-tile video picker (/api/video/select/list or /api/all/video/list) and its coin gate. */
@RunWith(RobolectricTestRunner.class)
public class NavSelectChatFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    public static class Calls {
        final List<EventBean> posted = new ArrayList<>();

        @Subscribe
        public void on(EventBean call) {
            posted.add(call);
        }
    }

    /** The picker, once its tiles are in. */
    private static VideoContainerFragment tiles(int coin) throws Exception {
        TestApp.signIn("20001701");
        // The balance is stored before the picker is hosted, so the picker sees it from the start.
        SpUtils.putInt(TestApp.app(), "coin", coin);
        NavSelectChatFragment picker = TestApp.host(NavSelectChatFragment.newInstance());
        // The tile fragment is added only after the video list has answered, so the test waits for
        // it.
        TestApp.await(() -> picker.getChildFragmentManager().findFragmentById(R.id.fl_container) != null);
        return (VideoContainerFragment) picker.getChildFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Taps a tile with the balance a top-up would have left (billing answers unpaid). */
    private static void tap(VideoContainerFragment tiles, int tile, int coin) {
        SpUtils.putInt(TestApp.app(), "coin", coin);
        click(tiles.getView().findViewById(tile));
    }

    @Test
    public void leftBeforeItsVideosComeThePickerCanBeOpenedAgain() throws Exception {
        TestApp.signIn("20001702");
        NavSelectChatFragment left = TestApp.host(NavSelectChatFragment.newInstance());
        // The first picker is removed before its videos answer. tiles(0) then has to host a second
        // picker and still get its tiles.
        left.getActivity().getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        tiles(0);
    }

    @Test
    public void aTileTheSystemRecreatesKeepsItsVideo() throws Exception {
        VideoContainerFragment tiles = tiles(500);
        // as the system recreates it: the empty constructor and the saved arguments
        VideoContainerFragment recreated = new VideoContainerFragment();
        // Reusing the first tile fragment's arguments gives the recreated one the same saved state
        // the system would hand back.
        recreated.setArguments(tiles.getArguments());
        TestApp.host(recreated);
        // Removing ids of 1000000 and above leaves voice anchors only. The tap therefore reaches
        // the anchor lookup and ends in the offline toast, which shows the recreated tile still
        // had its video.
        ChatConfig.girlList.removeIf(girl -> girl.getUserid() >= 1000000);
        tap(recreated, R.id.fl_video_1, 500);
        assertEquals("当前用户已离线，请稍后再拨", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowFiveHundredCoinsATileAsksForATopUp() throws Exception {
        VideoContainerFragment tiles = tiles(0);
        // 499 is one coin under the 500 threshold, so a top-up dialog appears. Its ok button opens
        // CoinActivity and closes the dialog.
        tap(tiles, R.id.fl_video_1, 499);
        Dialog tip = ShadowDialog.getLatestDialog();
        click(tip.findViewById(R.id.ok));
        assertEquals(CoinActivity.class.getName(), shadowOf(tiles.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tip.isShowing());
    }

    @Test
    public void aTileCallsItsAnchorWhenTheLoadedAnchorsHoldHer() throws Exception {
        VideoContainerFragment tiles = tiles(500);
        // The same-city list, where tiles look their anchors up, keeps voice anchors only.
        ChatConfig.girlList.removeIf(girl -> girl.getUserid() >= 1000000);
        tap(tiles, R.id.fl_video_1, 500);
        assertEquals("当前用户已离线，请稍后再拨", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tiles.getActivity()).getNextStartedActivity());

        // The anchors the same-city list would have loaded, here the ones with videos.
        List<GirlBean> girls = JSON.parseArray("[{userid:1000001},{userid:1000002},{userid:1000003}]", GirlBean.class);
        ChatConfig.addGirls(girls);
        Calls calls = new Calls();
        EventBus.getDefault().register(calls);
        // The finally block unregisters Calls and takes the added anchors back out of the static
        // list, even when the tap throws.
        try {
            tap(tiles, R.id.fl_video_2, 500);
        } finally {
            EventBus.getDefault().unregister(calls);
            ChatConfig.girlList.removeAll(girls);
        }
        Intent call = shadowOf(tiles.getActivity()).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        // The call channel is named after the signed-in user's id.
        assertEquals("20001701", call.getStringExtra("channelName"));
        // Exactly one EventBean is posted, of type 视频, and it names the same friend as the call
        // intent.
        assertEquals(1, calls.posted.size());
        assertEquals("视频", calls.posted.get(0).getType());
        assertEquals(call.getStringExtra("friendid"), calls.posted.get(0).getFriendid());
    }
}
