/*
 * A deprecated React Native module named "setting" that keeps a single "pushSetting" string in the
 * Sp cache of CacheApplication, not in the in-memory cache. Calls whose map lacks the pushSetting
 * key answer an error instead.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * RN 和 native 交互组件
 */
@Deprecated
public class SettingModule extends ReactContextBaseJavaModule {
    /**
     * Deprecated "setting" module: set keeps pushSetting, get returns it.
     */
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Overwritten with the callback of each call.
     */
    private Callback mCallBack;

    public SettingModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    @ReactMethod
    public void set(ReadableMap info, Callback callback) {
        Log.i("SettingModule", "SettingModule - set");
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = ArenaBaseActivity.getForegroundActivity();
        }
        this.mCallBack = callback;
        // With pushSetting present the value is kept, and the callback is not invoked.
        if (info != null && info.hasKey("pushSetting")) {
            CacheApplication.getInstance().refreshSpCache("pushSetting", String.class, info.getString("pushSetting"), false);
        } else if (callback != null) {
            // Without pushSetting the caller gets an error, built by converting an empty string to
            // a map.
            callback.invoke(ReactCommon.convertObjectToWritableMap(""), null);
        }
    }

    @ReactMethod
    public void get(ReadableMap info, Callback callback) {
        Log.i("SettingModule", "SettingModule - get");
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = ArenaBaseActivity.getForegroundActivity();
        }
        this.mCallBack = callback;
        // get only checks that the key is present and ignores the value sent with it. It returns
        // the stored string in the second argument, or "" when nothing has been stored.
        if (info != null && info.hasKey("pushSetting")) {
            callback.invoke(null, CacheApplication.getInstance().readSpCache("pushSetting", String.class, ""));
        } else if (callback != null) {
            callback.invoke(ReactCommon.convertObjectToWritableMap(""), null);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "setting";
    }
}
