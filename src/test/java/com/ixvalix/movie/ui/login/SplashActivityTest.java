/*
 * Checks what SplashActivity does once its delay has passed. The first launch goes to
 * VersionFeatureActivity, and a later one goes to MainActivity with a true session extra. A stored
 * advert whose link no activity can open still lets the splash finish. With a shadowed Geocoder
 * and a known last location, DeviceInfo's city and latitude get filled. Time moves forward by
 * idling the main looper for three seconds, not by waiting.
 */
package com.ixvalix.movie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.VersionFeatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Launches with the launcher intent and moves the main looper three seconds ahead so the
     * delayed step runs. The splash must be finishing by then, and the activity it started is
     * returned.
     */
    private Intent enterAfterSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuideAndLaterLaunchesTheMainScreenWithTheSession() {
        // Both launches run in one test, so the second one counts as a later launch.
        Intent first = enterAfterSplash();
        assertEquals(VersionFeatureActivity.class.getName(), first.getComponent().getClassName());

        Intent later = enterAfterSplash();
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
        assertTrue(later.getBooleanExtra("session", false));
    }

    @Test
    public void tappingAnAdvertLinkNoInstalledAppOpensStillEntersTheApp() {
        // commit writes the advert before the splash reads it. Its link uses a scheme that no
        // activity handles.
        PreferencesProvider.getPublicPreferences(RuntimeEnvironment.getApplication()).edit().putString("adverJson",
                "{\"id\":7,\"resUrl\":\"http://ads.example/a.jpg\",\"resType\":1,\"showType\":1,"
                        + "\"actType\":99,\"actValue\":\"nosuchapp://open\"}").commit();
        // With checkActivities(true), Robolectric throws when a started intent resolves to no
        // activity, so reaching isFinishing shows the splash gets past that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Tapping the advert image tries the link first; the three-second idle then runs the
        // delayed step.
        splash.findViewById(R.id.adver_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
    }

    /** The platform's geocoder, knowing one place. */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("上海市");
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShanghaiGeocoder.class)
    public void theStartPutsTheDevicesPlaceInDeviceInfo() {
        // Sets a last known location on the shadowed LocationManager, then idles the main looper
        // so that work posted to it runs.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海市", DeviceInfo.defaultCity);
        // Latitude is compared within 0.001.
        assertEquals(31.23, DeviceInfo.defaultLatitude, 0.001);
    }
}
