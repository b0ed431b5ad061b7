/*
 * Robolectric test of MyDynamicActivity opened for anchor "2" against the test server that
 * TestApp.server starts once for the class. The single test first checks that both posts are
 * listed, newest first. It then writes a comment in the DynamicDetailsActivity that the first
 * row's comment control starts, and expects the list's count to rise by one after a pause and
 * resume. Finally it overlaps a resume's load with a pull to refresh, expects each post exactly
 * once, and checks that the back control finishes the screen.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J15: one anchor's dynamics (/api/anchor/dynamic/info/list). */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {

    /**
     * Runs once before any test, because the list's rows come only from the server's answer.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAnchorsPostsAndCountsTheOwnComment() throws Exception {
        TestApp.signIn("20001501");
        ActivityController<MyDynamicActivity> c = Robolectric.buildActivity(MyDynamicActivity.class,
                new Intent(TestApp.app(), MyDynamicActivity.class).putExtra("anchorId", "2")).setup();
        MyDynamicActivity list = c.get();
        RecyclerView rows = list.findViewById(R.id.rv_msg);
        // Rows arrive asynchronously, so nothing is read from them until the adapter holds exactly
        // the two posts.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 2);
        View newest = TestApp.row(rows, 0);
        assertTrue(text(newest, R.id.topic).contains("今天的晚霞好美"));
        assertTrue(text(TestApp.row(rows, 1), R.id.topic).contains("想看电影，有人陪吗"));
        // The top_info part of the newest row stays GONE for this anchor's list.
        assertEquals(View.GONE, newest.findViewById(R.id.top_info).getVisibility());

        // One own comment in the detail; back on this list it counts once more than the server's.
        int comments = Integer.parseInt(text(newest, R.id.tv_number));
        click(newest.findViewById(R.id.comment));
        DynamicDetailsActivity detail = Robolectric.buildActivity(DynamicDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        EditText write = detail.findViewById(R.id.tv_write_vip_ed);
        write.setText("好美");
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The comment is sent from the detail screen, and pausing and resuming the list is what
        // makes it load again. The expected value is the count read before the comment plus one,
        // for example 3 becomes "4".
        c.pause().resume();
        TestApp.await(() -> rows.getAdapter().getItemCount() == 2
                && text(TestApp.row(rows, 0), R.id.tv_number).equals("" + (comments + 1)));

        // A pull to refresh while the resume's load is on its way: each post shows once.
        c.pause().resume();
        list.onRefresh();
        // The wait ends as soon as at least two rows are shown, even if both loads have appended.
        // The sleep then gives the second answer time to arrive, and idle runs what it posted, so
        // the exact count of 2 is checked only after both loads have settled.
        TestApp.await(() -> rows.getAdapter().getItemCount() >= 2);
        Thread.sleep(500);
        TestApp.idle();
        assertEquals(2, rows.getAdapter().getItemCount());

        click(list.findViewById(R.id.back));
        assertTrue(list.isFinishing());
    }
}
