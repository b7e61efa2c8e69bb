/*
 * Decides, for each navigation and by URL scheme, whether the WebView loads the link itself or
 * hands it to another app through ACTION_VIEW.
 */
package com.bm001.arena.h5.view;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页链接（http / https / file）在本 WebView 内打开；其他协议（tel:、mailto:、第三方 App 等）交给系统。
 */
public class MyWebViewClient extends WebViewClient {

    private final TbsBridgeWebView mWebView;

    public MyWebViewClient(TbsBridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL without a scheme gets null here, so it takes the external-app path.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        try {
            mWebView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // 没有能打开它的 App
        }
        // Returning true stops the WebView from loading the link, whether or not an app could open
        // it.
        return true;
    }
}
