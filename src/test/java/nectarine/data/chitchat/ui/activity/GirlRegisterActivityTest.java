/*
 * Checks GirlRegisterActivity's next-step button against the shared test server. While
 * WebSocketHandler.cityName is empty the click does nothing. Once a city is set, the click asks
 * for a nickname. With a nickname entered, the click throws while building the signature, so no
 * next screen starts. The city is written straight into the static field because the location
 * lookup finds no place under Robolectric.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.NoSuchAlgorithmException;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.service.MyDateService;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;

/** J3: registration as a girl. */
@RunWith(RobolectricTestRunner.class)
public class GirlRegisterActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shared test server once for the class.
        TestApp.server();
    }

    @Test
    public void nextStepWaitsForTheCityThenStopsAtTheHiddenDigestName() {
        // With an empty city the first click must do nothing at all.
        WebSocketHandler.cityName = "";
        GirlRegisterActivity activity = Robolectric.buildActivity(GirlRegisterActivity.class).setup().get();
        // The first service the screen starts is discarded; the second is expected to be
        // MyDateService.
        shadowOf((Application) app()).getNextStartedService();
        Intent service = shadowOf((Application) app()).getNextStartedService();
        assertEquals(MyDateService.class.getName(), service.getComponent().getClassName());
        click(activity.findViewById(R.id.next_step));
        // No toast shows, because the click returned before the nickname was checked.
        assertNull(ShadowToast.getLatestToast());
        // the city MyDateService takes from Android's Geocoder, which knows no place under Robolectric
        WebSocketHandler.cityName = "北京市";
        click(activity.findViewById(R.id.next_step));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.nickName)).setText("小美");
        // the signature's digest name is a hidden blank literal (BoyRegisterActivity.buildSignature): it stops there
        RuntimeException stop = assertThrows(RuntimeException.class, () -> activity.findViewById(R.id.next_step).performClick());
        // The RuntimeException wraps a NoSuchAlgorithmException raised by the digest lookup.
        assertTrue(stop.getCause() instanceof NoSuchAlgorithmException);
        TestApp.idle(); // lets ButterKnife take clicks again
        // No activity starts, since the click failed before navigating.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
