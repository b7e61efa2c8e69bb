/*
 * Places the destination marker and centres the camera on it first. It then asks MapLocation once
 * for the last-known position, without reverse geocoding. When a fix comes back it adds a start
 * marker and shows the straight-line distance in kilometres; with no fix it shows a failure
 * message. Each activity lifecycle callback is forwarded to the MapView, which the map needs in
 * order to draw and to release its resources.
 */
package com.bm001.arena.map.gd_map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.R;
import com.bm001.arena.map.MapLocation;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.LocationCallback;

import java.util.Locale;

/**
 * 路线页：地图上标出当前位置（起点）和传入的 latitude / longitude（终点），并显示两点的直线距离。
 */
public class NaviRouteActivity extends ArenaBaseActivity {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_navi_route);
        ((TextView) findViewById(R.id.text_title)).setText("路线");
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView distanceText = (TextView) findViewById(R.id.text_distance);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive savedInstanceState here, matching the forwarding in
        // onSaveInstanceState.
        mMapView.onCreate(savedInstanceState);
        final AMap map = mMapView.getMap();
        // Missing extras default to 0, which puts the destination at latitude 0, longitude 0.
        final LatLng end = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        map.addMarker(new MarkerOptions().position(end).title("终点"));
        // Zoom 15, with no tilt and no bearing.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(end, 15, 0, 0)));

        // Single request. The callback may run before onCreate returns, because without reverse
        // geocoding deliver calls it directly.
        MapLocation.getInstance(this).getLocation(new LocationCallback() {
            @Override
            public void executeCallback(ResponseBeanGetLocation bean) {
                if (bean == null) {
                    distanceText.setText("无法获取当前位置");
                    return;
                }
                map.addMarker(new MarkerOptions().position(new LatLng(bean.getLatitude(), bean.getLongitude())).title("起点"));
                float[] meters = new float[1];
                // The result lands in meters[0]. For example, 12345 m shows as 12.3 km, and
                // Locale.CHINA keeps a dot as the decimal separator.
                Location.distanceBetween(bean.getLatitude(), bean.getLongitude(), end.latitude, end.longitude, meters);
                distanceText.setText(String.format(Locale.CHINA, "距终点直线约 %.1f 公里", meters[0] / 1000));
            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
