/*
 * Exercises CustomMapViewManager the way an RN page would. Before each test, location permissions
 * are granted, the shadow LocationManager gets a fixed GPS fix, an RN page is opened, and every
 * device event the RN context emits is recorded in located. Views are created with a
 * ThemedReactContext over that context. Commands go through receiveCommand with one JSON options
 * object, and then the main looper is drained so posted work runs before the assertions. In these
 * tests, command 1 adds a location listener and command 2 with a position adds a marker.
 */
package com.bm001.arena.rn.pg.view;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import host.RnCalls;
import host.RnPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The RN map view (CustomMapView) on an RN page, the user having allowed location; the device is in Nanjing. */
@RunWith(RobolectricTestRunner.class)
public class CustomMapViewManagerTest {
    private final CustomMapViewManager manager = new CustomMapViewManager();
    /**
     * Each device event is stored as "name data", so tests can count entries or search them for a
     * city name.
     */
    private final List<String> located = new ArrayList<>();
    private ReactApplicationContext rn;

    @Before
    public void rnPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.0415);
        fix.setLongitude(118.7841);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        RnPage.open("Test");
        rn = (ReactApplicationContext) RnCalls.context();
        // Registered after the page opens, so only events from the tests' own commands are
        // collected.
        rn.addDeviceEventListener((name, data) -> located.add(name + " " + data));
    }

    @Test
    public void locatingWithoutNetworkKeepsTheApp() {
        offline();
        // Offline, a locate that asks for geocoding must finish without throwing and without
        // emitting any event.
        command(view(), 1, "{\"needGeocoderLocation\":true}");
        assertTrue(located.isEmpty());
    }

    @Test
    public void showingAnAddressWithoutNetworkKeepsTheApp() {
        offline();
        CustomMapView view = view();
        command(view, 2, "{\"address\":\"新街口\",\"city\":\"南京市\",\"title\":\"门店\"}");
        // Offline, the address cannot become a position, so no marker is placed and the call must
        // not throw.
        assertTrue(view.getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void showDrawsOnTheNewestView() {
        // A first view is created and left unused, so the command lands on the newer second view,
        // where exactly one marker must appear.
        view();
        CustomMapView second = view();
        command(second, 2, "{\"latitude\":32.0415,\"longitude\":118.7841,\"title\":\"门店\"}");
        assertEquals(1, second.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void droppedViewStopsLocating() {
        CustomMapView view = view();
        command(view, 1, "{}");
        // Command 1 must have registered a location listener, and onDropViewInstance must remove
        // it.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        manager.onDropViewInstance(view);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reopenedMapInTheSameCitySendsItsAddress() {
        CustomMapView first = view();
        command(first, 1, "{\"needGeocoderLocation\":true}");
        // Sits between two geocoded locates; the second locate runs on a fresh view.
        command(first, 3, "{}");
        command(view(), 1, "{\"needGeocoderLocation\":true}");
        // Both locates must emit an event, and the second event's data must contain the city name.
        assertEquals(2, located.size());
        assertTrue(located.get(1).contains("南京市"));
    }

    private CustomMapView view() {
        return manager.createView(new ThemedReactContext(rn, rn.getCurrentActivity()));
    }

    private void command(CustomMapView view, int id, String options) {
        // The parsed options object becomes the single element of the native array passed as the
        // command arguments.
        manager.receiveCommand(view, id, Arguments.makeNativeArray(Collections.singletonList(JSON.parseObject(options))));
        // Runs queued main-looper tasks, so work the command posted has happened before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static void offline() {
        // A null active network info makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
