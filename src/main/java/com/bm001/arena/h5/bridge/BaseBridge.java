/*
 * Common state for bridge handlers: the WebView the handler answers through, the JS API name that
 * selects its behaviour, and the host hook.
 */
package com.bm001.arena.h5.bridge;

import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;

public class BaseBridge {
    protected String                   jsApiName;
    protected TbsBridgeWebView         mWebView;
    public    IH5BridgeHook            mH5BridgeHook;

    public BaseBridge (TbsBridgeWebView webView) {
        this.mWebView = webView;
    }

    /**
     * This form leaves mH5BridgeHook null until someone assigns it.
     */
    public BaseBridge (TbsBridgeWebView webView , String jsApiName) {
        this.mWebView = webView;
        this.jsApiName = jsApiName;
    }

    public BaseBridge (TbsBridgeWebView webView , String jsApiName , IH5BridgeHook iH5BridgeHook) {
        this.mWebView = webView;
        this.jsApiName = jsApiName;
        this.mH5BridgeHook = iH5BridgeHook;
    }


}
