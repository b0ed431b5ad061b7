/*
 * Robolectric tests for MyDateService, which turns the device's last GPS fix into city, area,
 * nearby-hotel and date context kept in static fields of WebSocketHandler, and saves an address to
 * shared preferences. A shadow geocoder answers every position with one city and records which
 * thread asked it. locateAt plants the fix, starts the service and waits for the "is_location"
 * flag before any check runs. The WebSocketHandler fields are static and outlive each test, so
 * they are emptied before each one. The cases are a full lookup with address upload, a nearest
 * place that is not a hotel, a position with no hotel, and no fix at all.
 */
package nectarine.data.chitchat.ui.service;

import static nectarine.data.chitchat.TestApp.app;
import static nectarine.data.chitchat.TestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;
import nectarine.data.chitchat.ui.fragment.NavMyFragment;
import nectarine.data.chitchat.ui.fragment.NavMyFragmentTest;
import nectarine.data.chitchat.ui.weight.WebSocketHandler;
import nectarine.data.chitchat.utils.SpUtils;

/** J30: the location and date context MyDateService gives the robot chat, and the address it uploads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyDateServiceTest.BeijingGeocoder.class)
public class MyDateServiceTest {

    /** Android's geocoder, answering every position with Beijing; notes whether it was asked on the main thread. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Boxed so it stays null until the geocoder is called; comparing it with false then
         * requires both that the lookup ran and that it ran off the main looper.
         */
        static Boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // True only on the main looper's thread; a lookup on a background thread stores false.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    @Before
    public void context() {
        // The chained assignment empties all three static fields, so place data left by an earlier
        // test cannot satisfy this test's waits.
        WebSocketHandler.cityName = WebSocketHandler.areaName = WebSocketHandler.currentKeyword = "";
    }

    /** The device's last fix, then the service's start; returns once the place search has answered. */
    private static void locateAt(double latitude, double longitude) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow returns this fix from getLastKnownLocation for the
        // GPS provider.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // startCommand(0, 1) passes no flags and start id 1, driving onStartCommand as the system
        // would after onCreate.
        Robolectric.buildService(MyDateService.class).create().startCommand(0, 1);
        // "is_location" set to "Y" marks that the place search has answered; until then the static
        // fields may still be empty.
        await(() -> SpUtils.getString(app(), "is_location", "").equals("Y"));
    }

    @Test
    public void fixGivesCityAreaHotelsDayAndUploadsTheAddress() throws Exception {
        TestApp.signIn("30001");
        locateAt(39.9050, 116.3990);
        await(() -> "北京市".equals(WebSocketHandler.cityName) && WebSocketHandler.randomWords.contains("北京饭店"));
        assertEquals("the city and the hotels are looked up off the main thread", false, BeijingGeocoder.onMainThread);
        assertEquals("东城区", WebSocketHandler.areaName);
        assertTrue(WebSocketHandler.currentKeyword.startsWith("$$$#如家酒店(天安门广场店)#https://apis.map.qq.com/ws/staticmap/v2/?center=39.905,116.399&"));
        // The day after tomorrow is compared as the day of month alone: on the 30th of a 31-day
        // month Calendar.add rolls over and the expected value is "1".
        Calendar after = Calendar.getInstance();
        after.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(String.valueOf(after.get(Calendar.DAY_OF_MONTH)), WebSocketHandler.afterTwoDayName);
        // The saved address joins city and area with one space.
        await(() -> SpUtils.getString(app(), "address", "").equals("北京市 东城区"));
        // A pause so the upload started after the address is saved can reach the server before the
        // profile is read back.
        Thread.sleep(500);
        // the server keeps it: the "my" tab hands it to the profile editor (HomeActivity.uploadLocation's
        // lat/lng go to /api/user/location/save, which no answer the app reads gives back)
        NavMyFragment my = NavMyFragmentTest.openMyTab("30001");
        // The address extra of the profile editor comes from the server's answer, so matching it
        // shows the upload was stored there.
        assertEquals("北京市 东城区", NavMyFragmentTest.open(my, R.id.fl_edit).getStringExtra("address"));
    }

    @Test
    public void nearestPlaceNotNamedAHotelGivesWayToTheNextOne() throws InterruptedException {
        // At these coordinates the nearest place from the test server is not named as a hotel, so
        // the keyword must carry the next result.
        locateAt(39.9150, 116.4130);
        assertTrue(WebSocketHandler.currentKeyword, WebSocketHandler.currentKeyword.startsWith("$$$#王府井宾馆#"));
    }

    @Test
    public void noHotelNearbyLeavesAreaAndAddressUnset() throws InterruptedException {
        // A position the test server has no hotels for; area and saved address must stay empty,
        // not take a partial value.
        locateAt(30.0, 100.0);
        assertEquals("", WebSocketHandler.areaName);
        assertEquals("", SpUtils.getString(app(), "address", ""));
    }

    @Test
    public void noPositionKnownLocatesNothing() {
        // No last-known location was planted, so the service has nothing to look up and must never
        // write the flag.
        Robolectric.buildService(MyDateService.class).create().startCommand(0, 1);
        TestApp.idle();
        assertEquals("", WebSocketHandler.cityName);
        assertEquals("", SpUtils.getString(app(), "is_location", ""));
    }
}
