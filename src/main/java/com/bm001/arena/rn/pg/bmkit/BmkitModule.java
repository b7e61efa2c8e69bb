/*
 * Registers this bridge's native modules with React Native. On each request it builds one payment
 * module and four Umeng modules bound to the given context, and it supplies no view managers.
 */
package com.bm001.arena.rn.pg.bmkit;

import com.bm001.arena.rn.pg.bmkit.pay.PayManager;
import com.bm001.arena.rn.pg.bmkit.umeng.UmAnalytics;
import com.bm001.arena.rn.pg.bmkit.umeng.UmCommon;
import com.bm001.arena.rn.pg.bmkit.umeng.UmPush;
import com.bm001.arena.rn.pg.bmkit.umeng.UmShare;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class BmkitModule implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh set of instances is created on each call, each one tied to reactContext.
        return Arrays.asList(
                new PayManager(reactContext),
                new UmCommon(reactContext),
                new UmAnalytics(reactContext),
                new UmShare(reactContext),
                new UmPush(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Arrays.asList();
    }

}
