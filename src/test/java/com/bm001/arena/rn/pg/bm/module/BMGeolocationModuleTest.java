/*
 * Checks the RN "geolocation" module against fixes fed through Robolectric's shadow
 * LocationManager. Both location permissions are granted before the page opens. get answers one
 * fix with its city, or a failure message when no fix exists. start answers its first fix, and a
 * later fix does not change that answer; stop ends the updates. Each callback is awaited with
 * Wait.until because the answers arrive asynchronously.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.RecordingCallback;
import com.facebook.react.bridge.ReadableMap;

import host.RnPage;
import host.RnCalls;
import host.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The RN "geolocation" module on an RN page, the user having allowed location. */
@RunWith(RobolectricTestRunner.class)
public class BMGeolocationModuleTest {
    private ReactContext rn;

    @Before
    public void rnPage() {
        // Granted before the page opens, so the module finds permission already given when it
        // first asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        RnPage.open("Test");
        rn = RnCalls.context();
    }

    @Test
    public void getAnswersTheDevicesLocationWithItsAddress() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // Stamps the fix with the current time, so it is not an old fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "geolocation", "get", Collections.emptyMap(), callback);
        Wait.until(callback::isInvoked);
        ReadableMap at = (ReadableMap) callback.getArgs()[1];
        // The 1e-9 tolerance means the coordinates must come back unchanged apart from rounding.
        assertEquals(31.23, at.getDouble("latitude"), 1e-9);
        assertEquals(121.47, at.getDouble("longitude"), 1e-9);
        assertEquals("上海市", at.getString("city"));
    }

    @Test
    public void getWithoutAnyFixAnswersFailure() {
        RecordingCallback callback = new RecordingCallback();
        // withReGeocode false asks for no address lookup.
        JavaModuleCaller.call(rn, "geolocation", "get", Collections.singletonMap("withReGeocode", false), callback);
        Wait.until(callback::isInvoked);
        // With no fix simulated, the error slot carries the failure text and the result slot stays
        // null.
        assertEquals("定位失败", callback.getArgs()[0]);
        assertNull(callback.getArgs()[1]);
    }

    @Test
    public void startAnswersTheFirstFixOnceWhileFixesGoOn() {
        RecordingCallback callback = new RecordingCallback();
        JavaModuleCaller.call(rn, "geolocation", "start", Collections.singletonMap("withReGeocode", false), callback);
        move(31.23, 121.47);
        Wait.until(callback::isInvoked);
        // Moves the shadow clock forward, so the second fix carries later elapsed and wall times
        // than the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        move(31.24, 121.48);
        // Idles so any delivery of the second fix has run; the recorded answer must still hold the
        // first fix's latitude.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.23, ((ReadableMap) callback.getArgs()[1]).getDouble("latitude"), 1e-9);
        // Stops the updates that start began.
        JavaModuleCaller.call(rn, "geolocation", "stop", Collections.emptyMap(), new RecordingCallback());
    }

    /**
     * Builds a GPS fix stamped with the current wall time and elapsed realtime, both following the
     * shadow clock, and pushes it to the shadow LocationManager.
     */
    private static void move(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
