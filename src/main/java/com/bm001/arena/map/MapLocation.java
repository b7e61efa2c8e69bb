/*
 * Serves locations through one process-wide instance bound to the application context. A request
 * may first pass a permission prompt. It then reads the last-known fixes and, in continuous mode,
 * registers one shared update listener. That listener stays until stopLocation runs or the next
 * continuous request replaces it. Every fix goes through deliver, which can add an address by an
 * asynchronous reverse-geocode before calling back. Place search does not touch the location state
 * and reports through its own callback.
 */
package com.bm001.arena.map;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.LocationCallback;
import com.bm001.arena.map.callback.PoiSearchCallback;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位与地点搜索。位置取自设备的 LocationManager（各定位源最近一次的位置中最新的一个，持续定位再注册位置更新）；
 * 逆地理编码、地点搜索经高德搜索（GeocodeSearch / PoiSearch）。
 */
public class MapLocation {
    /**
     * Process-wide instance, created lazily under the class lock in getInstance.
     */
    private static MapLocation sInstance;

    /**
     * Always an application context, so the singleton does not keep an Activity alive.
     */
    private Context mContext;
    /**
     * The one listener registered for continuous updates, or null when none is active.
     */
    private LocationListener mUpdates;

    private MapLocation(Context context) {
        mContext = context;
    }

    public static synchronized MapLocation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MapLocation(context.getApplicationContext());
        } else {
            // 进程内应用重建（如测试）后换成新的 Context
            sInstance.mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    /** 申请定位权限后取一次（或持续）位置；拒绝时回调 null。 */
    public void getLocationByCheckPermissions(final FragmentActivity activity, final boolean isContinue, final LocationCallback callback) {
        // 排到主线程队列：页面在 Fragment 的 onResume 里（事务执行中）调用时，不能当场 commit 申请权限用的 Fragment
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                // The first Runnable runs getLocation without reverse geocoding; the second
                // reports null. Both location permissions are asked for in one request.
                PermissionTool.checkPermission(activity, "即将申请的权限是定位需要的权限", "本功能需要定位权限", new Runnable() {
                    @Override
                    public void run() {
                        getLocation(callback, isContinue, false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callback.executeCallback(null);
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        });
    }

    /**
     * 定位。单次：回调最近的已知位置，没有时回调 null。持续：有已知位置先回调它，之后每次位置更新再回调，直到 stopLocation。
     * withReGeocode 为 true 时先逆地理编码补上省市区和地址。
     */
    public void getLocation(final LocationCallback callback, boolean isContinue, final boolean withReGeocode) {
        // Picks the newest last-known fix across every provider, enabled or not. For example, a
        // gps fix stamped 1000 and a network fix stamped 1500 give the network one.
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        // A SecurityException ends the scan early but keeps any fix already found.
        try {
            for (String provider : manager.getAllProviders()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            // 没有定位权限
        }
        // Single mode always calls back, with null when nothing is known. Continuous mode reports
        // a cached fix here only if one exists, and otherwise waits for updates.
        if (fix != null || !isContinue) {
            deliver(fix, withReGeocode, callback);
        }
        if (!isContinue) {
            return;
        }
        // Drops any earlier listener first, so only one set of updates runs and a previous
        // continuous caller stops being called.
        stopLocation();
        mUpdates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location, withReGeocode, callback);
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
        // Registers on each enabled provider except passive, at most every 2000 ms with no minimum
        // distance, delivering on the main looper. With no enabled provider and no cached fix, the
        // callback is never reached.
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, 2000, 0f, mUpdates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // 没有定位权限
            }
        }
    }

    /**
     * Once the listener is cleared, repeated calls do nothing.
     */
    public void stopLocation() {
        if (mUpdates != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mUpdates);
            mUpdates = null;
        }
    }

    /**
     * Turns a fix into a response bean and calls back, either directly or after an asynchronous
     * reverse-geocode.
     */
    private void deliver(Location location, boolean withReGeocode, final LocationCallback callback) {
        if (location == null) {
            callback.executeCallback(null);
            return;
        }
        final ResponseBeanGetLocation bean = new ResponseBeanGetLocation();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        if (!withReGeocode) {
            callback.executeCallback(bean);
            return;
        }
        GeocodeSearch search = new GeocodeSearch(mContext);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // On a failed lookup the bean is still sent, carrying only coordinates.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    bean.setProvince(address.getProvince());
                    bean.setCity(address.getCity());
                    bean.setDistrict(address.getDistrict());
                    bean.setAddress(address.getFormatAddress());
                }
                callback.executeCallback(bean);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        // Queries around the point with radius 200 and the AMAP coordinate type; the listener
        // above fires later. In continuous mode, each delivered fix starts its own query.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(bean.getLatitude(), bean.getLongitude()), 200, GeocodeSearch.AMAP));
    }

    /**
     * 按关键字在城市内搜索地点（城市为空时不限城市；bound 非空时只搜其范围内）。
     */
    public void searchLocation(String keyword, String city, PoiSearch.SearchBound bound, final PoiSearchCallback callback) {
        // The empty second argument is the category, so only the keyword and the city narrow the
        // query.
        PoiSearch search = new PoiSearch(mContext, new PoiSearch.Query(keyword, "", city));
        search.setBound(bound);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                List<ResponseBeanGetLocation> list = new ArrayList<>();
                // A failure code or a null result gives an empty list, so the callback always
                // receives a non-null list.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
                    for (PoiItem item : result.getPois()) {
                        ResponseBeanGetLocation bean = new ResponseBeanGetLocation();
                        bean.setLatitude(item.getLatLonPoint().getLatitude());
                        bean.setLongitude(item.getLatLonPoint().getLongitude());
                        bean.setProvince(item.getProvinceName());
                        bean.setCity(item.getCityName());
                        // District comes from the item's ad name, and address from its snippet.
                        bean.setDistrict(item.getAdName());
                        bean.setAddress(item.getSnippet());
                        bean.setTitle(item.getTitle());
                        list.add(bean);
                    }
                }
                callback.executeCallback(list);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        search.searchPOIAsyn();
    }
}
