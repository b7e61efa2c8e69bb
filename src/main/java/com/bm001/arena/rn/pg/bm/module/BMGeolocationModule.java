/*
 * Exposes location services to JavaScript as the module "geolocation": one-shot and continuous
 * location lookups, stopping them, and keyword place search, all answering through (error, result)
 * callbacks. get and start share one path: they read the optional withReGeocode flag and move to
 * the UI thread of the current activity. There they request the coarse and fine location
 * permissions, and only when these are granted do they ask the shared MapLocation instance for a
 * position. Each permission subscription is kept in compositeDisposable, so stop can clear it
 * along with stopping location updates. poisearch skips the permission step and passes keyword and
 * city straight to the place search.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bm001.arena.map.MapLocation;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.LocationCallback;
import com.bm001.arena.map.callback.PoiSearchCallback;
import com.bm001.arena.map.gd_map.ToastUtils;
import com.bm001.arena.rn.manager.ReactNativeHelper;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BMGeolocationModule extends ReactContextBaseJavaModule {

  public final static int RN_REQUEST_MAP = 1004;
  public final static int FINISH_FOR_RESULT = 1005;

  private ReactApplicationContext mReactApplicationContext;
  /**
   * Passed to MapLocation.getInstance and used for the permission-denied toast.
   */
  private final Context mApplication;
  private Callback mCallBack;
  private WritableMap response;
  private MapLocation mapLocation;

  /**
   * Holds the permission-request subscriptions from get and start; stop uses clear(), which leaves
   * the container usable for later calls.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();


  public BMGeolocationModule(ReactApplicationContext reactContext, Context application) {
    super(reactContext);

    this.mReactApplicationContext = reactContext;
    this.mApplication = application;

    mapLocation = MapLocation.getInstance(application);
  }

  @Override
  public String getName() {
    return "geolocation";
  }

  @ReactMethod
  public void get(ReadableMap map, Callback callback) {
    Log.i(getName(), getName() + ".get");

    response = Arguments.createMap();
    // Defaults to true; if the key is missing or getBoolean throws on a non-boolean value, the
    // default stays and the error is only printed.
    boolean withReGeocode = true;
    try {
      if (map != null && map.hasKey("withReGeocode")) {
        withReGeocode = map.getBoolean("withReGeocode");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // runOnUiThread assumes an activity is present; a null activity throws here.
    Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
    // Copied into an effectively final local so the anonymous classes below can capture it.
    boolean finalWithReGeocodes = withReGeocode;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // RxPermissions emits one Boolean for the combined request, true only when both
        // permissions are granted.
        Disposable disposable = new RxPermissions(activity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION).
            filter(new Predicate<Boolean>() {
              @Override
              public boolean test(Boolean granted) throws Exception {
                // On denial the user sees a toast and the caller receives an error; returning
                // false filters the item out, so no location lookup runs.
                if (!granted) {
                  ToastUtils.show(mApplication,
                      "需要使用定位等权限，可以到“设置-应用-权限”重新打开");
                  // If invoking the callback throws, a short toast is shown instead.
                  try {
                    callback.invoke("需要使用定位等权限", null);
                  } catch (Exception e) {
                    UIUtils.showToastShort("需要使用定位等权限");
                  }
                }
                return granted;
              }
            }).
            subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean granted) {
                // The second argument is false here and true in start; a null bean reaches
                // JavaScript as a failure message with no result.
                mapLocation.getLocation(new LocationCallback() {
                  @Override
                  public void executeCallback(ResponseBeanGetLocation bean) {
                    if (bean != null) {
                      WritableMap writableMap = ReactCommon.convertObjectToWritableMap(bean);
                      callback.invoke(null, writableMap);
                    } else {
                      callback.invoke("定位失败", null);
                    }
                  }
                }, false, finalWithReGeocodes);
              }
            });
        // Kept so that stop can clear a pending permission request.
        compositeDisposable.add(disposable);
      }
    });
  }


  /**
   * 开始持续定位
   */
  @ReactMethod
  public void start(ReadableMap map, Callback callback) {
    Log.i(getName(), getName() + ".start");

    boolean withReGeocode = true;
    try {
      if (map != null && map.hasKey("withReGeocode")) {
        withReGeocode = map.getBoolean("withReGeocode");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
    boolean finalWithReGeocodes = withReGeocode;
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Disposable disposable = new RxPermissions(activity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION).
            filter(new Predicate<Boolean>() {
              @Override
              public boolean test(Boolean granted) throws Exception {
                if (!granted) {
                  ToastUtils.show(mApplication,
                      "需要使用定位等权限，可以到“设置-应用-权限”重新打开");
                  // Same denial handling as get, but without the fallback toast when invoking the
                  // callback throws.
                  callback.invoke("需要使用定位等权限", null);
                }
                return granted;
              }
            }).
            subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean granted) {
                // The true flag requests continuous updates, but the callback can fire only once,
                // so only the first answer is sent and later fixes are not.
                mapLocation.getLocation(new LocationCallback() {
                  // Each start call creates its own listener, so this flag is per request.
                  private boolean answered;

                  @Override
                  public void executeCallback(ResponseBeanGetLocation bean) {
                    if (answered) {
                      return;
                    }
                    answered = true;
                    if (bean != null) {
                      WritableMap writableMap = ReactCommon.convertObjectToWritableMap(bean);
                      callback.invoke(null, writableMap);
                    } else {
                      callback.invoke("定位失败", null);
                    }
                  }
                }, true, finalWithReGeocodes);

              }
            });
        compositeDisposable.add(disposable);
      }
    });
  }


  @ReactMethod
  public void stop(ReadableMap map, Callback callback) {
    Log.i(getName(), getName() + ".stop");
    try {
      // Stops location updates first, then drops pending permission subscriptions; an exception
      // from either is reported to the caller as "fail".
      mapLocation.stopLocation();
      compositeDisposable.clear();
      callback.invoke(null, "success");
    } catch (Exception e) {
      e.printStackTrace();
      callback.invoke("fail", null);
    }
  }


  @ReactMethod
  public void poisearch(ReadableMap data, Callback callback) {
    Log.i(getName(), getName() + ".poisearch");
    try {
      // keyword and city default to empty strings when absent; any present value is turned into
      // text with toString, so a number 5 becomes "5".
      JSONObject jsonObject = ReactCommon.convertReadableToJsonObject(data);
      String keyword = "";
      if (jsonObject.has("keyword")) {
        keyword = jsonObject.get("keyword").toString();
      }
      String city = "";
      if (jsonObject.has("city")) {
        city = jsonObject.get("city").toString();
      }
      mapLocation.searchLocation(keyword, city, null,
          new PoiSearchCallback() {
            @Override
            public void executeCallback(List<ResponseBeanGetLocation> list) {
              // The whole result list is converted into one JavaScript array.
              WritableArray writableArray = ReactCommon.convertListToWritableArray(list);
              callback.invoke(null, writableArray);
            }
          });
    } catch (JSONException e) {
      // Only a JSONException reaches here; unlike the other methods, the error is sent as a map
      // with an error key rather than a plain string.
      e.printStackTrace();
      response = Arguments.createMap();
      response.putString("error", "搜索失败");
      if (callback != null) {
        callback.invoke(response, null);
      }
    }
  }

}
