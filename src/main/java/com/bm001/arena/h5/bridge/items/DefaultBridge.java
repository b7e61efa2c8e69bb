/*
 * Fallback handler that ignores its input and answers every call with the generic DEFAULT_ERROR
 * response.
 */
package com.bm001.arena.h5.bridge.items;

import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.widget.tbs.CallBackFunction;

/**
 * 默认处理器：页面调用了没有注册的接口名时，回 DEFAULT_ERROR。
 */
public class DefaultBridge extends BaseBridge implements BridgeHandler {

    public DefaultBridge(TbsBridgeWebView webView) {
        // Built with only the web view, unlike the mapped bridges, which also take an API name.
        super(webView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // A call made without a callback gets no reply.
        if (function != null) {
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
        }
    }
}
