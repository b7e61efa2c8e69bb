/*
 * Exposes map screens to JavaScript as the module "map". view checks the location permissions,
 * stores the caller's callback in mCallBack and opens the location-picker activity for a result
 * with request code 1006. The activity-event listener registered in the constructor later receives
 * that result and passes the picked location back through the stored callback. route opens the
 * navigation activity directly with optional coordinates and returns no result. Errors go back as
 * (error, null), either through RNHelper or as a map with an error key.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bm001.arena.map.MapSelectLocationActivity;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.gd_map.NaviRouteActivity;
import com.bm001.arena.rn.manager.ReactNativeHelper;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.util.PermissionTool;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class BMMapModule extends ReactContextBaseJavaModule {

  public final static int RN_REQUEST_MAP = 1004;

  public final static int FINISH_FOR_RESULT = 1005;

  private ReactApplicationContext mReactApplicationContext;
  /**
   * Holds the callback of the most recent view call; a later view call replaces it even if an
   * earlier result has not arrived yet.
   */
  private Callback mCallBack;

  private WritableMap response;

  public BMMapModule(ReactApplicationContext reactContext) {
    super(reactContext);

    this.mReactApplicationContext = reactContext;
    // Instance field initializers run after super() and before the rest of the constructor, so
    // mActivityEventListener is already set here, even though it is declared further down.
    mReactApplicationContext.addActivityEventListener(mActivityEventListener);
  }

  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      // Results for any request are ignored until view has stored a callback.
      if (mCallBack == null) {
        return;
      }

      // Other request codes and results with null data are ignored, so a picker that closes with
      // no data sends nothing to the caller.
      if (requestCode == 1006 && data != null) {
        WritableMap writableMap = ReactCommon.convertObjectToWritableMap(
            (ResponseBeanGetLocation) data.getSerializableExtra("mapViewSearchResult"));
        // Any exception from invoking the callback is reported through CrashReport, and a failure
        // of that report is ignored.
        try {
          mCallBack.invoke(null, writableMap);
        } catch (Exception e) {
          try {
            CrashReport.postCatchedException(e);
          } catch (Throwable throwable) {
          }
        }
      }
    }
  };

  @Override
  public String getName() {
    return "map";
  }

  @ReactMethod
  public void view(ReadableMap data, Callback callback) {
    // Stored before the activity check, so even a call that returns early with no activity
    // replaces the earlier caller and gets no answer itself.
    mCallBack = callback;
    Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
    if (activity == null) {
      return;
    }
    try {
      // The cast requires the current activity to be a FragmentActivity; a failed cast or any
      // other exception is caught below and reported as a missing page.
      PermissionTool.checkPermission((FragmentActivity) activity, "本功能需要定位权限", "",
          new Runnable() {
            @Override
            public void run() {
              try {
                openSelectAddressMapPage(data, activity);
              } catch (JSONException e) {
                RNHelper.configCallbackError(callback, "error", "打开页面出现错误");
              }
            }
          }, new Runnable() {
            @Override
            public void run() {
              RNHelper.configCallbackError(callback, "error", "权限授权被取消");
            }
          }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    } catch (Exception e) {
      RNHelper.configCallbackError(callback, "error", "没有找到该页面");
    }
  }

  private void openSelectAddressMapPage(ReadableMap rnParam
      , Activity activity) throws JSONException {
    Intent intent = new Intent(activity, MapSelectLocationActivity.class);

    // Coordinates are forwarded only when both keys are present; otherwise the picker is opened
    // without latitude and longitude extras.
    if (rnParam != null && rnParam.hasKey("latitude") && rnParam.hasKey("longitude")) {
      JSONObject jsonObject = ReactCommon.convertReadableToJsonObject(rnParam);
      if (jsonObject != null) {
        double latitude = 0;
        double longitude = 0;
        if (jsonObject.has("latitude")) {
          // getDouble throws JSONException for a non-numeric value, which view turns into an
          // open-page error.
          latitude = jsonObject.getDouble("latitude");
        }
        if (jsonObject.has("longitude")) {
          longitude = jsonObject.getDouble("longitude");
        }
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
      }
    }
    // 1006 must match the request code checked in the activity-event listener.
    activity.startActivityForResult(intent, 1006);
  }

  @ReactMethod
  public void route(ReadableMap data, Callback callback) {
    Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
    if (activity == null) {
      return;
    }

    try {
      Intent intent = new Intent(activity, NaviRouteActivity.class);
      // Route starts an activity without requesting a result and keeps no callback, so a pending
      // view pick still answers its own caller; this callback is used only for errors.
      if (data != null && data.hasKey("latitude") && data.hasKey("longitude")) {
        JSONObject jsonObject = ReactCommon.convertReadableToJsonObject(data);
        if (jsonObject != null) {
          // Both keys were checked above, so getDouble throws here only for non-numeric values,
          // which lands in the catch below.
          double latitude = jsonObject.getDouble("latitude");
          double longitude = jsonObject.getDouble("longitude");
          intent.putExtra("latitude", latitude);
          intent.putExtra("longitude", longitude);
        }
      }

      activity.startActivity(intent);
    } catch (Exception e) {
      // Any failure, whether a missing activity or bad coordinates, is sent as a map whose error
      // is "not find activity".
      e.printStackTrace();
      response = Arguments.createMap();
      response.putString("error", "not find activity");
      callback.invoke(response, null);
    }
  }

}
