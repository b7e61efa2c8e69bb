/*
 * Counts started activities to tell when the app as a whole moves to the foreground or background,
 * and calls every registered IAppStatusListener on the 0→1 and 1→0 transitions. It also routes the
 * resume, pause and destroy events of single activities to a per-activity IPageLifecycleListener,
 * keyed by the activity's hashCode. Both maps are plain HashMaps that the lifecycle callbacks read
 * and update.
 */
package com.bm001.arena.basis.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bm001.arena.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class ApplicationActivityLifecycle extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between onStart and onStop. Opening B over A goes A started (1), B
     * started (2), A stopped (1), so the switch fires no background event.
     */
    private int mActivityStartCount = 0;

    /**
     * Keyed by the registration key's hashCode, so registering with the same key, or with another
     * key whose hashCode is equal, replaces the earlier listener.
     */
    private Map<Integer, IAppStatusListener> mAppStatusListenerMap = new HashMap<>(5);

    /**
     * An entry is removed when its activity is destroyed.
     */
    private Map<Integer, IPageLifecycleListener> mPageLifecycleListenerMap = new HashMap<>(5);

    /**
     * 注册页面生命周期管理
     */
    public static void callRegisterPageLifecycleListener(Activity activity, IPageLifecycleListener pageLifecycleListener) {
        // Does nothing unless the context from UIUtils is this Application subclass, so in that
        // case the registration is silently dropped.
        Context context = UIUtils.getContext();
        if (context instanceof ApplicationActivityLifecycle) {
            ((ApplicationActivityLifecycle) context).registerPageLifecycleListener(activity, pageLifecycleListener);
        }
    }

    /**
     * 注册APP前后台的监听
     *
     * @param listener
     */
    public void registerAppStatusListener(IAppStatusListener listener) {
        // The listener serves as its own key.
        registerAppStatusListener(listener, listener);
    }

    /**
     * 以key的hashCode为键注册监听
     *
     * @param key
     * @param listener
     */
    public void registerAppStatusListener(Object key, IAppStatusListener listener) {
        mAppStatusListenerMap.put(key.hashCode(), listener);
    }

    public void registerPageLifecycleListener(Activity activity, IPageLifecycleListener pageLifecycleListener) {
        // One listener per activity instance; a second registration for the same activity replaces
        // the first.
        mPageLifecycleListenerMap.put(activity.hashCode(), pageLifecycleListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivityStartCount++;
        // Only the first started activity triggers onFront, and listeners receive that activity.
        if (mActivityStartCount == 1) {
            //app has been onfront
            if (mAppStatusListenerMap != null) {
                for (IAppStatusListener listener : mAppStatusListenerMap.values()) {
                    listener.onFront(activity);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int hashCode = activity.hashCode();
        if (mPageLifecycleListenerMap.containsKey(hashCode)) {
            mPageLifecycleListenerMap.get(hashCode).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        int hashCode = activity.hashCode();
        if (mPageLifecycleListenerMap.containsKey(hashCode)) {
            mPageLifecycleListenerMap.get(hashCode).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mActivityStartCount--;
        // Reaches zero only when the last started activity stops, as when the user presses Home;
        // onBack receives that activity.
        if (mActivityStartCount == 0) {
            //app has gone to background
            if (mAppStatusListenerMap != null) {
                for (IAppStatusListener listener : mAppStatusListenerMap.values()) {
                    listener.onBack(activity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Calls onBack only when no activity is started, so a state save while the app stays in
        // front notifies nobody; a save after the last stop repeats the onBack sent there.
        if (mActivityStartCount == 0 && mAppStatusListenerMap != null) {
            for (IAppStatusListener listener : mAppStatusListenerMap.values()) {
                listener.onBack(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int hashCode = activity.hashCode();
        if (mPageLifecycleListenerMap.containsKey(hashCode)) {
            // remove returns the listener, so it is notified once and then dropped.
            mPageLifecycleListenerMap.remove(hashCode).onActivityDestroyed(activity);
        }
    }
}
