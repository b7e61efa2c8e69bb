// Stand-in for React Native's ReactInstanceManager (not served here): creates the ReactApplicationContext with the packages' native modules, forwards the host activity's lifecycle, results and intents to it; the JS bundle is not run.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一个 RN 实例。
 * <p>
 * createReactContextInBackground() 在调用线程上同步创建 ReactApplicationContext，
 * 调用各 ReactPackage.createNativeModules 并按 getName() 登记模块（RN 中在后台线程创建）。
 * 宿主 Activity 调用 onHostResume/onHostPause/onHostDestroy、onActivityResult、onNewIntent、onBackPressed，
 * 这些被转给当前上下文。没有 JS 引擎：返回键总是交给宿主的默认处理。
 */
public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    private static final int BEFORE_CREATE = 0;
    private static final int BEFORE_RESUME = 1;
    private static final int RESUMED = 2;

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSMainModulePath;
    private final String mJSBundle;
    private final boolean mUseDeveloperSupport;

    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private int mLifecycleState = BEFORE_CREATE;
    private List<ViewManager> mViewManagers;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModulePath,
                         String jsBundle, boolean useDeveloperSupport) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSMainModulePath = jsMainModulePath;
        mJSBundle = jsBundle;
        mUseDeveloperSupport = useDeveloperSupport;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * 创建上下文与原生模块（只能调用一次），宿主已 resume 时随即恢复上下文。
     */
    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called when "
                    + "creating the react application for the first time.");
        }
        mHasStartedCreatingInitialContext = true;
        Log.i(TAG, "no JS engine here: bundle " + mJSBundle + " (" + mJSMainModulePath
                + ", dev support " + mUseDeveloperSupport + ") is not run");
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.registerNativeModules(modules);
        mCurrentReactContext = reactContext;
        if (mLifecycleState == RESUMED) {
            reactContext.onHostResume(mCurrentActivity);
        }
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** 当前上下文，未创建或已销毁时为 null */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** 各 ReactPackage 提供的 ViewManager（首次调用时创建） */
    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext catalystApplicationContext) {
        synchronized (mPackages) {
            if (mViewManagers == null) {
                List<ViewManager> viewManagers = new ArrayList<>();
                for (ReactPackage reactPackage : mPackages) {
                    viewManagers.addAll(reactPackage.createViewManagers(catalystApplicationContext));
                }
                mViewManagers = viewManagers;
            }
            return mViewManagers;
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null && mLifecycleState != RESUMED) {
            reactContext.onHostResume(activity);
        }
        mLifecycleState = RESUMED;
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null && mLifecycleState == RESUMED) {
            reactContext.onHostPause();
        }
        mLifecycleState = BEFORE_RESUME;
    }

    public void onHostPause(Activity activity) {
        // The activity argument is ignored here, while React Native throws when it is not the
        // current activity.
        onHostPause();
    }

    public void onHostDestroy() {
        mDefaultBackButtonImpl = null;
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null) {
            if (mLifecycleState == RESUMED) {
                reactContext.onHostPause();
                mLifecycleState = BEFORE_RESUME;
            }
            if (mLifecycleState == BEFORE_RESUME) {
                reactContext.onHostDestroy();
            }
        }
        mLifecycleState = BEFORE_CREATE;
        mCurrentActivity = null;
    }

    /** 只有 activity 是当前 Activity 时才销毁 */
    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null) {
            reactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null) {
            // Only hands the intent to the context; React Native also sends the URI of a view
            // intent to JS as a new-intent event before doing this.
            reactContext.onNewIntent(mCurrentActivity, intent);
        }
    }

    /**
     * 返回键：向 JS 发 "hardwareBackPress" 事件；没有 JS 接手，随即交给宿主的默认处理。
     */
    public void onBackPressed() {
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** 销毁上下文；已启动的 ReactRootView 仍指向本实例 */
    public void destroy() {
        onHostDestroy();
        ReactContext reactContext = mCurrentReactContext;
        if (reactContext != null) {
            reactContext.destroy();
            mCurrentReactContext = null;
        }
        synchronized (mPackages) {
            mViewManagers = null;
        }
        mHasStartedCreatingInitialContext = false;
    }
}
