// Stand-in for React Native's ReactNativeHost (not served here): holds the app's single ReactInstanceManager, built lazily from getPackages().
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * 持有应用唯一的 ReactInstanceManager：首次 getReactInstanceManager() 时由 getPackages() 等配置创建，
 * clear() 销毁后下次再重新创建。
 */
public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public boolean hasInstance() {
        return mReactInstanceManager != null;
    }

    /** 销毁当前的 ReactInstanceManager（及其上下文） */
    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        // Both the bundle file and the asset name go to the builder, along with every other option
        // here. React Native's own host calls setJSBundleFile only when getJSBundleFile() is
        // non-null and otherwise uses the asset name. It also sets an initial lifecycle state of
        // BEFORE_CREATE.
        return ReactInstanceManager.builder()
                .setApplication(mApplication)
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setJSBundleFile(getJSBundleFile())
                .setBundleAssetName(getBundleAssetName())
                .addPackages(getPackages())
                .build();
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    /** JS bundle 文件的路径，null 时用 assets 中的 getBundleAssetName() */
    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
