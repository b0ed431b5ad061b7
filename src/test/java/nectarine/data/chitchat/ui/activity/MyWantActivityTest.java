/*
 * Robolectric tests of MyWantActivity in the two modes chosen by the "anchor" extra. For an
 * anchor, the list starts with her own stored choice, is filled from the server's places up to the
 * "ran" extra, and is kept in SharedPreferences under wanted<id> so a later opening reuses it. In
 * own mode, it lists the places the user added with the want control of ChatPlaceDetailActivity.
 * open signs in and builds the screen with the given extras, names reads each row's place text in
 * order, and wantControl builds a place card's page and returns its want control.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.entity.ChatPlaceEntity;
import nectarine.data.chitchat.ui.entity.ChatPlaceListEntity;
import nectarine.data.chitchat.utils.SpUtils;

/** J11: the places an anchor (or the user, added on a place card) wants to go to, from /api/item/list, and a place's page. */
@RunWith(RobolectricTestRunner.class)
public class MyWantActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** Opened with the keys AnchorAdapter uses (AnchorDetailActivity's id and ran keys are blank literals). */
    private static MyWantActivity open(boolean anchor, long id, int ran) {
        TestApp.signIn("20001101");
        Intent intent = new Intent(TestApp.app(), MyWantActivity.class)
                .putExtra("anchor", anchor).putExtra("id", id).putExtra("ran", ran);
        return Robolectric.buildActivity(MyWantActivity.class, intent).setup().get();
    }

    /**
     * Walks every adapter position through TestApp.row, so the list matches the adapter's order
     * and is empty when the adapter has no items.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) TestApp.row(list, i).findViewById(R.id.tvPlaceInfo)).getText().toString());
        }
        return names;
    }

    @Test
    public void anchorsPlacesFollowHerOwnChoiceAndOpenAPlace() throws Exception {
        // AnchorDetailActivity keeps the anchor's own wanted place under AnchorWant<id>.
        SpUtils.putString(TestApp.app(), "AnchorWant5", "{\"itemid\":1,\"itemName\":\"电影院\",\"serialName\":\"看电影\"}");
        MyWantActivity want = open(true, 5, 3);
        assertEquals("她想去的地方", ((TextView) want.findViewById(R.id.my_want)).getText().toString());
        RecyclerView list = want.findViewById(R.id.wantRecycler);
        // With ran set to 3 the list holds exactly three rows: her own place and two from the
        // server.
        TestApp.await(() -> list.getAdapter().getItemCount() == 3);
        // Up to "ran" of the server's places, skipping the one she chose herself.
        assertEquals(Arrays.asList("看电影", "吃火锅", "唱歌"), names(list));
        // The kept copy under wanted5 holds the same three entries the screen shows, and the
        // second visit below relies on it.
        assertEquals(3, JSON.parseArray(SpUtils.getString(TestApp.app(), "wanted5", ""), ChatPlaceEntity.class).size());

        // Clicking the second row's background image starts a screen whose intent carries itemid 2
        // and the whole ChatPlaceListEntity. Building PlaceDescActivity from that intent shows its
        // title is taken from the entity.
        click(TestApp.row(list, 1).findViewById(R.id.ivPlaceBg));
        Intent place = shadowOf(want).getNextStartedActivity();
        assertEquals(2, place.getLongExtra("itemid", 0));
        ChatPlaceListEntity entity = (ChatPlaceListEntity) place.getSerializableExtra("entity");
        PlaceDescActivity desc = Robolectric.buildActivity(PlaceDescActivity.class, place).setup().get();
        assertEquals(entity.getItemName(), ((TextView) desc.findViewById(R.id.title)).getText().toString());

        // The next visit takes the kept list without asking the server.
        MyWantActivity again = open(true, 5, 3);
        RecyclerView kept = again.findViewById(R.id.wantRecycler);
        assertEquals(Arrays.asList("看电影", "吃火锅", "唱歌"), names(kept));
    }

    /** A place card's page (ChatPlaceDetailActivity), as ChatPlaceFragment opens it. */
    private static TextView wantControl() {
        Intent card = new Intent(TestApp.app(), ChatPlaceDetailActivity.class).putExtra("serialName", "逛街")
                .putExtra("serialPhoto", "http://img.example/serial/6.jpg").putExtra("serialDescr", "一起逛逛");
        return Robolectric.buildActivity(ChatPlaceDetailActivity.class, card).setup().get().findViewById(R.id.text);
    }

    @Test
    public void ownModeShowsThePlacesAddedOnAPlaceCard() {
        // The first card's click adds the place. The second card is built from scratch, so its
        // label 已想去 and disabled state come from what was stored, not from the clicked view.
        click(wantControl());
        TextView again = wantControl();
        assertEquals("已想去", again.getText().toString());
        assertFalse("added once", again.isEnabled());
        // anchor false with id 0 and ran 0 selects own mode, and the list must hold only the place
        // just added.
        MyWantActivity want = open(false, 0, 0);
        assertEquals("我想去的地方", ((TextView) want.findViewById(R.id.my_want)).getText().toString());
        assertEquals(Arrays.asList("逛街"), names(want.findViewById(R.id.wantRecycler)));
    }
}
