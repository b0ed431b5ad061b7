/*
 * Signs a user in, hosts the recommend tab and waits for its five anchors. It checks their order
 * and online state, then taps the second anchor's photo to reach AnchorDetailActivity with her id,
 * name and distance.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.activity.AnchorDetailActivity;

/** J18: the recommended anchors (/api/anchor/list/by/type, type 推荐). */
@RunWith(RobolectricTestRunner.class)
public class NavRecommendFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void listsTheRecommendedAnchorsAndOpensOne() throws Exception {
        TestApp.signIn("20001801");
        NavRecommendFragment tab = TestApp.host(new NavRecommendFragment());
        RecyclerView list = tab.getView().findViewById(R.id.rv_msg);
        // The adapter is null until the first load sets it, so both checks are needed before
        // counting items.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("小鹿", "柚子", "酥酥欧尼", "阿紫", "小雪"), names);
        // Row 0 (小鹿) shows its state view.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.state).getVisibility());

        // The tap target is the photo view, not the whole row. Row 1 is 柚子, whose id is "3", and
        // her distance goes through as the string "1.5".
        click(row(list, 1).findViewById(R.id.iv_url));
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("userid"));
        assertEquals("柚子", detail.getStringExtra("name"));
        assertEquals("1.5", detail.getStringExtra("distance"));
    }
}
