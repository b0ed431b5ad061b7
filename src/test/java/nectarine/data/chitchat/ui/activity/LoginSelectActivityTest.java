/*
 * Checks the first-run screen. The boy choice opens registration only once the consent box is
 * ticked and a location provider is on. A signed-in user goes straight to the home screen, and
 * each terms link opens a document with its own title. The shadow location manager switches
 * providers off and on between taps, and each tap's outcome is read from the next started intent
 * and the latest toast. termsTitle taps a link, builds TermsActivity from the intent it started
 * and returns that screen's title.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.DeviceIdShadow;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatConfig;
import nectarine.data.chitchat.ui.app.ChatApplication;

/** J1: first-run consent and gender choice. */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Test
    public void boyNeedsConsentAndLocationThenOpensRegistration() {
        // Confirms that the runner built the app's own Application class, which the device-id
        // check below relies on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChatApplication);
        // The device activation sends the device's id
        assertEquals(DeviceIdShadow.ANDROID_ID, ChatConfig.deviceId);
        LoginSelectActivity activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        click(activity.findViewById(R.id.boy));
        // Without consent, tapping boy starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((CheckBox) activity.findViewById(R.id.login_select)).setChecked(true);
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the tap shows the GPS toast and still starts nothing.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(activity.findViewById(R.id.boy));
        assertEquals("为确保此软件的正常使用请打开GPS...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // GPS alone is enough to let the next tap open registration.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(activity.findViewById(R.id.boy));
        assertEquals(BoyRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegisteredUserGoesOnToTheHomeScreen() {
        TestApp.signIn("20000101");
        LoginSelectActivity activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        // When a user is signed in, the screen moves on during setup without any tap and finishes
        // itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachTermsLinkOpensItsDocument() {
        LoginSelectActivity activity = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        assertEquals("用户协议", termsTitle(activity, R.id.protocol));
        assertEquals("隐私政策", termsTitle(activity, R.id.privacy));
    }

    private static String termsTitle(LoginSelectActivity activity, int link) {
        click(activity.findViewById(link));
        // getNextStartedActivity consumes the intent, so the second termsTitle call sees only the
        // privacy link's intent.
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        return ((TextView) terms.findViewById(R.id.title)).getText().toString();
    }
}
