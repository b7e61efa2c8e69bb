/*
 * Owns the app's single ReactNativeHost and the bundle lifecycle around it. init builds the host,
 * whose packages come from BmReactPackage and BmkitModule and whose bundle is the downloaded file
 * when one exists, then starts a service to fetch the newest bundle and icon font. Preloading
 * hands the module name and a placeholder page to ReactNativePreLoader. Clearing the host and
 * preloading again is how a newly downloaded bundle takes effect. Opening pages is delegated to a
 * handler the app installs. init must run before any method that touches the host, because
 * mReactNativeHost is only set there.
 */
package com.bm001.arena.rn;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.cache.DownloadBundleAndTtfService;
import com.bm001.arena.rn.cache.DownloadRNBundleTask;
import com.bm001.arena.rn.pg.BmReactPackage;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.pg.bmkit.BmkitModule;
import com.bm001.arena.rn.preload.ReactNativePreLoader;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * RN入口：持有应用的 ReactNativeHost（注册原生模块与组件），下载与重置bundle，预加载RN页面，打开RN页面
 */
public class RnApplication {

    //开发者支持（调试）
    public static boolean DEBUG = true;
    //本次启动是否还未打开过RN页面
    public static boolean mFirstStartRN = true;
    //上一次下载的bundle文件地址
    public static final String SP_KEY_DOWNLOAD_BUNDLE_FILE = "rnDownloadBundleFile";
    //预加载时启动的RN页面
    private static final String PRE_LOAD_PAGE = "androidPreLoadInitPage";

    /**
     * Created when the class loads, but the host inside stays null until init is called.
     */
    private static final RnApplication sInstance = new RnApplication();

    private ReactNativeHost mReactNativeHost;
    private IOpenRNHander mOpenRNHander;
    private boolean mUsedUMSharaAPIHander;

    public static RnApplication getInstance() {
        return sInstance;
    }

    /**
     * 初始化：创建 ReactNativeHost，后台检查并下载最新的bundle和图标字体
     *
     * @param appKey    RN应用key（未使用）
     * @param projectId 项目id（未使用：路由表请求带固定pid）
     * @param hook      模块调用应用功能的钩子
     */
    public void init(final Application app, String appKey, int projectId, final IBMModuleHook hook) {
        // The host is an anonymous subclass, so its overrides read DEBUG each time they are called
        // and capture the hook passed to init.
        mReactNativeHost = new ReactNativeHost(app) {
            @Override
            public boolean getUseDeveloperSupport() {
                return DEBUG;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new BmReactPackage(hook), new BmkitModule());
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }

            //下载过bundle时使用下载的文件，否则用assets中的
            @Override
            protected String getJSBundleFile() {
                // Returning null makes ReactNativeHost fall back to the bundle packaged in assets.
                // Calling getBundlePath here also creates the rn_bundle directory as a side
                // effect.
                String path = getBundlePath();
                return new File(path).exists() ? path : null;
            }
        };
        // The download runs in a service so that init returns at once. An instance already created
        // keeps the bundle it loaded until the host is cleared.
        app.startService(new Intent(app, DownloadBundleAndTtfService.class)
                .putExtra(DownloadBundleAndTtfService.PARAM_TASK_NAME, DownloadBundleAndTtfService.TASK_DOWNLOAD_RN_BUNDLE_TTF));
    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * 下载的bundle文件路径
     */
    public static String getBundlePath() {
        // The path is the same on every call, <filesDir>/rn_bundle/index.android.bundle. The
        // directory is created on demand so a download can write straight into it.
        File dir = new File(UIUtils.getContext().getFilesDir(), "rn_bundle");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "index.android.bundle").getPath();
    }

    /**
     * 预加载RN根View（在前台页面上）
     *
     * @param reset 已预加载时是否重新加载
     */
    public void preLoadRN(boolean reset) {
        Bundle launchOptions = new Bundle();
        // The preloaded root view starts on this placeholder page. RNRunContainerActivity later
        // sends openPage to switch it to the real page.
        launchOptions.putString("intentUri", PRE_LOAD_PAGE);
        // No Activity is passed. reset true reloads even when a view for this module was already
        // preloaded.
        ReactNativePreLoader.preLoad(null, ConfigConstant.getInstance().mRNModuleName, launchOptions, reset);
    }

    /**
     * 销毁RN实例，下次使用时重新创建（重新读取bundle）
     */
    public void clearReactNativeHost() {
        // Requires init to have run, because mReactNativeHost is null until then.
        mReactNativeHost.clear();
    }

    /**
     * 重置RN：销毁实例并重新预加载
     */
    public void resetPreLoadRn() {
        // Clearing comes first: preloading before it would reuse the old instance and with it the
        // old bundle.
        clearReactNativeHost();
        preLoadRN(true);
    }

    /**
     * 退出登录时清除：销毁RN实例与预加载的View
     */
    public void clearCache() {
        // The preloaded view is dropped before the host is cleared, so no cached view stays bound
        // to the destroyed instance.
        ReactNativePreLoader.remove(ConfigConstant.getInstance().mRNModuleName);
        clearReactNativeHost();
    }

    /**
     * 删除下载的bundle并重新下载最新的，完成后重置RN，在主线程执行callback
     */
    public void resetBundleFile(final Runnable callback) {
        // Deleting and downloading run on the long-running pool. Only the reset and the callback
        // go back to the main thread, because preloading creates views.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Both the file and its saved download record are removed, so no record is left
                // pointing at the deleted file.
                BasisToolFile.deleteFile(getBundlePath());
                CacheApplication.getInstance().deleteSpCache(SP_KEY_DOWNLOAD_BUNDLE_FILE, true);
                // Runs the task directly on this pool thread, so the reset posted below is only
                // queued after run returns.
                new DownloadRNBundleTask().run();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // If no new file was written, getJSBundleFile returns null and the host
                        // falls back to the assets bundle.
                        resetPreLoadRn();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * 最新bundle要求更高的应用版本时提示升级
     */
    public void createAppVersionLowerHint() {
        MessageManager.showDialogMessage("当前应用版本过低，部分功能无法更新，请升级到最新版本");
    }

    public void setOpenRNHander(IOpenRNHander openRNHander) {
        mOpenRNHander = openRNHander;
    }

    /**
     * 由应用设置的处理者打开RN页面
     */
    public void openRN(String uri, String name) {
        // Until setOpenRNHander has been called, open requests are dropped without effect.
        if (mOpenRNHander != null) {
            mOpenRNHander.openRN(uri, name);
        }
    }

    /**
     * 标记友盟分享/授权正在进行（其结果经页面的 onActivityResult 返回）
     */
    public void setUsedUMSharaAPIHander(boolean used) {
        mUsedUMSharaAPIHander = used;
    }
}
