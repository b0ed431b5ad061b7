/*
 * Runs HomeActivity for its shell features: tabs, the daily sign-in coin dialog, the registration
 * reminder, the conversation deep link, and the lot dialog that greets six girls at once. Each
 * test signs in its own user id, so server state and keys such as "<userid>messageList" do not mix
 * between tests. Same-city state is reset before each test, and the controller is destroyed after
 * it when one was started. Results come from dialogs recorded by ShadowDialog, stored SpUtils
 * values, the Messages tab's ChatAdapter once the server answers, and started intents.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.within;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static nectarine.data.chitchat.TestApp.runAppService;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.GirlBean;
import nectarine.data.chitchat.model.entity.MessageRecord;
import nectarine.data.chitchat.ui.adapter.ChatAdapter;
import nectarine.data.chitchat.ui.adapter.DialogLotAdapter;
import nectarine.data.chitchat.ui.dialog.CoinDialog;
import nectarine.data.chitchat.ui.fragment.NavDynamicFragment;
import nectarine.data.chitchat.ui.fragment.NavVideoFragment;
import nectarine.data.chitchat.ui.fragment.SameCityFragment;
import nectarine.data.chitchat.ui.service.MyGirlPagerService;
import nectarine.data.chitchat.utils.DateUtils;
import nectarine.data.chitchat.utils.SpUtils;

/** J5 the home shell (tabs, daily sign-in, registration reminder, deep link) and J6 its batch greeting dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Stays null until start runs, which is why closeHome checks for null.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void server() {
        // Starts the shared test server once for the class.
        TestApp.server();
    }

    @Before
    public void newHome() throws ReflectiveOperationException {
        TestApp.newSameCity();
    }

    @After
    public void closeHome() {
        if (home != null) home.pause().stop().destroy();
    }

    private HomeActivity start(String userid) {
        signIn(userid);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    private BottomNavigationView nav() {
        return home.get().findViewById(R.id.bottom_navigation);
    }

    private ViewPager pager() {
        return home.get().findViewById(R.id.view_pager);
    }

    /** Lets the main looper's clock run on, a tenth of a second a round, until done holds. */
    private static int shown(Class<? extends Dialog> kind) {
        // Counts every dialog of the given class that was recorded as shown, whether or not it is
        // still showing. After a resume, the CoinDialog count therefore stays 1 unless a second
        // dialog appears.
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += kind.isInstance(dialog) ? 1 : 0;
        }
        return n;
    }

    private static Dialog lotDialog() {
        // The lot dialog is recognised as the first still-showing dialog that contains dialog_rv.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_rv) != null) return dialog;
        }
        return null;
    }

    private static List<GirlBean> lotGirls(Dialog dialog) {
        // Copies the adapter's data, so later changes to the adapter do not alter the list under
        // test.
        return new ArrayList<>(((DialogLotAdapter) ((RecyclerView) dialog.findViewById(R.id.dialog_rv)).getAdapter()).getData());
    }

    /** The friends the Messages tab lists, as the server gives them back. */
    private Set<Long> messageTabFriends(int expected) throws InterruptedException {
        // Selecting the fourth tab shows page index 3, whose fragment view holds the message list.
        nav().setSelectedItemId(R.id.item_tab4);
        View tab = ((FragmentPagerAdapter) pager().getAdapter()).getItem(3).getView();
        ChatAdapter records = (ChatAdapter) ((RecyclerView) tab.findViewById(R.id.rv_msg)).getAdapter();
        // Waits until the server-backed list has the expected number of rows.
        await(() -> records.getData().size() == expected);
        Set<Long> friends = new HashSet<>();
        for (MessageRecord record : records.getData()) friends.add(record.getFriendid());
        return friends;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Takes started intents in order until one targets the wanted screen, discarding the rest;
        // returns null if none match.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }

    // ---- J5 ----

    @Test
    public void tabsAndTheDailySignIn() throws InterruptedException {
        // Clearing visitedDays makes today a first visit, so the sign-in runs.
        TabState.visitedDays.clear();
        runAppService();
        start("31001");
        // Five tabs, the first titled "同城".
        assertEquals(5, nav().getMenu().size());
        assertEquals("同城", nav().getMenu().getItem(0).getTitle().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager().getAdapter();
        assertTrue(pages.getItem(0) instanceof SameCityFragment);
        // A non-VIP user gets the dynamics page at index 2; the VIP test finds the video page
        // there instead.
        assertTrue("non-VIP", pages.getItem(2) instanceof NavDynamicFragment);
        within(() -> shown(CoinDialog.class) == 1);
        nav().setSelectedItemId(R.id.item_tab5);
        assertEquals(4, pager().getCurrentItem());
        // TabState counts tabs from 1 while the pager counts from 0, so tab 5 is page 4.
        assertEquals(5, TabState.currentTab);
        // the server credited the sign-in: the My tab reads the coins back
        await(() -> SpUtils.getInt(app(), "coin", 0) == 50);
        // Pausing and resuming would show the dialog again if it were not limited to once a day.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("once a day", 1, shown(CoinDialog.class));
    }

    @Test
    public void signInWithCoinsHiddenShowsNoDialog() throws InterruptedException {
        TabState.visitedDays.clear();
        start("31002");
        // no switches loaded: coin.show is "off"
        await(() -> {
            nav().setSelectedItemId(R.id.item_tab1);
            nav().setSelectedItemId(R.id.item_tab5);
            return SpUtils.getInt(app(), "coin", 0) == 50;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With coin.show off, no CoinDialog appears even though coins were credited.
        assertEquals(0, shown(CoinDialog.class));
    }

    @Test
    public void vipGetsTheVideoTabAndNoLot() throws InterruptedException {
        runAppService();
        // The VIP flag is stored before start, so the pager is built with the video page.
        SpUtils.putInt(app(), "vip", 1);
        start("31003");
        assertTrue(((FragmentPagerAdapter) pager().getAdapter()).getItem(2) instanceof NavVideoFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A VIP user gets no lot dialog.
        assertNull(lotDialog());
    }

    @Test
    public void reminderGoesOutMoreThanThreeDaysAfterRegistration() throws InterruptedException {
        // The count starts at 1; a sent reminder raises it to 2.
        SpUtils.putInt(app(), "postSystemNum", 1);
        // Four days is 4 × 24 × 60 = 5760 minutes back, which is more than three days.
        SpUtils.putString(app(), "RegistTime", DateUtils.addMinutes(DateUtils.getCurrentTime(), -4 * 24 * 60));
        start("31004");
        await(() -> SpUtils.getInt(app(), "postSystemNum", 0) == 2);
        // The reminder text lands in this user's stored message list.
        assertTrue(SpUtils.getString(app(), "31004messageList", "").contains(ChatTemplates.getVipText()));
    }

    @Test
    public void noReminderWithinThreeDays() throws InterruptedException {
        SpUtils.putInt(app(), "postSystemNum", 1);
        // Exactly three days (4320 minutes) is not more than three days, so no reminder goes out.
        SpUtils.putString(app(), "RegistTime", DateUtils.addMinutes(DateUtils.getCurrentTime(), -3 * 24 * 60));
        start("31005");
        // The sleep gives a background reminder time to arrive before the test asserts that none
        // came.
        Thread.sleep(500);
        assertEquals(1, SpUtils.getInt(app(), "postSystemNum", 0));
        assertEquals("", SpUtils.getString(app(), "31005messageList", ""));
    }

    @Test
    public void conversationLinkOpensTheChatOnTheMessagesTab() {
        start("31006");
        // The link's targetId, title and photo become the friendId, targetName and photoUrl
        // extras, and the signed-in user becomes userId.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "wechat://chat/conversation?conversationType=private&targetId=6&title=晴天&photo=http://img.example/anchor/6.jpg")));
        // The Messages tab (page 3, item_tab4) is selected as the chat opens.
        assertEquals(3, pager().getCurrentItem());
        assertTrue(nav().getMenu().findItem(R.id.item_tab4).isChecked());
        Intent chat = started(home.get(), MessageActivity.class);
        assertEquals("6", chat.getStringExtra("friendId"));
        assertEquals("晴天", chat.getStringExtra("targetName"));
        assertEquals("31006", chat.getStringExtra("userId"));
        assertEquals("http://img.example/anchor/6.jpg", chat.getStringExtra("photoUrl"));
        assertTrue(chat.getBooleanExtra("chatMode", false));
    }

    // ---- J6 ----

    @Test
    public void lotDialogGreetsSixGirlsAtOnce() throws InterruptedException {
        runAppService();
        start("31010");
        within(() -> lotDialog() != null);
        Dialog dialog = lotDialog();
        List<GirlBean> girls = lotGirls(dialog);
        assertEquals(6, girls.size());
        Set<Long> ids = new HashSet<>();
        for (GirlBean girl : girls) {
            // Ids listed in pushUserIds are kept out of the lot.
            assertFalse("push anchors wait for their push", MyGirlPagerService.pushUserIds.contains(girl.getUserid() + ""));
            ids.add(girl.getUserid());
        }
        // The greet button greets every ticked girl, sets hi_<id> for each, and closes the dialog.
        click(dialog.findViewById(R.id.dialog_accost));
        assertFalse(dialog.isShowing());
        for (long id : ids) {
            assertTrue(SpUtils.getBoolean(app(), "hi_" + id, false));
        }
        // The server gives back six conversations with exactly the greeted ids.
        assertEquals(ids, messageTabFriends(6));
    }

    @Test
    public void anUntickedGirlIsNotGreeted() throws InterruptedException {
        runAppService();
        start("31011");
        within(() -> lotDialog() != null);
        Dialog dialog = lotDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_rv);
        long unticked = lotGirls(dialog).get(0).getUserid();
        // Every row starts ticked; clicking the first row's box unticks that girl.
        click(row(list, 0).findViewById(R.id.lot_check));
        click(dialog.findViewById(R.id.dialog_accost));
        assertFalse(SpUtils.getBoolean(app(), "hi_" + unticked, false));
        assertEquals(5, messageTabFriends(5).size());
    }

    @Test
    public void greetedGirlsAreLeftOutAndPushedAnchorsJoin() throws InterruptedException {
        runAppService();
        // Girls already marked hi_ are left out of the lot.
        for (String id : new String[]{"6", "7", "8", "9", "1000001"}) SpUtils.putBoolean(app(), "hi_" + id, true);
        // Setting "<id>Last" lets the push anchors 2 to 5 join the lot.
        for (String id : new String[]{"2", "3", "4", "5"}) SpUtils.putBoolean(app(), id + "Last", true);
        start("31012");
        within(() -> lotDialog() != null);
        Set<Long> ids = new HashSet<>();
        for (GirlBean girl : lotGirls(lotDialog())) ids.add(girl.getUserid());
        // Four push anchors plus 1000002 and 1000003 make up the six.
        assertEquals(new HashSet<>(java.util.Arrays.asList(2L, 3L, 4L, 5L, 1000002L, 1000003L)), ids);
    }

    @Test
    public void fewerThanSixCandidatesMeansNoLot() throws InterruptedException {
        runAppService();
        // Two girls already greeted leave fewer than six candidates.
        SpUtils.putBoolean(app(), "hi_6", true);
        SpUtils.putBoolean(app(), "hi_7", true);
        start("31013");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(lotDialog());
    }

    @Test
    public void laterStartsShowTheLotOnlyFourHoursAfterTheLast() throws InterruptedException {
        runAppService();
        // Not a first start, and the last lot ended 60 minutes ago, which is under four hours, so
        // no lot shows.
        SpUtils.putBoolean(app(), "isFirstStartDialog", true);
        SpUtils.putString(app(), "endTime", DateUtils.addMinutes(DateUtils.getCurrentTime(), -60));
        start("31014");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(lotDialog());
    }
}
