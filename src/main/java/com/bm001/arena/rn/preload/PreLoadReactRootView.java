/*
 * ReactRootView subclass with no behavior of its own, only a context-taking constructor.
 */
package com.bm001.arena.rn.preload;

import android.content.Context;

import com.facebook.react.ReactRootView;

/**
 * ReactNativePreLoader 预先启动并缓存的根View；RN容器用完后把它从页面上取下、卸载，留待下一个页面复用
 */
public class PreLoadReactRootView extends ReactRootView {

    public PreLoadReactRootView(Context context) {
        super(context);
    }
}
