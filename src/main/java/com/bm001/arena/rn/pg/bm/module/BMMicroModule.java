/*
 * Lets JavaScript close or leave the screen hosting it, as the module "micro". When the module is
 * built with a container that is a Presentation, both close methods dismiss that presentation.
 * Otherwise they finish the current activity, falling back to the foreground activity when React
 * has none. closeAndReturnParam also sets RESULT_OK, with the value field under the extra
 * rnReturnParam. jumpToNativePage hands the pageType to the hook before finishing.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.app.Presentation;
import android.content.Intent;
import android.util.Log;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BMMicroModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext mReactApplicationContext;

  ///对外接口
  private IBMModuleHook mModuleHook;

  public BMMicroModule(ReactApplicationContext reactContext, IBMModuleHook hook) {
    super(reactContext);

    this.mReactApplicationContext = reactContext;
    this.mModuleHook = hook;
  }

  //容器内的组件
  private Object mCurrentContainer;

  public BMMicroModule(ReactApplicationContext reactContext, IBMModuleHook hook,
      Object currentContainer) {
    super(reactContext);

    this.mReactApplicationContext = reactContext;
    this.mModuleHook = hook;
    this.mCurrentContainer = currentContainer;
  }

  @Override
  public String getName() {
    return "micro";
  }

  @ReactMethod
  public void close() {
    Log.i("micro", "micro-close");

    if (mCurrentContainer != null && mCurrentContainer instanceof Presentation) {
      ((Presentation) mCurrentContainer).dismiss();
    } else {
      Activity activity = getCurrentActivity();
      if (activity == null) {
        activity = ArenaBaseActivity.getForegroundActivity();
      }

      activity.finish();
    }
  }

  @ReactMethod
  public void closeAndReturnParam(ReadableMap rnParam) {
    Log.i("micro", "micro-close");

    if (mCurrentContainer != null && mCurrentContainer instanceof Presentation) {
      ((Presentation) mCurrentContainer).dismiss();
    } else {
      Activity activity = getCurrentActivity();
      if (activity == null) {
        activity = ArenaBaseActivity.getForegroundActivity();
      }

      Intent intent = new Intent();
      // Only a present value key is forwarded, read as a string; when it is missing, the result is
      // still RESULT_OK with an empty intent.
      JSONObject jsonObject = ReactCommon.convertReadableToJsonObject(rnParam);
      if (jsonObject.has("value")) {
        try {
          String value = jsonObject.getString("value");
          intent.putExtra("rnReturnParam", value);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // setResult is called before finish so that the result is delivered to the activity that
      // started this one.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    }
  }

  @ReactMethod
  public void jumpToNativePage(ReadableMap rnParam) {
    Log.i("micro", "micro-jumpToNativePage");

    Activity activity = getCurrentActivity();
    String pageType = rnParam.getString("pageType");
    Log.v("micro", "route===>" + pageType);
    if (activity == null) {
      activity = ArenaBaseActivity.getForegroundActivity();
    }

    // The hook receives the activity and pageType before finish runs, so it can still use the
    // activity.
    mModuleHook.motion(10006, activity, pageType);
    activity.finish();
  }
}
