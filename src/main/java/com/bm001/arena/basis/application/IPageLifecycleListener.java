/*
 * Callbacks for the resumed, paused and destroyed stages of a single activity, each of which
 * receives that activity.
 */
package com.bm001.arena.basis.application;

import android.app.Activity;

/**
 * 单个页面的生命周期监听，由 {@link ApplicationActivityLifecycle} 按页面分发
 */
public interface IPageLifecycleListener {
    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
