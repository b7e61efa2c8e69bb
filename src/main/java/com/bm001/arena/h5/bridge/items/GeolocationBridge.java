/*
 * Serves six page-callable location APIs: one-shot and continuous fixes, stopping updates, keyword
 * place search, opening a map picker and opening route navigation. handler first reads the
 * optional withReGeocode flag, then dispatches on jsApiName. Fix requests go through
 * startLocationRequestPermission, which asks for location permission on the UI thread before
 * calling the shared MapLocation instance. Each call overwrites mActivity and mFunction, so the
 * map picker launch uses whichever page called last. Replies reach the page callback as success or
 * error responses built by CallBackResponseGenerator.
 */
package com.bm001.arena.h5.bridge.items;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.H5BridgeHelper;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.map.MapLocation;
import com.bm001.arena.map.MapSelectLocationActivity;
import com.bm001.arena.map.bean.MapRequestBean;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.bean.ViewLocationBean;
import com.bm001.arena.map.callback.LocationCallback;
import com.bm001.arena.map.callback.PoiSearchCallback;
import com.bm001.arena.map.gd_map.NaviRouteActivity;
import com.bm001.arena.map.gd_map.ToastUtils;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

import org.json.JSONObject;

/**
 * description： H5定位模块
 */
public class GeolocationBridge extends BaseBridge implements BridgeHandler {

    public static final String GEOLOCATION_START = "arena.device.geolocation.start";
    public static final String GEOLOCATION_STOP = "arena.device.geolocation.stop";
    public static final String GEOLOCATION_GET = "arena.device.geolocation.get";
    public static final String GEOLOCATION_MAP_VIEW = "arena.biz.map.view";
    public static final String GEOLOCATION_MAP_ROUTE = "arena.biz.map.route";
    public static final String GEOLOCATION_POISEARCH = "arena.device.geolocation.poisearch";

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Shared location client, built from the application context, that serves fixes, stopping and
     * place search.
     */
    MapLocation mapLocation = MapLocation.getInstance(UIUtils.getContext());
    private Activity mActivity;
    /**
     * Callback of the most recent call; only the map picker path passes it on, to the hook.
     */
    private CallBackFunction mFunction;


    public GeolocationBridge(TbsBridgeWebView webView) {
        super(webView);
    }

    public GeolocationBridge(TbsBridgeWebView webView, String key) {
        super(webView, key);
    }

    public GeolocationBridge(TbsBridgeWebView webView, String key, IH5BridgeHook h5BridgeHook) {
        super(webView, key, h5BridgeHook);
    }

    @Override
    public void handler(String data, CallBackFunction jsFunction) {
        mActivity = H5BridgeHelper.getActivity(mWebView);
        mFunction=jsFunction;
        // Reverse geocoding defaults to on: empty data, unparsable data and data without the key
        // all keep true, while {"withReGeocode":false} turns it off.
        boolean withReGeocode=true;

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("withReGeocode")) {
                    withReGeocode = jsonObject.optBoolean("withReGeocode");
                }else {
                    withReGeocode=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (jsApiName) {
            case GEOLOCATION_START:
                // START asks for continuous updates (isContinue true) and GET for a single fix;
                // both share the permission path.
                startLocationRequestPermission(true, withReGeocode, jsFunction);
                break;
            case GEOLOCATION_GET:
                startLocationRequestPermission(false, withReGeocode, jsFunction);
                break;
            case GEOLOCATION_STOP:
                try {
                    // Replies success unless stopLocation throws, in which case the page gets
                    // LOCATION_ERROR.
                    mapLocation.stopLocation();
                    jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccess("success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.LOCATION_ERROR));
                }
                break;
            case GEOLOCATION_POISEARCH:
                // Data is parsed into MapRequestBean for keyword and city. A null or empty result
                // list becomes POISEARCH_ERROR rather than an empty success.
                MapRequestBean mapRequestBean = GsonHelper.getInstance().fromJson(data, MapRequestBean.class);
                String keyWord = mapRequestBean.getKeyword();
                String city = mapRequestBean.getCity();
                mapLocation.searchLocation(keyWord, city, null, new PoiSearchCallback() {
                    @Override
                    public void executeCallback(List<ResponseBeanGetLocation> list) {
                        if (list != null&&list.size()>0) {
                            jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(list));
                        } else {
                            jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.POISEARCH_ERROR));
                        }
                    }
                });
                break;
            case GEOLOCATION_MAP_VIEW:
                // The picker is seeded with the page's coordinates, and no reply is sent from this
                // method.
                ViewLocationBean viewLocationBean = GsonHelper.getInstance().fromJson(data, ViewLocationBean.class);
                showLocationMapView(viewLocationBean, jsFunction, mActivity);//地图选点，传经纬度
                break;
            case GEOLOCATION_MAP_ROUTE:
                // Opens navigation toward the given latitude and longitude; this path sends no
                // reply to the page.
                ViewLocationBean routeLocationBean = GsonHelper.getInstance().fromJson(data, ViewLocationBean.class);
                //调起导航页
                Intent intent = new Intent(mActivity, NaviRouteActivity.class);
                intent.putExtra("latitude",routeLocationBean.getLatitude());
                intent.putExtra("longitude",routeLocationBean.getLongitude());
                mActivity.startActivity(intent);
                break;
        }
    }


    private void startLocationRequestPermission(final boolean isContinue, final boolean withReGeocode, final CallBackFunction jsFunction) {
        // The permission request and its subscription are built on the UI thread.
        UIUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // RxPermissions requests both location permissions together and emits one Boolean
                // for the pair. A false result shows a toast and replies SECURITY_DEVICE_ERROR
                // inside the filter. Returning false stops the chain, so the location request
                // below runs only when permission is granted.
                Disposable subscribe = new RxPermissions(mActivity)
                        .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    ToastUtils.show(UIUtils.getContext(), "需要使用定位等权限，可以到“设置-应用-权限”重新打开");
                                    jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.SECURITY_DEVICE_ERROR));
                                }
                                return aBoolean;
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                // Each fix the callback receives is forwarded: a non-null bean as
                                // success, null as LOCATION_ERROR. isContinue and withReGeocode
                                // pass through unchanged.
                                mapLocation.getLocation(new LocationCallback() {
                                    @Override
                                    public void executeCallback(ResponseBeanGetLocation resultBean) {
                                        if (resultBean != null) {
                                            jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(resultBean));
                                        } else {
                                            jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.LOCATION_ERROR));
                                        }
                                    }
                                }, isContinue, withReGeocode);
                            }
                        });
                compositeDisposable.add(subscribe);
            }
        });
    }

    /**
     * Hands the hook code 10001 with the activity and the stored callback. It does this before
     * starting MapSelectLocationActivity for result under request code 1006, with longitude and
     * latitude taken from the bean.
     */
    private void showLocationMapView(final ViewLocationBean bean, CallBackFunction jsFunction, Context context) {
        Intent intent = new Intent(mActivity, MapSelectLocationActivity.class);
        intent.putExtra("longitude",bean.getLongitude());
        intent.putExtra("latitude",bean.getLatitude());
        mH5BridgeHook.motion(10001,mActivity,mFunction);
        mActivity.startActivityForResult(intent, 1006);
    }
}
