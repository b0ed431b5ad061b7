/*
 * Checks the place picker. With a location fix it lists nearby places, marks a tapped row, puts
 * the row's name on the map marker, and returns that name when confirmed. Typed text shows
 * suggestions for the current city, and picking one makes it the head of the nearby list and the
 * marker. open grants both location permissions, plants a last known GPS fix when asked, builds
 * the screen and idles. name and marker read a row's title and the first screen marker's title,
 * which the tests compare with each other.
 */
package nectarine.data.chitchat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static nectarine.data.chitchat.TestApp.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import nectarine.data.chitchat.R;
import nectarine.data.chitchat.TestApp;

/** J12: picking a place on the map: nearby places around the fix, typed suggestions, the result. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    /** The screen opened with the device at the Palace Museum, Beijing (or with no fix at all). */
    private static MapSearchActivity open(boolean located) {
        // The cast to Application lets shadowOf return the application shadow, which can grant
        // permissions.
        Application app = (Application) TestApp.app();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (located) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.916345);
            here.setLongitude(116.397155);
            here.setTime(System.currentTimeMillis());
            // The fix is set as the GPS provider's last known location before the screen is built,
            // so it is there when the screen starts.
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        MapSearchActivity map = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        // Idles after setup, so the lists are read only once queued work has run.
        TestApp.idle();
        return map;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) TestApp.row(list, position).findViewById(R.id.tvMapName)).getText().toString();
    }

    private static String marker(Activity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0).getTitle();
    }

    @Test
    public void nearbyPlacePickedIsReturned() {
        MapSearchActivity map = open(true);
        RecyclerView nearby = map.findViewById(R.id.searchRecycler);
        // There are more than five nearby places, and the museum itself comes first.
        assertTrue(nearby.getAdapter().getItemCount() > 5);
        assertEquals("故宫博物院", name(nearby, 0));

        // Picking row 1 rather than the head row shows that the check mark and the marker follow
        // the tap.
        click(TestApp.row(nearby, 1).findViewById(R.id.llSearchMap));
        String picked = name(nearby, 1);
        assertEquals(View.VISIBLE, TestApp.row(nearby, 1).findViewById(R.id.ivClick).getVisibility());
        assertEquals(picked, marker(map));
        // Confirming sets RESULT_OK and finishes the screen.
        click(map.findViewById(R.id.tvSure));
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The result's key is one of the code's blank literals.
        assertEquals(picked, shadowOf(map).getResultIntent().getStringExtra(""));
        assertTrue(map.isFinishing());
    }

    @Test
    public void typedTextSuggestsPlacesOfTheCity() {
        MapSearchActivity map = open(true);
        EditText search = map.findViewById(R.id.edtSearch);
        RecyclerView tips = map.findViewById(R.id.poiRecycler);
        search.setText("王府井");
        TestApp.idle();
        // A local query makes the suggestion list visible with the best match first.
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("王府井步行街", name(tips, 0));

        click(TestApp.row(tips, 0).findViewById(R.id.llSearchMap));
        // Picking a suggestion hides the list and puts the place at the top of the nearby list and
        // on the marker.
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("王府井步行街", name(map.findViewById(R.id.searchRecycler), 0));
        assertEquals("王府井步行街", marker(map));

        // 外滩 belongs to another city, so it gets no suggestion and the list stays hidden.
        search.setText("外滩");
        TestApp.idle();
        assertEquals("another city's place is not suggested", View.GONE, tips.getVisibility());
        search.setText("王府井");
        TestApp.idle();
        // Clearing the text after a successful query hides the list at once, with no idle in
        // between.
        search.setText("");
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void withoutAFixNothingIsListedAndNothingReturned() {
        MapSearchActivity map = open(false);
        // With no fix the nearby list is empty, and confirming leaves the screen open.
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.searchRecycler)).getAdapter().getItemCount());
        click(map.findViewById(R.id.tvSure));
        assertFalse(map.isFinishing());
    }

    @Test
    public void aTipWithoutAPlaceIsNotListed() throws Exception {
        MapSearchActivity map = open(true);
        // AMap's tips for a bus line or a bare keyword carry no point.
        Constructor<Tip> tip = Tip.class.getDeclaredConstructor(String.class, LatLonPoint.class, String.class, String.class);
        tip.setAccessible(true);
        map.onGetInputtips(Arrays.asList(tip.newInstance("王府井", null, "北京市东城区", ""),
                tip.newInstance("王府井步行街", new LatLonPoint(39.9147, 116.4110), "北京市东城区", "王府井大街")), 1000);
        RecyclerView tips = map.findViewById(R.id.poiRecycler);
        // Of the two tips, only the one with a point becomes a row.
        assertEquals(1, tips.getAdapter().getItemCount());
        assertEquals("王府井步行街", name(tips, 0));
    }
}
