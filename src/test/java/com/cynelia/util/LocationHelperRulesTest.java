/*
 * Checks LocationHelper's cached-fix rules against a fix written straight into the "user" shared
 * preferences. The location client reads the system properties set in setUp, so a fresh locate
 * reports 22.5431, 114.0579, which the test can tell apart from the stored 31.2304. setUp and
 * tearDown both clear the helper's static state through forgetLocation, so no fix, timer or
 * running locate crosses a test boundary. The single test loads a fix 1 minute old, then 4 minutes
 * old, then one with a latitude out of range, and reloads the cache each time.
 */
package com.cynelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cynelia.server.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The location the nearby jobs send: the fix kept from the last run is loaded at start;
 * a fix younger than 3 minutes is reused, an older one makes the app locate again; a stored
 * coordinate outside the valid range gives no fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperRulesTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("baidu.location.latitude", "22.5431");
        System.setProperty("baidu.location.longitude", "114.0579");
        forgetLocation();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so later tests see the client's default coordinates.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        forgetLocation();
    }

    @Test
    public void aRecentCachedFixIsReusedAndAnOldOneIsReplaced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sixty thousand ms old: recent enough to be reused.
        long oneMinuteAgo = System.currentTimeMillis() - 60 * 1000;
        storeFix(context, 31.2304, 121.4737, oneMinuteAgo);
        LocationHelper.loadCachedLocation();
        assertEquals(31.2304, LocationHelper.getLatitude(), 0);
        assertEquals(121.4737, LocationHelper.getLongitude(), 0);
        assertEquals("上海市", LocationHelper.getLastLocation().address);
        assertEquals(oneMinuteAgo, LocationHelper.getLastLocationTime());

        // True means the cached fix is used. After the main looper is drained the latitude is
        // still the stored 31.2304, so no new report replaced it.
        assertTrue(LocationHelper.ensureRecentLocation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2304, LocationHelper.getLatitude(), 0);

        // 4 × 60 × 1000 = 240 000 ms old: too old to be reused.
        storeFix(context, 31.2304, 121.4737, System.currentTimeMillis() - 4 * 60 * 1000);
        LocationHelper.loadCachedLocation();
        // False means a new locate starts. The poll waits until the property latitude 22.5431
        // replaces the stored one.
        assertFalse(LocationHelper.ensureRecentLocation());
        StandIn.idleUntil(() -> LocationHelper.getLatitude() == 22.5431);
        // The fix time was reset when the new report arrived, not kept from the 4-minute-old
        // stored one.
        assertTrue(LocationHelper.getLocationAge() < 60 * 1000);
        boolean announced = false;
        // Scans every broadcast sent so far; the |= keeps true once any one matches, so the
        // announcement may sit anywhere in the list.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            announced |= "com.cynelia.get_location".equals(sent.getAction());
        }
        assertTrue(announced);

        storeFix(context, -999, 121.4737, System.currentTimeMillis());
        LocationHelper.loadCachedLocation();
        // Latitude -999 lies outside the valid range, so loading it clears the fresh fix rather
        // than keeping it.
        assertNull(LocationHelper.getLastLocation());
    }

    private static void storeFix(Context context, double latitude, double longitude, long time) {
        // SharedPreferences holds no doubles, so each coordinate is stored as its raw long bits,
        // the form loadCachedLocation reads back. commit writes synchronously, so the values are
        // in place before the next load.
        context.getSharedPreferences("user", 0).edit()
                .putLong("latitude", Double.doubleToRawLongBits(latitude))
                .putLong("longitude", Double.doubleToRawLongBits(longitude))
                .putLong("location_time", time).putString("location_addr", "上海市").commit();
    }

    /** LocationHelper keeps its fix in static fields, which outlive a test: start without one. */
    private static void forgetLocation() throws Exception {
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LocationHelper helper = (LocationHelper) instance.get(null);
        if (helper != null) {
            // A timer or running locate left from earlier could otherwise report into the next
            // test.
            helper.cancelTimer();
            helper.stopLocating();
        }
        // The private static instance is only reachable through reflection; the other three
        // statics are written directly.
        instance.set(null, null);
        LocationHelper.lastLocation = null;
        LocationHelper.lastLocationTime = 0;
        LocationHelper.locating = false;
    }
}
