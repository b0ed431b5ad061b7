package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.ChatPlaceDetailActivity;
import nectarine.data.chitchat.ui.activity.MyWantActivity;
import nectarine.data.chitchat.ui.activity.ReleaseDateActivity;
import nectarine.data.chitchat.utils.SpUtils;

/** J9: the appointments tab, its places page (/api/serial/list) and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class NavAppointFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    private static NavAppointFragment openTab() throws Exception {
        TestApp.signIn("20000901");
        return TestApp.homeTab(R.id.item_tab2, NavAppointFragment.class);
    }

    private static Intent started(NavAppointFragment tab) {
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    @Test
    public void placeCardOpensThePlaceDetail() throws Exception {
        NavAppointFragment appoint = openTab();
        View tab = appoint.getView();
        click(tab.findViewById(R.id.tab_chat_place));
        RecyclerView places = tab.findViewById(R.id.placeRecycler);
        TestApp.await(() -> places.getAdapter().getItemCount() == 4);
        View card = row(places, 0);
        assertEquals("看电影", ((TextView) card.findViewById(R.id.tvPlaceInfo)).getText().toString());
        assertEquals("http://img.example/serial/1.jpg", SpUtils.getString(TestApp.app(), "placeImage看电影", ""));
        assertTrue(SpUtils.getString(TestApp.app(), "ChatPlaceList", "").contains("KTV走起"));

        click(card.findViewById(R.id.ivPlaceBg));
        Intent detail = started(appoint);
        assertEquals("周末一起看场电影", detail.getStringExtra("serialDescr"));
        ChatPlaceDetailActivity screen = Robolectric.buildActivity(ChatPlaceDetailActivity.class, detail).setup().get();
        assertEquals("看电影", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(String.join("", TestApp.texts(screen.findViewById(R.id.list))).contains("周末一起看场电影"));
    }

    @Test
    public void peoplePageWantedPlacesAndNewDate() throws Exception {
        NavAppointFragment appoint = openTab();
        View tab = appoint.getView();
        // The date posts page has no source of posts: it shows its empty tip.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvTip).getVisibility());
        click(tab.findViewById(R.id.tab_item));
        assertEquals(MyWantActivity.class.getName(), started(appoint).getComponent().getClassName());
        click(tab.findViewById(R.id.ivEditMarry));
        assertEquals(ReleaseDateActivity.class.getName(), started(appoint).getComponent().getClassName());
    }
}
