/*
 * Builds React Native root views ahead of time and keeps one per JS module name in a static cache,
 * so a page can attach an already running view instead of starting one when it opens. preLoad
 * creates and starts the view, retrying once after clearing the host. setPreLoadRootViewFinish
 * marks the view ready, and checkReactRootViewPreLoadFinish or getReactRootView hand it out. These
 * last two read ReactRootView's private mReactInstanceManager by reflection to decide whether a
 * used view can be restarted in place or the preload must be reset. Each cached item carries
 * finished, opened and used flags that these methods read and set; deatchView and remove release
 * it.
 */
package com.bm001.arena.rn.preload;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.error.RNException;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * RN 预加载器
 */
public class ReactNativePreLoader {

    /**
     * Cache of started root views keyed by JS module name; in this class an entry is added only in
     * doPreLoad, after startReactApplication has returned.
     */
    private static final Map<String, ReactRootViewItem> CACHE = new ArrayMap<>();
    /**
     * True while preLoad is running, so any preLoad call made in that window returns at once
     * without loading; the finally block clears it even when both attempts fail.
     */
    private static boolean mCrrentInitFlag = false;
    private static long mLastHintTime;

    public static void preLoad(final Activity activity, final String jsModuleName, final Bundle launchOptions, boolean reset) {
        LogRecord.getInstance().record("预加载初始化ReactRootView");
        if (mCrrentInitFlag) {//防止重复进入
            return;
        }
        // An existing entry is kept unless reset is true, in which case it is dropped and the view
        // is built again; with reset false and an entry present, nothing is loaded.
        if (CACHE.get(jsModuleName) != null) {//判断是否已经预加载，预加载过不需要加载
            if (reset) {
                CACHE.remove(jsModuleName);
            } else {
                return;
            }
        }
        LogRecord.getInstance().record("预加载初始化ReactRootView--开始");
        mCrrentInitFlag = true;
        try {
            doPreLoad(activity, jsModuleName, launchOptions);
            LogRecord.getInstance().record("预加载初始化ReactRootView--完成");
        } catch (Throwable e) {
            LogRecord.getInstance().record("预加载初始化ReactRootView--失败--" + e.getMessage());
            //出错继续加载一次
            CrashReport.postCatchedException(new RNException("RN预加载失败", e));
            // The retry runs only after the host in RnApplication has been cleared; if it fails
            // too, the error is only logged and the module is left with no cache entry.
            try {
                LogRecord.getInstance().record("预加载初始化ReactRootView--失败--重试");
                //重新初始化
                RnApplication.getInstance().clearReactNativeHost();
                doPreLoad(activity, jsModuleName, launchOptions);
                LogRecord.getInstance().record("预加载初始化ReactRootView--完成");
            } catch (Throwable e1) {
                LogRecord.getInstance().record("预加载初始化ReactRootView--失败--重试--失败--" + e.getMessage());
            }
        } finally {
            mCrrentInitFlag = false;
        }
    }

    /**
     * With a null activity the current foreground activity is used, and its Application must
     * implement ReactApplication for the cast to succeed. The entry is cached only after
     * startReactApplication returns, so a throw leaves the cache untouched.
     */
    private static void doPreLoad(Activity activity, final String jsModuleName, Bundle launchOptions) {

        Activity targetActivity = activity != null
                ? activity : ArenaBaseActivity.getForegroundActivity();
        PreLoadReactRootView reactRootView = new PreLoadReactRootView(targetActivity);
        //参数为ReactInstanceManager、组件名、参数
        reactRootView.startReactApplication(((ReactApplication) targetActivity.getApplication()).getReactNativeHost()
                .getReactInstanceManager(), jsModuleName, launchOptions);
        CACHE.put(jsModuleName, new ReactRootViewItem(reactRootView));
    }

    // 获取预加载好的View
    public static ReactRootView getReactRootView(String jsModuleName) {
        // No checks and no flag changes: the view is returned as cached, or null when the module
        // was never preloaded.
        return CACHE.containsKey(jsModuleName) ?
                CACHE.get(jsModuleName).mReactRootView : null;
    }

    public static ReactRootViewItem getReactRootViewItem(String jsModuleName) {
        return CACHE.containsKey(jsModuleName) ?
                CACHE.get(jsModuleName) : null;
    }

    /**
     * Returns the cached view and marks its item used. While the item is unused it is only marked.
     * A later call with checkInstanceManager true inspects the view's private instance manager.
     * When that manager is null the view is restarted with the given manager and options.
     * Otherwise, or when reflection fails, the preload is reset behind a progress dialog and the
     * refreshed item's view is returned. Returns null when nothing is cached.
     */
    public static ReactRootView getReactRootView(String jsModuleName, boolean checkInstanceManager, ReactInstanceManager reactInstanceManager, Bundle launchOptions) {
        LogRecord.getInstance().record("获取ReactRootView");
        ReactRootView reactRootView = null;
        if (CACHE.containsKey(jsModuleName)) {
            ReactRootViewItem item = CACHE.get(jsModuleName);
            reactRootView = item.mReactRootView;
            if (item != null && item.mReactRootView != null) {
                if (item.mStartFlag
                        && item.mUsed
                        && checkInstanceManager) {// 已被使用过，检查InstanceManager
                    boolean needReset;
                    try {
                        // The private field is read by reflection; a null value lets the view be
                        // started again in place with the caller's manager instead of resetting
                        // every preload.
                        Field reactInstanceManagerFiled = ReactRootView.class.getDeclaredField("mReactInstanceManager");
                        reactInstanceManagerFiled.setAccessible(true);
                        ReactInstanceManager mReactInstanceManager = (ReactInstanceManager) reactInstanceManagerFiled.get(reactRootView);
                        if (mReactInstanceManager == null) {
                            reactRootView.startReactApplication(reactInstanceManager, jsModuleName, launchOptions);
                            needReset = false;
                        } else {
                            needReset = true;
                        }
                    } catch (Throwable e) {
                        LogRecord.getInstance().record("获取ReactRootView--异常--" + e.getMessage());
                        CrashReport.postCatchedException(new RNException("打开RN页面异常-getReactRootView", e));
                        needReset = true;
                    }
                    if (needReset) {
                        LogRecord.getInstance().record("获取ReactRootView--重置bundle文件");
                        MessageManager.showProgressDialog("加载中...");
                        RnApplication.getInstance().resetPreLoadRn();
                        // After the reset the item is fetched again and its new view is returned;
                        // when the reset preloaded nothing, there is no view to return.
                        item = CACHE.get(jsModuleName);
                        reactRootView = item != null ? item.mReactRootView : null;
                        MessageManager.closeProgressDialog();
                    }
                }
                // The item is marked used even on its first hand-out, which arms the
                // instance-manager check for the next call.
                if (item != null) {
                    item.mUsed = true;
                }
            }
        }
        return reactRootView;
    }

    /**
     * Detaches the cached view from whatever parent holds it so it can be added elsewhere; when
     * the module has no cached view, the resulting exception is caught and logged.
     */
    public static void deatchView(String jsModuleName) {
        try {
            ReactRootView reactRootView = getReactRootView(jsModuleName);
            ViewGroup parent = (ViewGroup) reactRootView.getParent();
            if (parent != null) {
                parent.removeView(reactRootView);
            }
        } catch (Throwable e) {
            Log.e("ReactNativePreLoader",e.getMessage());
        }
    }

    /**
     * Marks the module's view ready; checkReactRootViewPreLoadFinish reports nothing until this
     * has been called. Unknown modules are ignored.
     */
    public static void setPreLoadRootViewFinish(String jsModuleName) {
        if(CACHE.containsKey(jsModuleName)){
            ReactRootViewItem item = CACHE.get(jsModuleName);
            if(item != null){
                item.mPreLoadFinish = true;
            }
        }
    }

    /**
     * Returns true only when successCallback ran; a missing module or one not marked finished
     * gives false with no callback. With checkInstanceManager, success needs a null instance
     * manager or an item not yet used. Otherwise, or if reflection fails, errorCallback runs and
     * the preload is reset. Example: finished, used, manager still set → errorCallback,
     * resetPreLoadRn, false.
     */
    public static boolean checkReactRootViewPreLoadFinish(String jsModuleName,boolean checkInstanceManager, Runnable successCallback, Runnable errorCallback) {
        LogRecord.getInstance().record("检查RootView是否预加载完成");
        if(CACHE.containsKey(jsModuleName)){
            ReactRootViewItem item = CACHE.get(jsModuleName);
            if(item != null && item.mPreLoadFinish){
                if(checkInstanceManager){
                    ReactRootView reactRootView = item.mReactRootView;
                    try {
                        Field reactInstanceManagerFiled = ReactRootView.class.getDeclaredField("mReactInstanceManager");
                        reactInstanceManagerFiled.setAccessible(true);
                        ReactInstanceManager mReactInstanceManager = (ReactInstanceManager) reactInstanceManagerFiled.get(reactRootView);
                        if (mReactInstanceManager == null || !item.mUsed) {
                            LogRecord.getInstance().record("检查RootView是否预加载完成--成功");
                            if (successCallback != null) {
                                successCallback.run();
                                return true;
                            }
                            // The check passed without a success callback: no failure path.
                            return false;
                        }
                        LogRecord.getInstance().record("检查RootView是否预加载完成--未成功预加载");
                    } catch (Throwable e) {
                        LogRecord.getInstance().record("检查RootView是否预加载完成--异常--" + e.getMessage());
                        try {
                            // Reporting is wrapped on its own so a failure in the crash reporter
                            // cannot skip the error callback and the reset below.
                            CrashReport.postCatchedException(new RNException("打开RN页面异常-checkReactRootViewPreLoadFinish", e));
                        } catch (Throwable t) {
                        }
                    }
                    if (errorCallback != null) {
                        errorCallback.run();
                    }
                    RnApplication.getInstance().resetPreLoadRn();
                }else if(successCallback != null) {
                    successCallback.run();
                    return true;
                }
            }
        }
        return false;
    }

    // 如果true表示第一次打开此页面，同时标记为已打开
    public static boolean isFirstOpen(String jsModuleName) {
        if(CACHE.containsKey(jsModuleName)){
            ReactRootViewItem item = CACHE.get(jsModuleName);
            // Each item answers true only once; after remove or preLoad with reset, the next
            // preloaded item answers true again.
            if(item != null && !item.mOpenFlag){
                item.mOpenFlag = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the cache entry without detaching its view from any parent; the next preLoad for the
     * module builds a new view.
     */
    public static void remove(String jsModuleName){
        if(CACHE.containsKey(jsModuleName)){
            CACHE.remove(jsModuleName);
        }
    }
}
