/*
 * Exposes an AMap-based map view to React Native under the name "CustomMapView" and drives it
 * through three numbered commands: location, show and clear. createViewInstance builds the map
 * against the React context's activity, or the foreground activity if there is none. It then
 * registers activity lifecycle callbacks so the map's resume, pause, save-state and destroy steps
 * follow that activity; React host events are forwarded the same way. The location command asks
 * for location permissions, then enables the locator. Each fix reaching onMyLocationChange is
 * either reverse-geocoded or sent as a raw point to JavaScript as a "location" device event. The
 * show command centres the camera on given coordinates, or on a geocoded address, and draws a
 * marker and a circle there. Only the most recently created map is kept in fields, and commands
 * and callbacks act on that map rather than on the view passed in.
 */
package com.bm001.arena.rn.pg.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.application.ApplicationActivityLifecycle;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * React Native AMap View Manager
 */
public class CustomMapViewManager extends ViewGroupManager<CustomMapView>
        implements AMap.OnMyLocationChangeListener , LifecycleEventListener {

    /**
     * React context of the latest created view, used to look up the device event emitter for every
     * event sent to JavaScript.
     */
    private ThemedReactContext mContext;
    /**
     * Host activity resolved at creation. It is the map's context, the filter in every lifecycle
     * callback, the context for geocode searches and the activity passed to the permission check.
     */
    private Activity mCurrentActivity;
    /**
     * Read when the locator style is built and again on every fix. True gives a show-only locator
     * that recentres the camera on each fix; false gives follow mode with a 2-second interval.
     * clear() resets it to false.
     */
    private boolean mOnceLocation;
    private MyLocationStyle myLocationStyle;
    private AMap mAMap;

    //Used to control whether you need to automatically fill in the locator
    private boolean mNeedGeocoderLocationFlag = true;

    /**
     * Camera zoom used for fixes and for show; both commands overwrite it and fall back to 17 when
     * the "zoom" key is absent.
     */
    private int mZoom = 17;

    /**
     * Starts true, but both the location and show commands set it to false when their options omit
     * "zoomControlsEnabled".
     */
    private boolean mZoomControlsEnabled = true;

    /**
     * Latest map view. clear() sets it to null, after which lifecycle callbacks and host events do
     * nothing.
     */
    private CustomMapView mCustomMapView;

    /**
     * Single callback object, registered on the activity or, as a fallback, on the application,
     * and removed in onDropViewInstance.
     */
    private ApplicationActivityLifecycle mApplicationActivityLifecycle;
    /*
     * 被application注册了activity回调，而不是调用activity自己的方法注册activity生命周期
     */
    private boolean mRegisterActivityLifecycleCallbacks;

    /**
     * Takes effect on the next locator setup and on each later fix, since both read the field
     * directly.
     */
    @ReactProp(name = "onceLocation")
    public void setOnceLocation(CustomMapView view, boolean onceLocation) {
        mOnceLocation = onceLocation ;
    }

    @Override
    protected CustomMapView createViewInstance(ThemedReactContext reactContext) {
        this.mContext = reactContext;
        // One of the two activities must be non-null, because the following lines dereference it.
        this.mCurrentActivity = mContext.getCurrentActivity()!=null?mContext.getCurrentActivity() : ConfigConstant.getForegroundActivity();
        mCustomMapView =  new CustomMapView(mCurrentActivity);
        // The activity's intent extras serve as the saved-state bundle; onCreate has to run before
        // getMap is called and the map is used.
        mCustomMapView.onCreate(mCurrentActivity.getIntent().getExtras());
        mAMap = mCustomMapView.getMap();
        // The callbacks read fields rather than captured values, so each one compares against and
        // acts on whichever map and activity were set most recently.
        mApplicationActivityLifecycle = new ApplicationActivityLifecycle(){
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                // 在Activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理;
                if(activity == mCurrentActivity && mCustomMapView!=null){
                    mCustomMapView.onResume();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                // Destroying the hosting activity tears down the map; clear() does its own null
                // checks.
                if(activity == mCurrentActivity){
                    clear();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                super.onActivityPaused(activity);
                // 在Activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理;
                if(activity == mCurrentActivity && mCustomMapView!=null){
                    mCustomMapView.onPause();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                super.onActivitySaveInstanceState(activity, outState);
                if(activity == mCurrentActivity && mCustomMapView!=null){
                    mCustomMapView.onSaveInstanceState(outState);
                }
            }
        };

        //注册activity生命周期
        try {
            // Activity.registerActivityLifecycleCallbacks only exists from API 29. On older
            // platforms it throws NoSuchMethodError, which is not reported to the crash service.
            mCurrentActivity.registerActivityLifecycleCallbacks(mApplicationActivityLifecycle);
        }catch (Throwable t){
            if(!((t) instanceof NoSuchMethodError)){
                CrashReport.postCatchedException(t);
            }
            Context context = UIUtils.getContext();
            // An application-level registration receives events for every activity, which is why
            // each callback checks against mCurrentActivity. The flag records this path so that
            // the drop step can undo it.
            if(context instanceof Application){
                //activity无法注册时，改为通过application注册生命周期回调
                mRegisterActivityLifecycleCallbacks = true ;
                try {
                    ((Application)context).registerActivityLifecycleCallbacks(mApplicationActivityLifecycle);
                }catch (Throwable t1){
                    CrashReport.postCatchedException(t1);
                }
            }
        }

        return mCustomMapView;
    }

    /**
     * Destroys the map, removes its overlays and resets the per-map fields. Setting mCity back to
     * null lets the next reverse-geocode result be emitted even when the city is unchanged.
     * mNeedGeocoderLocationFlag is left as it is.
     */
    private void clear(){
        // 在Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if(mCustomMapView!=null){
            mCustomMapView.onDestroy();
        }
        if(mAMap!=null){
            mAMap.clear();
        }
        mCustomMapView = null;
        mOnceLocation = false;
        mAMap = null;
        mCity = null;
    }

    @Override
    public void onDropViewInstance(CustomMapView view) {
        super.onDropViewInstance(view);
        // 生命周期回调属于最新建的地图：卸载的是更早的地图时不注销
        if(view == mCustomMapView && mApplicationActivityLifecycle!=null){
            try {
                // Activity-level removal is attempted whichever path was used, and any throwable,
                // such as NoSuchMethodError on older platforms, is swallowed.
                mCurrentActivity.unregisterActivityLifecycleCallbacks(mApplicationActivityLifecycle);
            }catch (Throwable t){

            }
            if(mRegisterActivityLifecycleCallbacks){
                Context context = UIUtils.getContext();
                if(context instanceof Application){
                    try {
                        ((Application)context).unregisterActivityLifecycleCallbacks(mApplicationActivityLifecycle);
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                }
            }
        }
        // React 卸载了地图控件而Activity还在：销毁这个地图
        if(view == mCustomMapView){
            clear();
        }else {
            // An older view that the fields no longer point to is destroyed directly, so the
            // current map stays untouched.
            view.onDestroy();
        }
    }

    /**
     * The cast requires a FragmentActivity host; a ClassCastException here propagates to
     * receiveCommand, which reports it as "initError". The locator is only set up from the
     * Runnable given to the permission check.
     */
    private void init(Activity context){
        //检查定位权限，授权后初始化定位
        PermissionTool.checkPermission((FragmentActivity)context,"","",new Runnable() {
            @Override
            public void run() {
                initLocationSetting();
            }
        },null,Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initLocationSetting() {
        // 设置定位蓝点样式
        myLocationStyle = new MyLocationStyle();
        // Once mode uses the show-only locator type with no interval; otherwise the follow type
        // polls every 2000 ms.
        myLocationStyle.myLocationType(mOnceLocation? MyLocationStyle.LOCATION_TYPE_SHOW : MyLocationStyle.LOCATION_TYPE_FOLLOW);

        if(!mOnceLocation){
            myLocationStyle.interval(2000);
        }

        myLocationStyle.strokeColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor));
        // Inserting "30" after "#" turns a six-digit colour into ARGB with alpha 0x30, e.g.
        // "#FF8800" becomes "#30FF8800", which is about 19% opaque.
        myLocationStyle.radiusFillColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor.replace("#","#30")));

        // 将自定义定位蓝点添加到地图中
        mAMap.setMyLocationStyle(myLocationStyle);
        // 开启定位
        mAMap.setMyLocationEnabled(true);

        // 设置定位监听
        mAMap.setOnMyLocationChangeListener(this);

    }

    //定位位置变化时回调
    @Override
    public void onMyLocationChange(Location location) {
        //定位出来后
        Log.i(TAG, "onMyLocationChange: 定位到位置"+location.getLongitude()+","+location.getLatitude());
        double latitude=location.getLatitude();
        double longitude=location.getLongitude();
        // A fix with zero latitude or longitude counts as a failure and goes to the limited error
        // toast.
        if(longitude!=0 && latitude!=0){
            mLatLonPoint = new LatLonPoint(latitude,longitude);
            //获取到位置
            //转换为city等
            if(mNeedGeocoderLocationFlag){
                // In this branch the event is emitted later, from the asynchronous reverse-geocode
                // callback.
                geocoderLocation(mLatLonPoint);
            }else { //默认情况不再转化为city给业务方
                WritableMap params = Arguments.createMap();
                try {
                    // The point is serialised with fastjson and converted to a WritableMap. If
                    // parsing fails, the empty map created above is emitted instead.
                    params = ReactCommon.convertJSONObectToWritableMap(new org.json.JSONObject(JSON.toJSONString(mLatLonPoint)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Emit failures, for example when the JavaScript side is unavailable, are
                    // ignored.
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(HANDLE_METHOD_NAME_LOCATION,
                                    params);
                } catch (Throwable e) {
                }
            }

            // 更新地图定位位置
            CameraUpdate cameraUpdate;
            // Once mode recentres on every fix at mZoom; follow mode only resets the zoom, because
            // the follow locator moves the view itself.
            if(mOnceLocation){
                try {
                    cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude), mZoom, 0, 0));
                    mAMap.moveCamera(cameraUpdate);
                } catch (Exception e) {
                }
            }else {
                try {
                    //默认定位不再移动区域，让定位图标移动即可
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(mZoom));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            // At most three failure toasts appear between commands, because every receiveCommand
            // call resets this counter to 0.
            if(mLocationErrorHintSize < 3){
                mLocationErrorHintSize = mLocationErrorHintSize+1;
                UIUtils.showToastShort("定位失败，请检查定位设置");
            }
        }

    }

    //已经定位成功后记录，控制重复，导致rn方多次setState调用
    private String mCity ;
    /**
     * Most recent valid fix, replaced on every non-zero location.
     */
    private LatLonPoint mLatLonPoint;

    /**
     * Starts a new asynchronous reverse-geocode search per fix, with a 200 m radius and the
     * "autonavi" coordinate type; the listener emits the resulting address.
     */
    private void geocoderLocation(LatLonPoint point){
        //根据当前坐标逆地理编码获取地址
        GeocodeSearch geocodeSearch = new GeocodeSearch(mCurrentActivity);
        //准备发送请求
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //逆地址转换监听
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                            int code) {
                // Failed searches are dropped silently, so no event is sent for that fix.
                if(code != AMapException.CODE_AMAP_SUCCESS){
                    return;
                }
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                String city = regeocodeAddress.getCity() ;
                // A repeated city turns geocoding off. For example, fix 1 resolves to city A and
                // is emitted, and mCity becomes A. Fix 2 also resolves to A, so nothing is emitted
                // and the flag becomes false. From fix 3 on, raw points are emitted instead. An
                // empty city never matches and is emitted each time.
                if(!TextUtils.isEmpty(city)
                   && !TextUtils.isEmpty(mCity)
                   && mCity.equals(city)){
                    //设置为不需要再次转换
                    mNeedGeocoderLocationFlag = false ;
                    return ;
                }
                mCity = city ;

                WritableMap params = Arguments.createMap();
                try {
                    params = ReactCommon.convertJSONObectToWritableMap(new org.json.JSONObject(JSON.toJSONString(regeocodeAddress)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(HANDLE_METHOD_NAME_LOCATION,
                                    params);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }

        });

        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point,200,"autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Forward geocoding of an address within a city. The callback receives the raw result whatever
     * the status code, so callers must handle a null or empty result.
     */
    private void geocodeLocation(String address,String city , GeocodeCallback geocodeCallback){
        //根据地址和城市获取坐标
        GeocodeSearch geocodeSearch = new GeocodeSearch(mCurrentActivity);
        //准备发送请求
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //地址转坐标监听
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                    if(geocodeCallback!=null){
                        geocodeCallback.finish(geocodeResult);
                    }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

        });

        GeocodeQuery geocodeQuery = new GeocodeQuery(address,city);
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }


    @Override
    public Map<String, Integer> getCommandsMap() {
        // Command names mapped to the ids receiveCommand switches on: location 1, show 2, clear 3.
        Map map = MapBuilder.of(HANDLE_METHOD_NAME_LOCATION,HANDLE_METHOD_ID_LOCATION);
        map.put(HANDLE_METHOD_NAME_SHOW,HANDLE_METHOD_ID_SHOW);
        map.put(HANDLE_METHOD_NAME_CLEAR,HANDLE_METHOD_ID_CLEAR);
        return map ;
    }

    private double mLocationErrorHintSize ;

    @Override
    public void receiveCommand(CustomMapView root, int commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        Log.i(TAG, "onMyLocationChange: 定位到位置receiveCommand"+commandId);
        // Every command, including show and clear, re-arms the three-toast limit on location
        // failures.
        mLocationErrorHintSize = 0 ;
        switch (commandId){
            case HANDLE_METHOD_ID_LOCATION:{
                ReadableMap options = args.getMap(0);
                mZoom = (options.hasKey("zoom") ? options.getInt("zoom") : 17);
                // Absent keys give zoom 17, hidden zoom controls and, on the following assignment,
                // no geocoding.
                mZoomControlsEnabled = (options.hasKey("zoomControlsEnabled") ? options.getBoolean("zoomControlsEnabled") : false);

                //默认不做geocoder转换，传入true时才使用geocoder处理获取到的位置信息
                mNeedGeocoderLocationFlag = (options.hasKey("needGeocoderLocation") ? options.getBoolean("needGeocoderLocation") : false);

                try {
                    if(mCustomMapView!=null){
                        // The map is re-read from the current view and null-guarded, since clear()
                        // may have reset both fields.
                        mAMap =  mCustomMapView.getMap();
                    }
                    if(mAMap!=null){
                        mAMap.getUiSettings().setZoomControlsEnabled(mZoomControlsEnabled);
                    }
                    location();
                } catch (Exception e) {
                    try {
                        CrashReport.postCatchedException(e);
                    }catch (Throwable t){
                    }
                    // Any setup failure is reported to JavaScript as an "initError" event with an
                    // empty payload.
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("initError", Arguments.createMap());
                }
                break;
            }
            case HANDLE_METHOD_ID_SHOW:{
                ReadableMap options = args.getMap(0);

                String address = options.hasKey("address") ? options.getString("address") : "";
                String city = options.hasKey("city") ? options.getString("city") : "";

                //优先使用的坐标
                double latitude = options.hasKey("latitude") ? options.getDouble("latitude") : 0.0;
                double longitude = options.hasKey("longitude") ? options.getDouble("longitude") : 0.0;

                String title = options.hasKey("title") ? options.getString("title") : "";
                String snippet = options.hasKey("snippet") ? options.getString("snippet") : "";
                mZoomControlsEnabled = options.hasKey("zoomControlsEnabled") ? options.getBoolean("zoomControlsEnabled") : false;
                mZoom = (options.hasKey("zoom") ? options.getInt("zoom") : 17);

                try {
                    // Coordinates take priority over the address. A zero latitude or longitude
                    // counts as absent, so such a point falls through to address lookup.
                    if(latitude!=0 && longitude != 0){
                        showLocation(latitude, longitude, mZoom, title, snippet);
                        return;
                    }else {
                        if(!TextUtils.isEmpty(address)){
                            //根据容器当前城市与address地址进行定位
                            geocodeLocation(address, city, new GeocodeCallback() {
                                @Override
                                public void finish(GeocodeResult geocodeResult) {
                                    // Only the first geocode match is used. If there is no match,
                                    // nothing is drawn and no error event is sent.
                                    List<GeocodeAddress> geocodeAddressList = geocodeResult != null ? geocodeResult.getGeocodeAddressList() : null;
                                    if(geocodeAddressList!=null && geocodeAddressList.size()!=0){
                                        GeocodeAddress geocodeAddress = geocodeAddressList.get(0);
                                        LatLonPoint lonPoint = geocodeAddress.getLatLonPoint();
                                        showLocation(lonPoint.getLatitude(), lonPoint.getLongitude(), mZoom, title, snippet);
                                    }
                                }
                            });
                            return ;
                        }
                    }
                } catch (Exception e) {
                    try {
                        CrashReport.postCatchedException(e);
                    }catch (Throwable t){
                    }
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("initError", Arguments.createMap());
                }
                break;
            }
            case HANDLE_METHOD_ID_CLEAR:{
                clear();
                break;
            }
        }
    }


    /**
     * Moves the camera to the point at the given zoom and adds a marker and a 100 m circle in the
     * theme colours. Previous overlays are not removed, so repeated show commands stack up until
     * clear.
     */
    private void showLocation(double latitude,double longitude,int zoom,String title,String snippet){
        // 更新地图定位位置
        LatLng target = new LatLng(latitude,longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, 0, 0));
        mAMap.moveCamera(cameraUpdate);

        if (!TextUtils.isEmpty(title)) {
            MarkerOptions options = new MarkerOptions();
            options.position(target);
            options.title(title).snippet(snippet);
            Marker marker = mAMap.addMarker(options);
            // With a title the info window opens immediately; without one a plain marker is added.
            marker.showInfoWindow();
        } else {
            mAMap.addMarker(new MarkerOptions().position(target).snippet("DefaultMarker"));
        }
        mAMap.addCircle(new CircleOptions()
                .center(target)
                .radius(100)
                .fillColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor.replace("#","#30")))
                .strokeColor(Color.parseColor(ConfigConstant.getInstance().mMainThemeColor))
                .strokeWidth(1));
        mAMap.getUiSettings().setZoomControlsEnabled(mZoomControlsEnabled);
    }

    /**
     * Wraps the permission check that leads to locator setup.
     */
    private void location(){
        // 做运行时权限检查
        init(mCurrentActivity);
    }

    @Override
    public void receiveCommand(CustomMapView root, String commandId, ReadableArray args) {
        // String-based commands are only logged.
        Log.i(TAG, "onMyLocationChange: 定位到位置receiveCommand"+commandId);
        switch (commandId){
            case HANDLE_METHOD_NAME_LOCATION:{

            }
        }
    }

    @Override
    public String getName() {
        // The component name the JavaScript side uses to request this view.
        return SYNOPTIC_NETWORK_CUSTOM_VIEW;
    }

    /**
     * React host resume and pause are forwarded to the latest map, like the activity callbacks.
     */
    @Override
    public void onHostResume() {
        if(mCustomMapView!=null){
            mCustomMapView.onResume();
        }
    }

    @Override
    public void onHostPause() {
        // 在Activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理;
        if(mCustomMapView!=null){
            mCustomMapView.onPause();
        }
    }

    /**
     * Host destruction tears down the latest map through clear().
     */
    @Override
    public void onHostDestroy() {
        // 在Activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        clear();
    }

    private static final String TAG = "ContentValues";

    /**
     * These ids and names must agree with getCommandsMap and with what JavaScript dispatches.
     */
    private static final int HANDLE_METHOD_ID_LOCATION = 1;
    private static final String HANDLE_METHOD_NAME_LOCATION = "location";

    private static final int HANDLE_METHOD_ID_SHOW = 2;
    private static final String HANDLE_METHOD_NAME_SHOW = "show";

    private static final int HANDLE_METHOD_ID_CLEAR = 3;
    private static final String HANDLE_METHOD_NAME_CLEAR = "clear";


    private static final String SYNOPTIC_NETWORK_CUSTOM_VIEW = "CustomMapView";


    /**
     * Callback type for geocodeLocation; finish receives the raw search result, and callers treat
     * it as possibly null.
     */
    public interface GeocodeCallback{

        public void finish(GeocodeResult geocodeResult);
    }
}
