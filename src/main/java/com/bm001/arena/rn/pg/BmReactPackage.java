/*
 * Supplies the RN host with this app's native modules and its two view managers, each built
 * against the React context it is given. The hook passed in by the app is shared by the modules
 * that need app functions, and it also supplies the session module's group name. ReactNativeHost
 * asks for these lists when it creates an instance, so new module objects are built for each
 * instance.
 */
package com.bm001.arena.rn.pg;

import com.bm001.arena.rn.pg.bm.module.AudioPlayerModule;
import com.bm001.arena.rn.pg.bm.module.BMBaseModule;
import com.bm001.arena.rn.pg.bm.module.BMExtraModule;
import com.bm001.arena.rn.pg.bm.module.BMGeolocationModule;
import com.bm001.arena.rn.pg.bm.module.BMMapModule;
import com.bm001.arena.rn.pg.bm.module.BMMicroModule;
import com.bm001.arena.rn.pg.bm.module.BMSessionModule;
import com.bm001.arena.rn.pg.bm.module.PayModule;
import com.bm001.arena.rn.pg.bm.module.RNScanModule;
import com.bm001.arena.rn.pg.bm.module.RecognizerModule;
import com.bm001.arena.rn.pg.bm.module.SettingModule;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.pg.view.CustomMapViewManager;
import com.bm001.arena.rn.pg.view.CustomPdfViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * 注册应用的RN原生模块（base、micro、extra、session、map、geolocation、pay、setting、AudioManager、AIApi、util）
 * 和原生组件（CustomMapView、CustomPdfView）
 */
public class BmReactPackage implements ReactPackage {

    private final IBMModuleHook mModuleHook;

    public BmReactPackage(IBMModuleHook moduleHook) {
        mModuleHook = moduleHook;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The session module's argument is entry "0" of the hook's data for key 6, cast to String.
        // The hook must return a map for 6, and a value of another type there throws
        // ClassCastException when the instance is created.
        return Arrays.<NativeModule>asList(
                new BMBaseModule(reactContext, mModuleHook),
                new BMMicroModule(reactContext, mModuleHook),
                new BMExtraModule(reactContext, mModuleHook),
                //会话缓存的分组名由应用提供
                new BMSessionModule(reactContext, (String) mModuleHook.getData(6).get("0")),
                new BMMapModule(reactContext),
                new BMGeolocationModule(reactContext, reactContext.getApplicationContext()),
                new PayModule(reactContext),
                new SettingModule(reactContext),
                new AudioPlayerModule(reactContext),
                new RecognizerModule(reactContext),
                new RNScanModule(reactContext, mModuleHook)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Registers the custom map and PDF views so that JS can render them as native components.
        return Arrays.<ViewManager>asList(new CustomMapViewManager(), new CustomPdfViewManager());
    }
}
