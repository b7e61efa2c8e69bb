/*
 * Holds one preloaded root view with the flags ReactNativePreLoader sets and reads; items start
 * with the started flag set because doPreLoad builds them right after startReactApplication.
 */
package com.bm001.arena.rn.preload;

import com.facebook.react.ReactRootView;

/**
 * 预加载缓存的RootView
 */
public class ReactRootViewItem{
    //预加载的View
    public ReactRootView mReactRootView;
    //是否预加载完成
    public boolean mPreLoadFinish;
    //是否已打开过此页面
    public boolean mOpenFlag;
    //是否已被使用
    public boolean mUsed;
    //是否已启动
    public boolean mStartFlag;

    public ReactRootViewItem(ReactRootView reactRootView) {
        mReactRootView = reactRootView;
        mStartFlag = true;
    }
}
