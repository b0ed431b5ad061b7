/*
 * Tests of the "my" tab, shown as the home screen's fifth tab for a signed-in user. openMyTab
 * waits until the id label reads "ID:" followed by the user id, which shows the profile has
 * arrived. open clicks a view and returns the intent Robolectric recorded for it. One test checks
 * the counters and the screen behind each row. The other checks how the server's VIP level and the
 * coin.show switch decide which rows appear and which VIP and contact screens open.
 */
package nectarine.data.chitchat.ui.fragment;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.AlbumActivity;
import nectarine.data.chitchat.ui.activity.ChatManagerActivity;
import nectarine.data.chitchat.ui.activity.DynamicListActivity;
import nectarine.data.chitchat.ui.activity.EditInfoActivity;
import nectarine.data.chitchat.ui.activity.KefuActivity;
import nectarine.data.chitchat.ui.activity.MyCareActivity;
import nectarine.data.chitchat.ui.activity.ServiceActivity;
import nectarine.data.chitchat.ui.activity.SettingActivity;
import nectarine.data.chitchat.ui.activity.TelFeeActivity;
import nectarine.data.chitchat.ui.activity.VIPActivity;
import nectarine.data.chitchat.utils.SpUtils;

/** J32: the "my" tab: the profile from /api/user/info and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class NavMyFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** The home screen on its fifth tab, once the user's profile has come in. */
    public static NavMyFragment openMyTab(String userid) throws Exception {
        TestApp.signIn(userid);
        // homeTab selects the bottom item item_tab5 and returns the NavMyFragment hosted there.
        NavMyFragment my = TestApp.homeTab(R.id.item_tab5, NavMyFragment.class);
        // a rebuilt pager gives the tab a new view: always look at the one it has now
        TestApp.await(() -> text(my, R.id.userid).equals("ID:" + userid));
        return my;
    }

    private static String text(NavMyFragment my, int id) {
        // The view is fetched through getView() on each call, so the text comes from whatever view
        // the fragment has at that moment.
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    /** Clicks a row of the tab and gives the screen it started. */
    public static Intent open(NavMyFragment my, int row) {
        click(my.getView().findViewById(row));
        // getNextStartedActivity returns the next recorded intent and consumes it, or returns null
        // if the click started nothing, so each click must be paired with exactly one read.
        return shadowOf(my.getActivity()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheProfileAndOpensEachScreen() throws Exception {
        // coin.show is stored as "on" before the tab opens, which is what makes ll_coin visible.
        SpUtils.putString(app(), "coin.show", "on");
        NavMyFragment my = openMyTab("32001");
        // A new user has a zero balance. The tab shows it as "金币余额:0" and also stores it under
        // "coin", which the assertion below checks.
        assertEquals("金币余额:0", text(my, R.id.corn_num));
        assertEquals("0", text(my, R.id.attention_num));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.ll_coin).getVisibility());
        assertEquals(0, SpUtils.getInt(app(), "coin", -1));
        // These three counters carry the list kind in the "type" extra: 关注, 粉丝 or 被喜欢.
        assertEquals("关注", open(my, R.id.attention_num).getStringExtra("type"));
        assertEquals("粉丝", open(my, R.id.fan_txt).getStringExtra("type"));
        assertEquals("被喜欢", open(my, R.id.like_txt).getStringExtra("type"));
        assertOpens(ChatManagerActivity.class, open(my, R.id.ll_lookme));
        assertOpens(MyCareActivity.class, open(my, R.id.ll_my_care));
        assertOpens(SettingActivity.class, open(my, R.id.ll_setting));
        assertOpens(AlbumActivity.class, open(my, R.id.ll_album));
        assertOpens(DynamicListActivity.class, open(my, R.id.llDynamic));
        // The coin row passes the current balance as the int extra "coin".
        assertEquals(0, open(my, R.id.ll_coin).getIntExtra("coin", -1));
        Intent edit = open(my, R.id.fl_edit);
        assertOpens(EditInfoActivity.class, edit);
        // The edit screen receives the signed-in user's id.
        assertEquals("32001", edit.getStringExtra("userid"));
        assertOpens(VIPActivity.class, open(my, R.id.ll_vip));
        assertOpens(ServiceActivity.class, open(my, R.id.contact));
    }

    @Test
    public void vipLevelFromTheServerRebuildsTheTabsAndPicksTheVipScreens() throws Exception {
        // vip is stored as 1 locally, but the server reports 0 for this user and overwrites it, as
        // the next assertion shows.
        SpUtils.putInt(app(), "vip", 1);
        NavMyFragment my = openMyTab("32002");
        assertEquals(0, SpUtils.getInt(app(), "vip", -1));
        // With VIP level 0, the rebuilt pager has ChatPeopleFragment as its second page.
        assertTrue(((FragmentPagerAdapter) ((ViewPager) my.getActivity().findViewById(R.id.view_pager)).getAdapter()).getItem(1) instanceof ChatPeopleFragment);
        // coin.show is off until the server's switches come: no coin or VIP rows
        assertEquals(View.GONE, my.getView().findViewById(R.id.ll_coin).getVisibility());
        assertEquals(View.GONE, my.getView().findViewById(R.id.ll_vip).getVisibility());
        assertFalse(my.getView().findViewById(R.id.sign_in).isShown());
        // The screen is chosen from the vip value at click time: 1 opens VIPActivity and 2 opens
        // TelFeeActivity. With vip still 2, contact opens KefuActivity.
        SpUtils.putInt(app(), "vip", 1);
        assertOpens(VIPActivity.class, open(my, R.id.ll_vip));
        SpUtils.putInt(app(), "vip", 2);
        assertOpens(TelFeeActivity.class, open(my, R.id.ll_vip));
        assertOpens(KefuActivity.class, open(my, R.id.contact));
    }
}
