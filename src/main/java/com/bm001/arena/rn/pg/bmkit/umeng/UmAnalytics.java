/*
 * Exposes Umeng MobclickAgent analytics to JavaScript. It lets the caller sign a user profile in
 * and out, time page views by name, send named events with string attributes, and turn
 * uncaught-exception capture on or off. Each method passes its arguments straight to the SDK and
 * returns nothing.
 */
package com.bm001.arena.rn.pg.bmkit.umeng;

import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class UmAnalytics extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public UmAnalytics instance;

    public UmAnalytics(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        instance = this;
    }


    @ReactMethod
    public void profileSignInWithPUID(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    @ReactMethod
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @ReactMethod
    public void beginLogPageView(String page) {
        // Page timing starts here and is closed by endLogPageView, keyed by the page string.
        MobclickAgent.onPageStart(page);
    }

    @ReactMethod
    public void endLogPageView(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @ReactMethod
    public void numEvent(String eventId, ReadableMap attributes) {
        // Keeps only string-valued attributes: numbers, booleans, nulls and nested maps from
        // JavaScript are dropped, so {a:'x', b:2} sends only a=x.
        Map<String, String> datas = new HashMap<String, String>();
        for (Map.Entry<String, Object> row : attributes.toHashMap().entrySet()) {
            if (row.getValue() instanceof String) {
                datas.put(row.getKey(), (String) row.getValue());
            }
        }
        MobclickAgent.onEvent(UIUtils.getContext(), eventId, datas);
    }

    @ReactMethod
    public void countEvent(String eventId,  ReadableMap attributes, Integer num) {
        Map<String, String> datas = new HashMap<String, String>();
        for (Map.Entry<String, Object> row : attributes.toHashMap().entrySet()) {
            if (row.getValue() instanceof String) {
                datas.put(row.getKey(), (String) row.getValue());
            }
        }
        MobclickAgent.onEventValue(UIUtils.getContext(), eventId, datas, num);
    }

    @ReactMethod
    public void setCrashReportEnabled(boolean enabled) {
        MobclickAgent.setCatchUncaughtExceptions(enabled);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.UmAnalytics.
        return "UmAnalytics";
    }
}
