package com.bm001.arena.basis.application;

import android.app.Activity;

/**
 * APP 前后台切换监听
 */
public interface IAppStatusListener {
    /**
     * APP 进入后台
     */
    void onBack(Activity activity);

    /**
     * APP 回到前台
     */
    void onFront(Activity activity);
}
