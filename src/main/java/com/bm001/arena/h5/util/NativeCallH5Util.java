/*
 * Sends a map to the page as a JSON string. With a null WebView nothing is sent, and the callback
 * never runs.
 */
package com.bm001.arena.h5.util;

import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.widget.tbs.CallBackFunction;

import java.util.Map;

/**
 * 原生主动调用页面注册的 JS 方法，参数以 JSON 传给页面。
 */
public class NativeCallH5Util {

    public static void nativeCallH5(TbsBridgeWebView webView, String handlerName, Map<String, Object> params, CallBackFunction callBackFunction) {
        if (webView != null) {
            webView.callHandler(handlerName, GsonHelper.getInstance().toJson(params), callBackFunction);
        }
    }
}
