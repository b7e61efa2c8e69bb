/*
 * Each page call asks the host hook again, so the page gets the current token rather than one
 * cached when the bridge was built.
 */
package com.bm001.arena.h5.jsInterface;

import android.webkit.JavascriptInterface;

import com.bm001.arena.h5.util.IH5BridgeHook;

/**
 * 以 window.token 注册到页面：token.getToken() 返回当前登录 token。
 */
public class Token4WebView {
    private final IH5BridgeHook mHook;

    public Token4WebView(IH5BridgeHook hook) {
        mHook = hook;
    }

    @JavascriptInterface
    public String getToken() {
        return (String) mHook.getData(4).get("0");
    }
}
