/*
 * Tests the location picker that a web page opens through the arena.biz.map.view bridge call. The
 * main test runs the whole flow: the picker starts for result code 1006, the city is changed
 * through the city list, the list is searched by keyword, and a row is tapped, after which the
 * page's reply holds that row's place fields as a JSON string. The other tests cut the network at
 * different points, or deny location, and check that the picker screen stays up. find and click
 * walk the view tree by exact text.
 */
package com.bm001.arena.map;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm001.arena.app.h5.H5BridgeHook;
import com.bm001.arena.basis.R;
import com.bm001.arena.h5.H5Application;
import com.bm001.arena.h5.activity.WebViewActivity;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.map.item.SelectCityEvent;
import com.bm001.arena.permissionx.InvisibleFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location picker opened by a page: city pick, keyword search, the picked row back to the page. */
@RunWith(RobolectricTestRunner.class)
public class MapSelectLocationActivityTest {

    @Test
    public void searchAndPickAnswerThePage() {
        H5Application.getInstance().init(new H5BridgeHook());
        // Location is granted up front, so the picker skips the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("isRemoteUrl", true).putExtra("intentUri", "/tmp/page.html")).setup().get();
        List<String> replies = new ArrayList<>();
        ((TbsBridgeWebView) page.findViewById(com.bm001.arena.h5.R.id.webView))
                .dispatchFromPage("arena.biz.map.view", "{\"latitude\":32.0415,\"longitude\":118.7841}", replies::add);
        // The picker intent carries the latitude and longitude given in the call.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1006, started.requestCode);

        MapSelectLocationActivity picker = Robolectric.buildActivity(MapSelectLocationActivity.class, started.intent).setup().get();
        // Idling lets the picker load its nearby places before the list is checked.
        idle();
        assertTrue(find(picker.getWindow().getDecorView(), "新街口") != null);
        picker.findViewById(R.id.text_city).performClick();
        MapSelectCityActivity cities = Robolectric.buildActivity(MapSelectCityActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        idle();
        find(cities.getWindow().getDecorView(), "杭州市").performClick();
        idle();
        // After a city is chosen in the list, the picker's city label must show that city.
        assertEquals("杭州市", ((TextView) picker.findViewById(R.id.text_city)).getText().toString());

        ((TextView) picker.findViewById(R.id.edit_text)).setText("西");
        // Idling lets the keyword search run. Only places matching "西" may be listed, so "西湖" is
        // present and "杭州东站" is not.
        idle();
        View root = picker.getWindow().getDecorView();
        assertTrue(find(root, "西湖") != null);
        assertNull(find(root, "杭州东站"));
        // The row's text view may have no listener of its own, so click climbs to the row that
        // does.
        click(find(root, "西溪湿地"));
        assertTrue(picker.isFinishing());
        // Passes the picker's result back to the page as the system would, which produces the
        // page's single reply.
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("{\"data\":\"{\\\"latitude\\\":30.27,\\\"longitude\\\":120.07,\\\"province\\\":\\\"浙江省\\\","
                + "\\\"city\\\":\\\"杭州市\\\",\\\"district\\\":\\\"西湖区\\\",\\\"address\\\":\\\"天目山路518号\\\","
                + "\\\"title\\\":\\\"西溪湿地\\\"}\",\"status\":1}", replies.get(0));
    }

    /** Without a network the geocodes fail: the screen stays. */
    @Test
    public void failedReverseGeocodeKeepsTheScreen() {
        // Going offline before opening makes the first reverse geocode fail, yet the title text
        // must still be found.
        offline();
        ActivityController<MapSelectLocationActivity> picker = open(new Intent().putExtra("latitude", 32.0415).putExtra("longitude", 118.7841));
        assertTrue(find(picker.get().getWindow().getDecorView(), "选择地址") != null);
        picker.destroy();
    }

    @Test
    public void cityPickWithFailedGeocodeKeepsTheCity() {
        ActivityController<MapSelectLocationActivity> picker = open(new Intent().putExtra("latitude", 32.0415).putExtra("longitude", 118.7841));
        // Going offline after opening lets the first load succeed, so only the geocode for the
        // chosen city fails; the label must still change.
        offline();
        EventBus.getDefault().post(new SelectCityEvent("杭州市"));
        idle();
        assertEquals("杭州市", ((TextView) picker.get().findViewById(R.id.text_city)).getText().toString());
        picker.destroy();
    }

    @Test
    public void deniedLocationWithoutNetworkKeepsTheScreen() {
        offline();
        // Built directly rather than with open(), so no location permission is granted.
        ActivityController<MapSelectLocationActivity> picker = Robolectric.buildActivity(MapSelectLocationActivity.class, new Intent()).setup();
        idle();
        ((InvisibleFragment) picker.get().getSupportFragmentManager().findFragmentByTag("InvisibleFragment")).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // After both permissions are denied, a dialog appears; its negative button is pressed, and
        // the screen must stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(find(picker.get().getWindow().getDecorView(), "选择地址") != null);
        picker.destroy();
    }

    private static ActivityController<MapSelectLocationActivity> open(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MapSelectLocationActivity> picker = Robolectric.buildActivity(MapSelectLocationActivity.class, intent).setup();
        idle();
        return picker;
    }

    private static void offline() {
        // A null active network makes the device look offline to code that checks the
        // ConnectivityManager.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        // Climbs to the nearest view with a click listener. A view with no such ancestor throws
        // once the walk leaves the view tree.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first and exact: the whole text must match, and the first match found is returned.
        // contentEquals compares characters, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
