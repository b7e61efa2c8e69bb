// Stand-in for AMap's AMap controller (not served here): keeps the map state (camera, markers, circles, my-location, listeners) and locates through the device's LocationManager; nothing is rendered.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器，由 MapView.getMap() 取得。回调都在主线程上异步发出，与真实地图一样。
 * 定位蓝点：开启后从设备 LocationManager 取定位（最近一次的已知位置；连续定位类型再注册位置更新），
 * 取不到时回调一个经纬度为 0 的 Location，extras 里带 errorCode / errorInfo。
 */
public class AMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();

    // 默认视角：北京天安门，缩放级别 10
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);

    private MyLocationStyle mMyLocationStyle;
    private boolean mMyLocationEnabled;
    private LocationListener mLocationUpdates;

    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private OnMapTouchListener mOnMapTouchListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private boolean mLoaded;

    // 拖动地图
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragged;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(mCamera, mMapView.getWidth(), mMapView.getHeight(),
                mMapView.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(mCamera));
        notifyCameraChangeFinish();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        mCircles.add(circle);
        return circle;
    }

    /** 当前地图上的所有标记。 */
    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added since the last clear, including ones outside the view,
        // whereas the real map's getMapScreenMarkers returns only the markers inside the visible
        // area.
        return new ArrayList<>(mMarkers);
    }

    /** 移除所有标记和圆。 */
    public void clear() {
        mMarkers.clear();
        mCircles.clear();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
        if (mMyLocationEnabled) {
            startLocating();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mOnMapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    // ---- called by MapView ----

    /** 地图控件第一次有了大小：地图加载完成，投影从此有效。 */
    void onViewReady() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnMapLoadedListener != null) {
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    /** 触摸先交给触摸监听，拖动则平移视角，抬手后发出视角变化完成。 */
    void onTouch(MotionEvent event) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(event);
        }
        // Only single-finger dragging moves the camera here; pinch zoom, rotation and tilt
        // gestures, which the real map handles, change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mLastTouchX;
                float dy = event.getY() - mLastTouchY;
                if (dx != 0 || dy != 0) {
                    android.graphics.Point center = new android.graphics.Point(
                            Math.round(mMapView.getWidth() / 2f - dx), Math.round(mMapView.getHeight() / 2f - dy));
                    LatLng target = getProjection().fromScreenLocation(center);
                    setCamera(new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing));
                    mDragged = true;
                }
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged) {
                    mDragged = false;
                    notifyCameraChangeFinish();
                }
                break;
            default:
                break;
        }
    }

    void saveState(Bundle outState) {
        outState.putDoubleArray(MapView.STATE_CAMERA, new double[]{
                mCamera.target.latitude, mCamera.target.longitude, mCamera.zoom, mCamera.tilt, mCamera.bearing});
    }

    void restoreState(Bundle savedState) {
        double[] camera = savedState.getDoubleArray(MapView.STATE_CAMERA);
        if (camera != null && camera.length == 5) {
            mCamera = new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4]);
        }
    }

    void destroy() {
        stopLocating();
        mMyLocationEnabled = false;
    }

    // ---- camera ----

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        mCamera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        final CameraPosition changed = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(changed);
                }
            }
        });
    }

    private void notifyCameraChangeFinish() {
        final CameraPosition finished = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChangeFinish(finished);
                }
            }
        });
    }

    // ---- my location ----

    private int locationType() {
        return mMyLocationStyle != null ? mMyLocationStyle.getMyLocationType() : MyLocationStyle.LOCATION_TYPE_FOLLOW;
    }

    private void startLocating() {
        stopLocating();
        LocationManager manager = (LocationManager) mMapView.getContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int errorCode = 13;
        String errorInfo = "定位失败，没有可用的定位结果";
        if (manager != null) {
            try {
                // The first location is the newest last known fix among all device providers, so
                // no fresh fix is taken; the real map positions through its own location service
                // instead.
                for (String provider : manager.getAllProviders()) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                        fix = last;
                    }
                }
            } catch (SecurityException e) {
                errorCode = 12;
                errorInfo = "缺少定位权限";
            }
        }
        final Location first = fix != null ? withError(fix, 0, "success") : failedLocation(errorCode, errorInfo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMyLocationEnabled) {
                    deliverLocation(first);
                }
            }
        });

        // 连续定位：注册设备的位置更新
        if (manager != null && locationType() >= MyLocationStyle.LOCATION_TYPE_FOLLOW && errorCode != 12) {
            long interval = mMyLocationStyle != null ? mMyLocationStyle.getInterval() : 1000;
            LocationListener updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mMyLocationEnabled) {
                        deliverLocation(withError(location, 0, "success"));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : manager.getAllProviders()) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                try {
                    manager.requestLocationUpdates(provider, interval, 0f, updates, Looper.getMainLooper());
                } catch (RuntimeException e) {
                    // 该定位源不可用
                }
            }
            mLocationUpdates = updates;
        }
    }

    private void stopLocating() {
        if (mLocationUpdates == null) {
            return;
        }
        LocationManager manager = (LocationManager) mMapView.getContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(mLocationUpdates);
        }
        mLocationUpdates = null;
    }

    private void deliverLocation(Location location) {
        boolean valid = location.getLatitude() != 0 || location.getLongitude() != 0;
        if (mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(location);
        }
        // 定位一次并移动视角、连续跟随：视角移到定位点，缩放级别不变
        if (valid && locationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                    mCamera.zoom, mCamera.tilt, mCamera.bearing));
            notifyCameraChangeFinish();
        }
    }

    private static Location withError(Location source, int errorCode, String errorInfo) {
        Location location = new Location(source);
        Bundle extras = source.getExtras() != null ? new Bundle(source.getExtras()) : new Bundle();
        extras.putInt("errorCode", errorCode);
        extras.putString("errorInfo", errorInfo);
        location.setExtras(extras);
        return location;
    }

    private static Location failedLocation(int errorCode, String errorInfo) {
        Location location = new Location("lbs");
        location.setLatitude(0);
        location.setLongitude(0);
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("errorCode", errorCode);
        extras.putString("errorInfo", errorInfo);
        location.setExtras(extras);
        return location;
    }
}
