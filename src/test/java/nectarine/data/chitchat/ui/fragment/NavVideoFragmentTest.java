/*
 * Tests of the video tab on a VIP home screen. tab() signs in, stores VIP level 1, selects the
 * third tab and waits for three tiles. call() stores a coin balance and then presses a tile's call
 * button. A tile's image opens the anchor's detail screen. The call button checks for 500 coins
 * and then asks whether the anchor is online before opening the call screen.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.RealAnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.VideoChatViewActivity;
import nectarine.data.chitchat.utils.SpUtils;

/** J16: the video tab (/api/anchor/video/list) and its call button's coin and online checks. */
@RunWith(RobolectricTestRunner.class)
public class NavVideoFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    private static NavVideoFragment tab() throws Exception {
        TestApp.signIn("20001601");
        // A VIP's home screen has the video tab in third place.
        SpUtils.putInt(TestApp.app(), "vip", 1);
        // homeTab selects item_tab3 and returns the NavVideoFragment hosted there.
        NavVideoFragment tab = TestApp.homeTab(R.id.item_tab3, NavVideoFragment.class);
        TestApp.await(() -> grid(tab).getAdapter().getItemCount() == 3);
        return tab;
    }

    /** The call button of a tile, with the balance a top-up would have left (billing answers unpaid). */
    private static void call(NavVideoFragment tab, int position, int coin) {
        // The button is found before the balance is stored, and the click reads that balance when
        // it runs.
        View button = row(grid(tab), position).findViewById(R.id.ll_queryApp);
        SpUtils.putInt(TestApp.app(), "coin", coin);
        click(button);
    }

    private static RecyclerView grid(NavVideoFragment tab) {
        return tab.getView().findViewById(R.id.videoRecycler);
    }

    private static Intent started(NavVideoFragment tab) {
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    @Test
    public void tileOpensTheAnchorAndCallReachesTheCallScreen() throws Exception {
        NavVideoFragment tab = tab();
        RecyclerView grid = grid(tab);
        assertEquals("小雪", ((TextView) row(grid, 0).findViewById(R.id.name)).getText().toString());
        click(row(grid, 0).findViewById(R.id.iv_url));
        Intent detail = started(tab);
        assertEquals(RealAnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tile 0 is 小雪, id "1000001". Her detail screen gets the "video" anchor type and the flag
        // to show distance.
        assertEquals("1000001", detail.getStringExtra("userid"));
        assertEquals("video", detail.getStringExtra("anchorType"));
        assertTrue(detail.getBooleanExtra("showDistance", false));

        // 600 coins passes the 500 check, so the online lookup runs.
        call(tab, 0, 600);
        // Online, but not on the call channel: the user is told, and the call screen still opens.
        TestApp.await(() -> "该用户不在线".equals(ShadowToast.getTextOfLatestToast()));
        Intent call = started(tab);
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000001", call.getStringExtra("friendid"));
        assertEquals("20001601", call.getStringExtra("channelName"));
        assertTrue(call.getBooleanExtra("isSelfCall", false));
    }

    @Test
    public void aTileTappedWhileTheListReloadsOpensItsAnchor() throws Exception {
        NavVideoFragment tab = tab();
        View tile = row(grid(tab), 0).findViewById(R.id.iv_url);
        // the pull's reload, then a tap before its answer
        tab.onRefresh();
        assertTrue(tile.performClick());
        assertEquals("1000001", started(tab).getStringExtra("userid"));
    }

    @Test
    public void callNeedsFiveHundredCoinsAndAnOnlineAnchor() throws Exception {
        NavVideoFragment tab = tab();
        // 499 coins fails the check at once, with the balance toast and no screen.
        call(tab, 0, 499);
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(started(tab));

        // Tile 2 passes the coin check, but the lookup reports her busy or offline. Unlike tile 0,
        // no call screen opens.
        call(tab, 2, 500);
        TestApp.await(() -> "当前用户忙碌或者已下线".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(tab));
    }
}
