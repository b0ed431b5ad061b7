/*
 * Tests of the same-city tab (home tab 1) and its greeting button. Before each test
 * TestApp.newSameCity prepares a fresh page. start signs in, sets up a HomeActivity and takes the
 * page from SameCityFragment.getInstance(), and the activity is destroyed after the test. The
 * tests read the page's adapter, mRv and refreshLayout directly. They replace page.random with a
 * die that always gives one face, which settles whether a greeting or a care question is sent.
 * messageTabRecord switches to the messages tab to read back what the server stored.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static nectarine.data.chitchat.TestApp.runAppService;
import static nectarine.data.chitchat.TestApp.signIn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatTemplates;
import nectarine.data.chitchat.model.entity.MessageRecord;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.HomeActivity;
import nectarine.data.chitchat.ui.activity.VoiceChatViewActivity;
import nectarine.data.chitchat.ui.adapter.ChatAdapter;
import nectarine.data.chitchat.utils.SpUtils;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** J7 browsing the same-city anchors (home tab 1) and J8 saying hi to one of them. */
@RunWith(RobolectricTestRunner.class)
public class SameCityFragmentTest {
    /**
     * Kept in a field so closeHome can tear the activity down. It stays null if a test never calls
     * start.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void newHome() throws ReflectiveOperationException {
        // Runs before each test so getInstance hands out a page with no state left by the previous
        // test.
        TestApp.newSameCity();
    }

    @After
    public void closeHome() {
        // pause, stop and destroy follow the lifecycle order and end the activity before the next
        // test builds its own.
        if (home != null) home.pause().stop().destroy();
    }

    private SameCityFragment start(String userid) {
        signIn(userid);
        // setup() takes the activity through create, start and resume, which creates the tabs.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The page comes from the static getInstance, not from a lookup in the activity.
        return SameCityFragment.getInstance();
    }

    /** A die that always shows the same side: the lowest (0) or the highest face. */
    private static Random always(boolean highest) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // With highest set, nextInt(10) gives 9; otherwise it gives 0. Only nextInt(int)
                // is overridden, so any other Random method still gives random values.
                return highest ? bound - 1 : 0;
            }
        };
    }

    /** The Messages tab's record of the chat with an anchor, as the server gives it back. */
    private MessageRecord messageTabRecord(long anchor) throws InterruptedException {
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab4);
        ViewPager pager = home.get().findViewById(R.id.view_pager);
        // Item 3 is the fourth page, the messages tab, and its view holds the chat list.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        List<MessageRecord> records = ((ChatAdapter) ((RecyclerView) tab.findViewById(R.id.rv_msg)).getAdapter()).getData();
        // Waits for exactly one record, the chat the greeting started, and checks that it belongs
        // to the given anchor.
        await(() -> records.size() == 1);
        assertEquals(anchor, records.get(0).getFriendid());
        return records.get(0);
    }

    // ---- J7 ----

    @Test
    public void listsTheVoiceAnchorsAndOpensOnesDetail() throws InterruptedException {
        SameCityFragment page = start("32001");
        // no first list stored: page 1 comes from the server, voice anchors only
        await(() -> page.adapter.getItemCount() == 8);
        View first = row(page.mRv, 0);
        assertEquals("小鹿", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("23岁", ((TextView) first.findViewById(R.id.item_age)).getText().toString());
        // Row 0 is 小鹿, id "2", who is shown online with her distance in km.
        assertEquals("online", View.VISIBLE, first.findViewById(R.id.state).getVisibility());
        assertEquals("0.8km", ((TextView) first.findViewById(R.id.distance)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.hi_container).getVisibility());
        assertEquals("the call is for VIP rows", View.GONE, first.findViewById(R.id.ll_queryApp).getVisibility());
        click(first);
        Intent detail = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("userid"));
        assertEquals("小鹿", detail.getStringExtra("name"));
        assertEquals("http://img.example/anchor/2.jpg", detail.getStringExtra("photoUrl"));
        // The detail intent carries the distance as "0.8", without the "km" the row shows.
        assertEquals("0.8", detail.getStringExtra("distance"));
    }

    @Test
    public void theFirstListFromTheAppStartIsShownAsItIs() throws InterruptedException {
        // runAppService stores the first list. The page then shows all 11 entries at once instead
        // of the 8 voice anchors that page one from the server gives.
        runAppService();
        SameCityFragment page = start("32002");
        assertEquals("all eleven, video anchors too", 11, page.adapter.getItemCount());
    }

    @Test
    public void pullingDownReloadsPageOne() throws InterruptedException {
        SameCityFragment page = start("32003");
        await(() -> page.adapter.getItemCount() == 8);
        // The pull clears the list before anything arrives, so the count is 0 straight away. The
        // reload then brings 11 rows, three more than the first load.
        TestApp.pull(page.refreshLayout, true);
        assertEquals("cleared", 0, page.adapter.getItemCount());
        await(() -> page.adapter.getItemCount() == 11);
    }

    @Test
    public void vipRowsOfferACallInsteadOfHi() throws InterruptedException {
        SpUtils.putInt(app(), "vip", 1);
        SameCityFragment page = start("32004");
        await(() -> page.adapter.getItemCount() == 8);
        View first = row(page.mRv, 0);
        assertEquals(View.GONE, first.findViewById(R.id.hi_container).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_queryApp).getVisibility());
    }

    @Test
    public void anErrorPageForTheListLeavesItAsItWas() throws Exception {
        SameCityFragment page = start("32005");
        await(() -> page.adapter.getItemCount() == 8);
        Request list = new Request.Builder().url("http://chat.example/chatserver//api/voice/anchor/list").build();
        // A page-2 callback receives a 502 with an HTML body. idle() runs the pending main-thread
        // tasks, so any change the callback posted would already show in the count.
        new AnchorListCallback(page, 2, false).onResponse(null, new Response.Builder().request(list).protocol(Protocol.HTTP_1_1)
                .code(502).message("Bad Gateway").body(ResponseBody.create(MediaType.get("text/html"), "<html>502 Bad Gateway</html>")).build());
        TestApp.idle();
        assertEquals(8, page.adapter.getItemCount());
    }

    @Test
    public void twoCallsTappedTogetherEachReachTheirOwnAnchor() throws InterruptedException {
        SpUtils.putInt(app(), "vip", 1);
        // vip 1 shows the call buttons and the balance is 300 coins.
        SpUtils.putInt(app(), "coin", 300);
        SameCityFragment page = start("32006");
        await(() -> page.adapter.getItemCount() == 8);
        View first = row(page.mRv, 0).findViewById(R.id.ll_queryApp), second = row(page.mRv, 1).findViewById(R.id.ll_queryApp);
        // the second tap before the first anchor's real-anchor lookup has answered
        assertTrue(first.performClick() && second.performClick());
        List<String> calls = new ArrayList<>();
        // Each poll reads one recorded intent and keeps only voice-call intents. The loop ends
        // once two calls are collected, and their order is not checked.
        await(() -> {
            Intent call = shadowOf(home.get()).getNextStartedActivity();
            if (call != null && call.getComponent().getClassName().equals(VoiceChatViewActivity.class.getName())) {
                calls.add(call.getStringExtra("friendid") + call.getStringExtra("name"));
            }
            return calls.size() == 2;
        });
        assertEquals(new HashSet<>(Arrays.asList("2小鹿", "3柚子")), new HashSet<>(calls));
    }

    // ---- J8 ----

    @Test
    public void sayHiSendsAGreetingAndMarksTheRow() throws InterruptedException {
        SameCityFragment page = start("32010");
        await(() -> page.adapter.getItemCount() == 8);
        // always(true) picks the greeting branch, whose text comes from ChatTemplates.greetings.
        page.random = always(true);
        click(row(page.mRv, 0).findViewById(R.id.hi_container));
        // "hi_" plus the anchor id marks anchor 2 as greeted. Her row then hides the hi button and
        // shows tvSayHi.
        assertTrue(SpUtils.getBoolean(app(), "hi_2", false));
        View greeted = row(page.mRv, 0);
        assertEquals(View.GONE, greeted.findViewById(R.id.hi_container).getVisibility());
        assertEquals("said hi", View.VISIBLE, greeted.findViewById(R.id.tvSayHi).getVisibility());
        String greeting = messageTabRecord(2).getContent();
        assertTrue(greeting, Arrays.asList(ChatTemplates.greetings).contains(greeting));
        // The anchor id followed by "messageList" holds the local chat, and it must contain the
        // same greeting.
        assertTrue("and the local chat holds it", SpUtils.getString(app(), "2messageList", "").contains(greeting));
    }

    @Test
    public void sometimesACareQuestionGoesInsteadOfTheGreeting() throws InterruptedException {
        SameCityFragment page = start("32011");
        await(() -> page.adapter.getItemCount() == 8);
        // always(false) picks the care question 你是本地人吗？. A flag is stored under the anchor id, the
        // question and "auction", and hi_2 is set as well.
        page.random = always(false);
        click(row(page.mRv, 0).findViewById(R.id.hi_container));
        assertEquals("你是本地人吗？", messageTabRecord(2).getContent());
        assertTrue(SpUtils.getBoolean(app(), "2你是本地人吗？auction", false));
        assertTrue(SpUtils.getBoolean(app(), "hi_2", false));
    }

    @Test
    public void anAnchorMarkedLikedIsGreetedToo() throws InterruptedException {
        SameCityFragment page = start("32013");
        await(() -> page.adapter.getItemCount() == 8);
        // as the app would keep an anchor the user liked
        SpUtils.putBoolean(app(), "2liked", true);
        // The liked flag does not stop the greeting: with the highest face, anchor 2 still gets
        // one from ChatTemplates.greetings.
        page.random = always(true);
        click(row(page.mRv, 0).findViewById(R.id.hi_container));
        assertTrue(SpUtils.getBoolean(app(), "hi_2", false));
        String greeting = messageTabRecord(2).getContent();
        assertTrue(greeting, Arrays.asList(ChatTemplates.greetings).contains(greeting));
    }

    @Test
    public void withPermissionUseOffTheGreetingIsTheFixedOne() throws InterruptedException {
        // With permission.use off, the greeting is the fixed text even though the die gives the
        // highest face.
        SpUtils.putString(app(), "permission.use", "off");
        SameCityFragment page = start("32012");
        await(() -> page.adapter.getItemCount() == 8);
        page.random = always(true);
        click(row(page.mRv, 0).findViewById(R.id.hi_container));
        assertEquals("你好可以认识一下吗?", messageTabRecord(2).getContent());
    }
}
