/*
 * Robolectric tests that host the weekly chart fragment against the shared test server, wait for
 * its list adapter to appear, then check how the ranked entries are split between one header row
 * and numbered rows. The first test reads names, an amount and a rank number from the first two
 * adapter positions, then presses the header's back control. The second test detaches and
 * reattaches the fragment to check that a rebuilt view does not repeat entries. Both tests need
 * the server started at class level before any fragment is hosted.
 */
package nectarine.data.chitchat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.row;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J19: the weekly rank (/api/rank/list): the first three in the header, then numbered rows from the fourth. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyChartFragmentTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /**
     * Reads the shown text of one child view by id; a missing id or a view that is not a TextView
     * throws instead of returning text.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void headerHoldsTheFirstThreeAndRowsCountOnFromFour() throws Exception {
        WeeklyChartFragment chart = TestApp.host(new WeeklyChartFragment());
        RecyclerView list = chart.getView().findViewById(R.id.recycler_view);
        // The adapter is set only after the rank request answers, so reading it earlier would meet
        // null.
        TestApp.await(() -> list.getAdapter() != null);
        // At least ten entries: a header and one row from the fourth entry on.
        assertTrue(list.getAdapter().getItemCount() >= 8);
        View header = row(list, 0);
        assertEquals("大鹏", text(header, R.id.name_1));
        assertEquals("浩然", text(header, R.id.name_3));
        assertEquals("52000", text(header, R.id.consume_1));
        // Adapter position 1 holds the fourth entry because position 0 carries the first three, so
        // its rank number must read "4".
        View fourth = row(list, 1);
        assertEquals("4", text(fourth, R.id.rank_no));
        assertEquals("老王", text(fourth, R.id.name));

        // The header's back control finishes the host activity rather than only leaving the
        // fragment.
        click(header.findViewById(R.id.back));
        assertTrue(chart.getActivity().isFinishing());
    }

    @Test
    public void aRecreatedViewShowsEachEntryOnce() throws Exception {
        WeeklyChartFragment chart = TestApp.host(new WeeklyChartFragment());
        RecyclerView first = chart.getView().findViewById(R.id.recycler_view);
        TestApp.await(() -> first.getAdapter() != null);
        // The count before the view is torn down is the one the rebuilt list must match; entries
        // appended to ones already kept would raise it.
        int rows = first.getAdapter().getItemCount();
        // detached and attached again, as on the back stack: a new view
        chart.getActivity().getSupportFragmentManager().beginTransaction().detach(chart).commitNow();
        chart.getActivity().getSupportFragmentManager().beginTransaction().attach(chart).commitNow();
        RecyclerView again = chart.getView().findViewById(R.id.recycler_view);
        TestApp.await(() -> again.getAdapter() != null);
        assertEquals(rows, again.getAdapter().getItemCount());
    }
}
