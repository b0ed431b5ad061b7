/*
 * Exercises the boy registration screen with a fine-location grant and a GPS fix placed in
 * Robolectric's LocationManager. The first test follows the fix to the city name and nearby
 * places, then checks the age wheel's start, the nickname check and where registering stops. The
 * second shows that with no fix the ok button does nothing. The third feeds a result for a
 * Downloads document and waits for the upload URL. cityName is static on WebSocketHandler, so each
 * test clears it first.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.config.ChatListenerHub;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.widget.WheelView;

/** J2: registration as a boy, from the location fix to the signed register form. */
@RunWith(RobolectricTestRunner.class)
public class BoyRegisterActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void noCityYet() {
        // cityName is static, so a city found by an earlier test would otherwise let ok through in
        // okIsIgnoredUntilTheCityIsKnown.
        WebSocketHandler.cityName = "";
        // Granted so the screen may read the location in every test.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The position Android knows, which the AMap stand-in reports. */
    static void locateAt(double lat, double lng) {
        // Only a last known GPS fix is set; tests that never call locateAt have none.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void locationFindsTheCityThenRegisterStopsAtTheHiddenDigestName() throws InterruptedException {
        // Coordinates in central Beijing; the city name and first nearby place asserted below come
        // from them.
        locateAt(39.905, 116.399);
        BoyRegisterActivity activity = Robolectric.buildActivity(BoyRegisterActivity.class).setup().get();
        await(() -> "北京市".equals(WebSocketHandler.cityName));
        assertEquals("如家酒店(天安门广场店)", ChatListenerHub.nearbyPlaces.get(0).getTitle());
        WheelView ages = activity.findViewById(R.id.age_wv);
        // Height of one row in the wheel's first child; it must be positive, i.e. laid out, for
        // the scroll check to mean anything.
        int rowHeight = ((ViewGroup) ages.getChildAt(0)).getChildAt(0).getHeight();
        assertTrue(rowHeight > 0);
        // Starting on index 15 means a scroll of 15 rows, e.g. 15 × 40 px = 600 px with 40 px
        // rows.
        assertEquals("the age wheel starts on its 16th age", 15 * rowHeight, ages.getScrollY());
        EditText nickName = activity.findViewById(R.id.nickName);
        assertEquals("the random names are hidden blank literals", "", nickName.getText().toString());
        click(activity.findViewById(R.id.ok));
        // With the city known, ok with an empty nickname gives the empty-nickname toast.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        nickName.setText("阿明");
        // D3: the digest's name is a hidden blank literal (MessageDigest.getInstance("")): register() stops there.
        RuntimeException stop = assertThrows(RuntimeException.class, () -> activity.findViewById(R.id.ok).performClick());
        assertTrue(stop.getCause() instanceof NoSuchAlgorithmException);
        TestApp.idle(); // lets ButterKnife take clicks again
        // Registration never got as far as starting the next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void okIsIgnoredUntilTheCityIsKnown() {
        // no position known: the stand-in reports an error, so no place search and no city
        BoyRegisterActivity activity = Robolectric.buildActivity(BoyRegisterActivity.class).setup().get();
        // No fix was set, so the screen has no city; after the click neither a city nor any toast
        // appears.
        click(activity.findViewById(R.id.ok));
        assertEquals("", WebSocketHandler.cityName);
        assertNull("not even the empty-nickname toast", ShadowToast.getLatestToast());
    }

    @Test
    public void aPhotoPickedFromDownloadsIsUploaded() throws Exception {
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a documents provider under the Downloads authority so the URI built below
        // resolves as a document from it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        BoyRegisterActivity activity = Robolectric.buildActivity(BoyRegisterActivity.class).setup().get();
        // newer Android gives such a document the id "raw:<path>"
        activity.onActivityResult(169, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + photo.getPath())));
        // The result goes straight to onActivityResult with code 169 and that document URI;
        // photoUrl is set from the server's upload answer, so it is awaited.
        await(() -> activity.photoUrl.startsWith("http://img.example/upload/"));
    }
}
