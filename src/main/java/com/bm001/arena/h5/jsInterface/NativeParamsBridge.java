/*
 * Exposes two read-only getters to page JavaScript. Each call asks the host hook afresh, so the
 * page sees the host's current values.
 */
package com.bm001.arena.h5.jsInterface;

import android.webkit.JavascriptInterface;

import com.bm001.arena.h5.util.IH5BridgeHook;

/**
 * 以 window.nativeParams 注册到页面：nativeParams.getShopCode() / getShopRole() 返回当前门店的编码与角色。
 */
public class NativeParamsBridge {
    private final IH5BridgeHook mHook;

    public NativeParamsBridge(IH5BridgeHook hook) {
        mHook = hook;
    }

    @JavascriptInterface
    public String getShopCode() {
        return (String) mHook.getData(5).get("0");
    }

    @JavascriptInterface
    public String getShopRole() {
        return (String) mHook.getData(6).get("0");
    }
}
