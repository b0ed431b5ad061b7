/*
 * Robolectric tests of NavAppointFragment, opened as the home screen's second tab through
 * TestApp.homeTab after signing in. On the places page, four serial cards load; each card's image
 * and the whole list are kept in SharedPreferences, and a card opens ChatPlaceDetailActivity with
 * the serial's description. On the people page, date posts load ten at a time: a pull up adds the
 * next page and a pull down returns to the first ten. Its rows open the post detail, an anchor
 * page or a real anchor page depending on the row. The tab's header controls open MyWantActivity
 * and ReleaseDateActivity.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.pull;
import static nectarine.data.chitchat.TestApp.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.ChatPeopleDetailActivity;
import nectarine.data.chitchat.ui.activity.ChatPlaceDetailActivity;
import nectarine.data.chitchat.ui.activity.MyWantActivity;
import nectarine.data.chitchat.ui.activity.RealAnchorDetailActivity;
import nectarine.data.chitchat.ui.activity.ReleaseDateActivity;
import nectarine.data.chitchat.ui.entity.ChatPeopleEntity;
import nectarine.data.chitchat.utils.SpUtils;

/** J9: the appointments tab, its date posts (/api/appointment/list) and places (/api/serial/list) pages and what they open. */
@RunWith(RobolectricTestRunner.class)
public class NavAppointFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /**
     * Each test signs in and builds the home screen anew, so no test sees another test's tab
     * state.
     */
    private static NavAppointFragment openTab() throws Exception {
        TestApp.signIn("20000901");
        return TestApp.homeTab(R.id.item_tab2, NavAppointFragment.class);
    }

    private static Intent started(NavAppointFragment tab) {
        // getNextStartedActivity consumes the intent it returns, so each click that should start a
        // screen is followed by exactly one call here.
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    @Test
    public void placeCardOpensThePlaceDetail() throws Exception {
        NavAppointFragment appoint = openTab();
        View tab = appoint.getView();
        // The people page is the one checked without a switch in the next test, so this test
        // switches to the places page first.
        click(tab.findViewById(R.id.tab_chat_place));
        RecyclerView places = tab.findViewById(R.id.placeRecycler);
        TestApp.await(() -> places.getAdapter().getItemCount() == 4);
        View card = row(places, 0);
        assertEquals("看电影", ((TextView) card.findViewById(R.id.tvPlaceInfo)).getText().toString());
        // Each card's photo is kept under placeImage followed by the serial name, here for the
        // first card.
        assertEquals("http://img.example/serial/1.jpg", SpUtils.getString(TestApp.app(), "placeImage看电影", ""));
        assertTrue(SpUtils.getString(TestApp.app(), "ChatPlaceList", "").contains("KTV走起"));

        click(card.findViewById(R.id.ivPlaceBg));
        Intent detail = started(appoint);
        assertEquals("周末一起看场电影", detail.getStringExtra("serialDescr"));
        ChatPlaceDetailActivity screen = Robolectric.buildActivity(ChatPlaceDetailActivity.class, detail).setup().get();
        assertEquals("看电影", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The detail's list texts, joined together, include the description passed as serialDescr.
        assertTrue(String.join("", TestApp.texts(screen.findViewById(R.id.list))).contains("周末一起看场电影"));
        assertEquals("想去", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void peoplePageListsTheDatePostsPageByPageAndOpensThem() throws Exception {
        NavAppointFragment appoint = openTab();
        View tab = appoint.getView();
        RecyclerView posts = tab.findViewById(R.id.appointRecycler);
        TestApp.await(() -> posts.getAdapter().getItemCount() == 10);
        // tvTip stays hidden once the posts have loaded.
        assertEquals(View.GONE, tab.findViewById(R.id.tvTip).getVisibility());
        // Newest first; the content's trailing marker is dropped
        View post = row(posts, 1);
        assertEquals("草莓", text(post, R.id.tvName));
        assertEquals("想吃火锅，有一起的吗", text(post, R.id.tvIntroduce));
        assertEquals(Arrays.asList("今晚 18:30", "火锅店", "你买单"),
                Arrays.asList(text(post, R.id.tvDateTime), text(post, R.id.tvAddress), text(post, R.id.tvForMoney)));

        View layout = tab.findViewById(R.id.swipeRefreshLayout);
        // Row 9 is fetched before the pull up and row 0 before the pull down, matching the end of
        // the list each pull is made from.
        row(posts, 9);
        pull(layout, false);
        // The second page adds one post: 10 rows become 11, with 晴天 at index 10.
        TestApp.await(() -> posts.getAdapter().getItemCount() == 11);
        assertEquals("晴天", text(row(posts, 10), R.id.tvName));
        row(posts, 0);
        pull(layout, true);
        // A pull down loads the first page again, replacing the list rather than adding to it, so
        // the count returns to 10.
        TestApp.await(() -> posts.getAdapter().getItemCount() == 10);

        // The button on row 1 opens ChatPeopleDetailActivity with the row's whole ChatPeopleEntity
        // under detailList.
        click(row(posts, 1).findViewById(R.id.btnMyCommissioned));
        Intent detail = started(appoint);
        assertEquals(ChatPeopleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("草莓", ((ChatPeopleEntity) detail.getSerializableExtra("detailList")).getName());
        click(row(posts, 1).findViewById(R.id.ivHeadPhoto));
        Intent anchor = started(appoint);
        assertEquals(AnchorDetailActivity.class.getName(), anchor.getComponent().getClassName());
        assertEquals("4", anchor.getStringExtra("userid"));
        // Row 0's head photo leads to RealAnchorDetailActivity with userid 1000001, while row 1's
        // led to AnchorDetailActivity with 4, so each row's data chooses which screen opens.
        click(row(posts, 0).findViewById(R.id.ivHeadPhoto));
        Intent real = started(appoint);
        assertEquals(RealAnchorDetailActivity.class.getName(), real.getComponent().getClassName());
        assertEquals("1000001", real.getStringExtra("userid"));

        // A chosen type narrows the shown posts to it
        ((NavAppointFragment.OnCategoryChangeListener) appoint.getChildFragmentManager().getFragments().get(0)).onCategoryChanged(0);
        assertEquals(2, posts.getAdapter().getItemCount());
        assertEquals("Lily", text(row(posts, 1), R.id.tvName));
    }

    @Test
    public void wantedPlacesAndNewDate() throws Exception {
        NavAppointFragment appoint = openTab();
        View tab = appoint.getView();
        click(tab.findViewById(R.id.tab_item));
        assertEquals(MyWantActivity.class.getName(), started(appoint).getComponent().getClassName());
        click(tab.findViewById(R.id.ivEditMarry));
        assertEquals(ReleaseDateActivity.class.getName(), started(appoint).getComponent().getClassName());
    }
}
