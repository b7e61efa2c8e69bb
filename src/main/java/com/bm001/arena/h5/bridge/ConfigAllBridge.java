/*
 * Builds the table from page-callable API names to the bridge class that handles them, listing
 * each class's names in one call. Several names map to one class, so each instance is built for
 * one name and branches on it. A new map is built on every call.
 */
package com.bm001.arena.h5.bridge;

import com.bm001.arena.h5.bridge.items.DeviceBridge;
import com.bm001.arena.h5.bridge.items.ExtraBridge;
import com.bm001.arena.h5.bridge.items.GeolocationBridge;
import com.bm001.arena.h5.bridge.items.NavigationBarBridge;
import com.bm001.arena.h5.bridge.items.PayBridge;
import com.bm001.arena.h5.bridge.items.SessionBridge;
import com.bm001.arena.h5.bridge.items.SettingBridge;

import java.util.HashMap;

/**
 * 页面可调用的接口名 → 处理它的桥；WebViewHolder 以 (TbsBridgeWebView, 接口名) 构造每个桥并注册。
 * 未登记的接口名由 DefaultBridge 应答。
 */
public class ConfigAllBridge {

    public HashMap<String, Class<? extends BridgeHandler>> getJsApiMapping() {
        // A fresh map per call, so a caller may change it without affecting others.
        HashMap<String, Class<? extends BridgeHandler>> mapping = new HashMap<>();
        put(mapping, DeviceBridge.class, DeviceBridge.GET_UUID, DeviceBridge.GET_DEVICE, DeviceBridge.GET_USER_INFO);
        put(mapping, GeolocationBridge.class, GeolocationBridge.GEOLOCATION_START, GeolocationBridge.GEOLOCATION_GET,
                GeolocationBridge.GEOLOCATION_STOP, GeolocationBridge.GEOLOCATION_POISEARCH,
                GeolocationBridge.GEOLOCATION_MAP_VIEW, GeolocationBridge.GEOLOCATION_MAP_ROUTE);
        put(mapping, NavigationBarBridge.class, NavigationBarBridge.SET_NAVIGATION, NavigationBarBridge.SET_NAVIGATION_MENU,
                NavigationBarBridge.SET_NAVIGATION_TITLE);
        put(mapping, PayBridge.class, PayBridge.PAY_WXPAY, PayBridge.ALI_PAY);
        put(mapping, SessionBridge.class, SessionBridge.EXTRA_SESSIONGET, SessionBridge.EXTRA_SESSIONSET);
        put(mapping, SettingBridge.class, SettingBridge.SETTING_GET, SettingBridge.SETTING_SET);
        // ExtraBridge receives nine names, matching the nine cases of its switch.
        put(mapping, ExtraBridge.class, ExtraBridge.SCAN, ExtraBridge.PHOTO, ExtraBridge.OPEN_LINK, ExtraBridge.SERVICE,
                ExtraBridge.LOGOUT, ExtraBridge.OPEN_URI, ExtraBridge.PHOTO_AND_UPLOAD, ExtraBridge.REQUEST_PERMISSIONS,
                ExtraBridge.INTERCEPT_BACK);
        return mapping;
    }

    /**
     * HashMap.put overwrites, so a name listed under two classes would resolve to the later call
     * above.
     */
    private static void put(HashMap<String, Class<? extends BridgeHandler>> mapping,
                            Class<? extends BridgeHandler> bridge, String... apiNames) {
        for (String apiName : apiNames) {
            mapping.put(apiName, bridge);
        }
    }
}
