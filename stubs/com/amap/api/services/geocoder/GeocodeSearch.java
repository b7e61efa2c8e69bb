// Stand-in for AMap search's GeocodeSearch (not served here): geocodes and reverse-geocodes from the stand-in place table (PlaceTable); answers on the main thread; without a network it fails as the SDK does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码（地址→坐标）与逆地理编码（坐标→地址）。
 * <ul>
 * <li>地址→坐标：名称是城市时答城市中心；否则答名称或地址与之相互包含的地点，限在查询城市内。</li>
 * <li>坐标→地址：取最近的地点，60 公里内答它所在的省市区；在查询半径内时地址再带上它的门牌和名称。</li>
 * </ul>
 * 坐标都按高德坐标处理（GPS 类型不作换算）。结果在主线程回调，结果码见 {@link AMapException}；
 * 失败时（参数无效、设备没有网络）结果为 null，同真实 SDK。
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    /** 逆地理编码认作“在城市内”的最大距离（米）。 */
    private static final double CITY_RANGE = 60000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;
    private final Context mContext;

    public GeocodeSearch(Context context) {
        mContext = context;
    }

    private boolean offline() {
        ConnectivityManager manager = mContext == null ? null
                : (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network == null || !network.isConnected();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the SDK, which sends the request in the background, this stub runs the lookup below
     * on the calling thread; only the listener call is posted to the main looper.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = new RegeocodeAddress();
        final int code;
        LatLonPoint point = query != null ? query.getPoint() : null;
        if (point == null) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else if (offline()) {
            code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            PlaceTable.Place nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (PlaceTable.Place place : PlaceTable.places()) {
                double d = PlaceTable.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude);
                if (d < nearestDistance) {
                    nearestDistance = d;
                    nearest = place;
                }
            }
            if (nearest != null && nearestDistance <= CITY_RANGE) {
                address.setCountry("中国");
                address.setProvince(nearest.city.province);
                address.setCity(nearest.city.name);
                address.setCityCode(nearest.city.cityCode);
                address.setDistrict(nearest.district);
                address.setAdCode(nearest.adCode);
                String formatAddress = nearest.regionText();
                if (nearestDistance <= query.getRadius()) {
                    formatAddress += nearest.address + nearest.name;
                }
                address.setFormatAddress(formatAddress);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(code == AMapException.CODE_AMAP_SUCCESS ? new RegeocodeResult(query, address) : null, code);
                }
            }
        });
    }

    /**
     * As in reverse geocoding, the matching runs on the calling thread and only the callback is
     * posted.
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> list = new ArrayList<>();
        final int code;
        String name = query != null ? query.getLocationName() : null;
        if (name == null || name.trim().length() == 0) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else if (offline()) {
            code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            name = name.trim();
            String cityQuery = query.getCity();
            boolean anyCity = cityQuery == null || cityQuery.trim().length() == 0;
            PlaceTable.City city = PlaceTable.findCity(name);
            if (city != null) {
                if (anyCity || PlaceTable.findCity(cityQuery) == city) {
                    GeocodeAddress address = new GeocodeAddress();
                    address.setFormatAddress(city.province.equals(city.name) ? city.name : city.province + city.name);
                    address.setProvince(city.province);
                    address.setCity(city.name);
                    address.setDistrict("");
                    address.setAdcode(city.adCode);
                    address.setLevel("市");
                    address.setLatLonPoint(new LatLonPoint(city.latitude, city.longitude));
                    list.add(address);
                }
            } else {
                for (PlaceTable.Place place : PlaceTable.places()) {
                    if (!PlaceTable.inCity(place, cityQuery)) {
                        continue;
                    }
                    String full = place.regionText() + place.address;
                    if (place.name.contains(name) || name.contains(place.name)
                            || full.contains(name) || name.contains(place.address)) {
                        GeocodeAddress address = new GeocodeAddress();
                        address.setFormatAddress(full);
                        address.setProvince(place.city.province);
                        address.setCity(place.city.name);
                        address.setDistrict(place.district);
                        address.setAdcode(place.adCode);
                        address.setLevel("兴趣点");
                        address.setLatLonPoint(new LatLonPoint(place.latitude, place.longitude));
                        list.add(address);
                    }
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGeocodeSearched(code == AMapException.CODE_AMAP_SUCCESS ? new GeocodeResult(query, list) : null, code);
                }
            }
        });
    }
}
