/*
 * Opens HandleFeeActivity and checks four things. The winners list is filled with 48 rows. The
 * list scrolls by itself through a task posted on the activity's handler. The promotion button
 * opens VIPActivity. Taking the screen down to destroyed removes the scroll task from that
 * handler.
 */
package nectarine.data.chitchat.ui.activity;

import static nectarine.data.chitchat.TestApp.click;
import static nectarine.data.chitchat.TestApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import nectarine.data.chitchat.R;

/** J37: the phone-fee promotion: a scrolling list of winners, and its button to the VIP screen. */
@RunWith(RobolectricTestRunner.class)
public class HandleFeeActivityTest {

    @Test
    public void listsWinnersScrollsAndLeadsToVip() {
        ActivityController<HandleFeeActivity> screen = Robolectric.buildActivity(HandleFeeActivity.class).setup();
        HandleFeeActivity fee = screen.get();
        RecyclerView winners = fee.findViewById(R.id.freeRecycler);
        // The adapter holds 48 winner rows.
        assertEquals(48, winners.getAdapter().getItemCount());
        List<String> shown = texts(winners);
        // The first two texts found in the list are a bracketed name and a masked phone number
        // with its message.
        assertEquals("[晨光木舟]", shown.get(0));
        assertEquals("130****1001完成签到并领取了话费", shown.get(1));
        // Three seconds of main-looper time let the posted scroll task run, so the offset moves
        // off zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(winners.computeVerticalScrollOffset() > 0);
        click(fee.findViewById(R.id.fee_handle));
        assertEquals(VIPActivity.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
        // Left with back: the scrolling stops with the screen.
        click(fee.findViewById(R.id.back));
        // Running pause, stop and destroy is what has to remove the pending scroll callback.
        screen.pause().stop().destroy();
        assertFalse(fee.handler.hasCallbacks(fee.scrollTask));
    }
}
