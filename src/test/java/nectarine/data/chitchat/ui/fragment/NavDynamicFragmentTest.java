/*
 * Robolectric tests of NavDynamicFragment, the home screen's third tab, loaded from the test
 * server. feed signs in, sets TabState.currentTab, closes the robot connection, builds the home
 * screen and waits for six posts and four topics. The tests click likes and comments, load the
 * next page through onLoadMore, pause and resume the hosting activity, and check what the topics,
 * author photos, play buttons and the new-post control open. The coin.show preference decides
 * whether the user's own comment is added to a post's count. changed flags the adapter's
 * onChanged, which lets a test wait for a reload without knowing its row count.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.TabState;
import nectarine.data.chitchat.model.entity.DynamicBean;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.DynamicDetailsActivity;
import nectarine.data.chitchat.ui.activity.ReleaseDynamicActivity;
import nectarine.data.chitchat.ui.activity.TopicListActivity;
import nectarine.data.chitchat.ui.dialog.TipDialog2;
import nectarine.data.chitchat.ui.entity.TopicEntity;
import nectarine.data.chitchat.utils.SpUtils;

/** J13: the dynamics feed (/api/topic/list, /api/dynamic/list), its likes and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class NavDynamicFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /**
     * Calling feed again builds a fresh home screen, which is how tests read back what the server
     * kept after a change.
     */
    private static NavDynamicFragment feed() throws Exception {
        TestApp.signIn("20001301");
        // The home screen comes up on its first tab: the feed loads once, when its view is made.
        TabState.currentTab = 1;
        // A like may send a robot frame: none goes out to answer into a later test.
        TestApp.closeRobot();
        NavDynamicFragment feed = TestApp.homeTab(R.id.item_tab3, NavDynamicFragment.class);
        RecyclerView rows = feed.getView().findViewById(R.id.rv_msg);
        RecyclerView topics = feed.getView().findViewById(R.id.dynamic_topic);
        // Both the posts request and the topics request must answer before any test reads a row.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 6 && topics.getAdapter().getItemCount() == 4);
        return feed;
    }

    private static View post(NavDynamicFragment feed, int position) {
        return row(feed.getView().findViewById(R.id.rv_msg), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent started(NavDynamicFragment feed) {
        return shadowOf(feed.getActivity()).getNextStartedActivity();
    }

    @Test
    public void likeReachesTheServerAndCommentOpensTheDetail() throws Exception {
        NavDynamicFragment feed = feed();
        View newest = post(feed, 0);
        assertEquals("小鹿", text(newest, R.id.name));
        assertTrue(text(newest, R.id.topic).contains("今天的晚霞好美"));
        int likes = Integer.parseInt(text(newest, R.id.like_num));
        click(newest.findViewById(R.id.ll_liked));
        // The row's like count goes up straight after the click, before any reload.
        assertEquals("" + (likes + 1), text(newest, R.id.like_num));
        NavDynamicFragment reloaded = feed();
        // The rebuilt feed must show the raised count, so the like reached the server.
        TestApp.await(() -> text(post(reloaded, 0), R.id.like_num).equals("" + (likes + 1)));

        click(post(reloaded, 0).findViewById(R.id.comment));
        Intent detail = started(reloaded);
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The comment control passes the post's DynamicBean under DyEntity; the newest post has
        // dynamicid 1.
        assertEquals(1, ((DynamicBean) detail.getSerializableExtra("DyEntity")).getDynamicid());
    }

    /** Set once the feed's adapter hears of a change. */
    private static AtomicBoolean changed(RecyclerView rows) {
        AtomicBoolean changed = new AtomicBoolean();
        // Only onChanged is overridden, and the other AdapterDataObserver callbacks do nothing by
        // default. Range notifications such as inserts therefore never set the flag.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        // The flag is never reset, so each wait needs a new observer from a new call.
        return changed;
    }

    /** Loads the next page, as a pull up at the feed's end does, and waits for its answer. */
    private static void loadMore(NavDynamicFragment feed, RecyclerView rows) throws InterruptedException {
        // The observer is registered before onLoadMore, so a change made while the answer is
        // handled cannot be missed.
        AtomicBoolean loaded = changed(rows);
        SmartRefreshLayout layout = feed.getView().findViewById(R.id.refresh_layout);
        feed.onLoadMore(layout);
        TestApp.await(loaded::get);
    }

    @Test
    public void loadingMoreKeepsTheRowsShown() throws Exception {
        NavDynamicFragment feed = feed();
        RecyclerView rows = feed.getView().findViewById(R.id.rv_msg);
        loadMore(feed, rows);
        // The count stays at 6 after the next page's answer has changed the adapter.
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void theFeedIsShownOnceAfterComingBackToTheHomeScreen() throws Exception {
        // as the server's switches give it
        SpUtils.putString(TestApp.app(), "coin.show", "on");
        NavDynamicFragment feed = feed();
        RecyclerView rows = feed.getView().findViewById(R.id.rv_msg);
        // a page further down first: coming back shows the feed from its top again
        loadMore(feed, rows);
        AtomicBoolean reloaded = changed(rows);
        // currentTab is moved away from 1 before the pause and resume, and the resume then reloads
        // the feed. The count must again be exactly 6, so the reload replaces the rows rather than
        // adding to them.
        TabState.currentTab = 3;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(feed.getActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed.getActivity());
        TestApp.await(reloaded::get);
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    /** The screen a view of the feed opens. */
    private static String opens(NavDynamicFragment feed, View view) {
        // If the click started nothing, getNextStartedActivity returns null and the call to
        // getComponent throws, failing the test here.
        click(view);
        return started(feed).getComponent().getClassName();
    }

    @Test
    public void topicsAuthorsVideosAndNewPostOpenTheirScreens() throws Exception {
        NavDynamicFragment feed = feed();
        click(row(feed.getView().findViewById(R.id.dynamic_topic), 0).findViewById(R.id.ll_topic));
        // The first topic's row passes its TopicEntity.DataBean under data.
        assertEquals("#晒晒日常#", ((TopicEntity.DataBean) started(feed).getSerializableExtra("data")).getName());
        assertEquals(TopicListActivity.class.getName(), opens(feed, feed.getView().findViewById(R.id.dynamic_lookMore)));
        assertEquals(ReleaseDynamicActivity.class.getName(), opens(feed, feed.getView().findViewById(R.id.ivEdit)));
        assertEquals(AnchorDetailActivity.class.getName(), opens(feed, post(feed, 0).findViewById(R.id.photo)));
        // Row 2's play button shows a TipDialog2 instead of starting a screen.
        click(post(feed, 2).findViewById(R.id.play));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog2);
    }

    @Test
    public void ownCommentCountsInTheFeedOnlyWhileCoinsAreHidden() throws Exception {
        NavDynamicFragment feed = feed();
        int comments = Integer.parseInt(text(post(feed, 0), R.id.tv_number));
        click(post(feed, 0).findViewById(R.id.comment));
        DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class, started(feed)).setup().get();
        EditText write = detail.findViewById(R.id.tv_write_vip_ed);
        write.setText("真好看");
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);

        // Each check builds a fresh feed. With coin.show unset, the user's own comment adds one to
        // the server's count, for example 5 becomes 6. Once coin.show is on, the server's 5 is
        // shown unchanged.
        assertEquals("" + (comments + 1), text(post(feed(), 0), R.id.tv_number));
        SpUtils.putString(TestApp.app(), "coin.show", "on");
        assertEquals("" + comments, text(post(feed(), 0), R.id.tv_number));
    }
}
