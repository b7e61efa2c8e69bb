/*
 * Routed web screen that takes its URL and title from the launching intent's extras and opens them
 * as a remote page.
 */
package com.bm001.arena.h5.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm001.arena.android.config.RoutePathConfig;

/**
 * 普通网页（服务协议、隐私政策等链接）：显示 title，加载远程 url
 */
@Route(path = RoutePathConfig.BasisApp.common_webview)
public class NormalWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the parent's setup already sees them.
        isRemoteUrl = true;
        intentUri = getIntent().getStringExtra(RoutePathConfig.BasisApp.common_webview_key_url);
        intentName = getIntent().getStringExtra(RoutePathConfig.BasisApp.common_webview_key_title);
        super.onCreate(savedInstanceState);
    }
}
