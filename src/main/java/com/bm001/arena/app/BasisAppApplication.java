/*
 * Base Application that subclasses configure through initAppParams (package name, theme color,
 * company id and WeChat keys) and that runs app startup from onCreate. onCreate installs crash
 * capture first. Only when the process name equals REAL_PACKAGE_NAME does it run main-process
 * setup: crash reporting, base URLs and networking, then a background read of a cached environment
 * id. After that, initAppSetting on the main thread starts React Native at once, H5 after 5 s and
 * the share API after 10 s. Push messaging is set up in every process. logout clears the user, RN
 * and address caches and opens the login page.
 */
package com.bm001.arena.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.ArenaBasisApplication;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.app.h5.H5BridgeHook;
import com.bm001.arena.app.manager.AppManager;
import com.bm001.arena.app.rn.BMModuleHook;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.ArenaBaseConstant;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.basis.application.ApplicationActivityLifecycle;
import com.bm001.arena.basis.application.IAppStatusListener;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.h5.H5Application;
import com.bm001.arena.message.MessageApplication;
import com.bm001.arena.message.bean.StickBanner;
import com.bm001.arena.message.push.umeng.IUmengPushCallback;
import com.bm001.arena.network.NetworkApplication;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.util.CrashException;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class BasisAppApplication extends ApplicationActivityLifecycle implements IAppStatusListener, IAppInitCallback, ReactApplication {

    /**
     * Assigned at the start of onCreate, so getInstance returns null before that.
     */
    private static BasisAppApplication instance;
    public static String REAL_PACKAGE_NAME;//项目的原始包名
    public static final String TAG = "CrashApp";

    @Override
    public ReactNativeHost getReactNativeHost() {
        return RnApplication.getInstance().getReactNativeHost();
    }

    /**
     * 获取实例，onCreate之前会返回空
     */
    public static BasisAppApplication getInstance() {
        return instance;
    }

    /**
     * 子类需调用此方法按照子类情况初始化项目
     */
    protected void initAppParams(String realPackageName, String mainThemeColor, String companyId, String wxAppId, String wxAppSecret) {
        // Must be set before onCreate runs its process check, which compares against this value;
        // if it is still null, equals returns false and main-process setup is skipped.
        REAL_PACKAGE_NAME = realPackageName;
        ConfigConstant.getInstance().mMainThemeColor = mainThemeColor;
        // The passed company id is stored only when isBm001JZJApp is false; otherwise
        // ConfigConstant keeps its existing company id.
        if (!ConfigConstant.getInstance().isBm001JZJApp()) {
            ConfigConstant.getInstance().mCompanyId = companyId;
        }
        ConfigConstant.getInstance().mWxAppId = wxAppId;
        ConfigConstant.getInstance().mWxAppSecret = wxAppSecret;
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        // Authority is the runtime package name plus ".fileprovider", e.g. package a.b gives
        // a.b.fileprovider.
        PlatformConfig.setWXFileProvider(getPackageName() + ".fileprovider");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup below, so callbacks that call getInstance during startup see this
        // object.
        instance = this;

        //崩溃日志上报
        initCrashConfig();

        //初始化配置
        String processName = getProcessName(this);
        // If the running-process lookup yields no name, neither branch runs and this process gets
        // only crash capture and push setup.
        if (processName != null) {
            boolean defaultProcess = processName.equals(REAL_PACKAGE_NAME);
            if (defaultProcess) {
                //主进程初始化
                initAppForMainProcess();
            } else if (processName.contains(":channel")) {
                //channel进程无需初始化
            }
        }

        // Runs in every process, outside the process check. Once the push SDK has a device token,
        // it is stored in AuthInfo and then passed to the subclass; custom push actions are routed
        // through AppManager.
        MessageApplication.getInstance().init(this, R.drawable.config_app_logo, new IUmengPushCallback() {
            @Override
            public void initFinish(String deviceToken) {
                UserInfoManager.AuthInfo.setUmDeviceToken(deviceToken);
                registerUser2UmDeviceToken(deviceToken);
            }

            @Override
            public void dealWithCustomAction(Context context, StickBanner stickBanner) {
                AppManager.getInstance().goToWhere(context, stickBanner);
            }
        });
    }

    /**
     * 注册用户并与绑定的友盟deviceToken
     */
    public abstract void registerUser2UmDeviceToken(String deviceToken);

    /**
     * 初始化崩溃配置
     */
    private void initCrashConfig() {
        //Cockroach实例化
        Cockroach.install(this, new ExceptionHandler() {

            // The ids are refreshed on every report; mLastThrowable keeps the most recent uncaught
            // throwable for the safe-mode check.
            private String mUserId;
            private String mCompanyId;
            private Throwable mLastThrowable;

            //附带公司id和用户id上报异常
            private void postCatchedException(Throwable e) {
                // User and company ids are read again on each report, so a later user's crash
                // carries that user's ids.
                mUserId = UserInfoManager.getInstance().getUserId();
                mCompanyId = ConfigConstant.getInstance().mCompanyId;
                // Report text is company id, "---", user id, "--", then the message; company C1,
                // user 42 and message "boom" give "C1---42--boom".
                String msg = mCompanyId + "---" + mUserId + "--" + e.getMessage();
                // Wrapped so that a failure inside crash reporting cannot escape the exception
                // handler.
                try {
                    CrashReport.postCatchedException(new CrashException(msg, e));
                } catch (Throwable x) {
                }
            }

            //上报该异常并记录下来
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                postCatchedException(throwable);
                // Stored after reporting so onEnterSafeMode can inspect the cause.
                mLastThrowable = throwable;
            }

            //Android程序不崩溃了，进入安全模式了。
            @Override
            protected void onEnterSafeMode() {
                Log.e("AndroidRuntime", "3--->onEnterSafeMode");
                Activity currentActivity = ArenaBaseActivity.getForegroundActivity();
                // Restarts only when a foreground activity exists and the last uncaught message
                // contains the super.onCreate text. Any other crash leaves the app running in safe
                // mode with no restart.
                if (currentActivity != null && mLastThrowable != null && mLastThrowable.getMessage() != null && mLastThrowable.getMessage().contains("did not call through to super.onCreate()")) {
                    //重启应用
                    UIUtils.doRestart(BasisAppApplication.this, currentActivity);
                }


            }

            //可能出现黑屏时上报异常
            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                postCatchedException(e);
            }

            //Android程序还是会死，不过被你“绊”一下，再死一回
            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
            }

        });
    }

    /**
     * 功能：从缓存文件读取环境并初始化APP配置
     */
    private void initEnv() {
        // The cache file is read on a new thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取envid
                    File file = new File(getApplicationContext().getCacheDir(), "envid.txt");
                    // A missing file, empty bytes or empty text skip switchEnv, so the current
                    // environment stays in use.
                    if (file.exists()) {
                        FileInputStream is = new FileInputStream(file);
                        byte[] bytes = FileUtil.streamToBytes(is);
                        if (bytes != null && bytes.length != 0) {
                            String content = new String(bytes, "UTF-8");
                            if (!TextUtils.isEmpty(content)) {
                                switchEnv(content);
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    // The finally block posts initAppSetting to the UI thread whether the read and
                    // switch succeeded or failed, so startup always continues.
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            initAppSetting();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 切换环境
     */
    protected void switchEnv(String envId) {
        // Protected so subclasses can add their own steps when the environment changes.
        ConfigConstant.getInstance().switchEnv(envId);
    }

    /**
     * Matches this process's pid against the running processes and returns that entry's name; it
     * returns null when the list is null or when no matching entry has a name.
     */
    private String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == android.os.Process.myPid()) {
                if (info.processName != null) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 初始化APP配置
     */
    protected void initAppSetting() {

        //注册Activity生命周期回调
        registerActivityLifecycleCallback(this);
        //初始化RN
        initRnConfig();
        // Signals the init callback with the rn type right after RN setup, before the delayed H5
        // step.
        init(AppInitCallbackType.rn);
        //5秒后初始化H5
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                initH5();
                init(AppInitCallbackType.h5);
            }
        }, 5000);
        //10秒后开启
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                UMShareAPI.get(BasisAppApplication.this);
            }
        }, 10000);
    }

    /**
     * 在主进程中进行初始化
     */
    private void initAppForMainProcess() {
        //腾讯崩溃日志组件初始化
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        //BUGLY
        CrashReport.putUserData(this, "CompanyId", ConfigConstant.getInstance().mCompanyId);
        // Base URLs and network setup must come before initAppSetting, which starts RN against
        // them; initEnv switches to the saved env, then posts initAppSetting.
        initAppConfig();
        // initEnv returns at once; the settings are applied later, on the main thread, once the
        // file read finishes.
        initEnv();

        registerAppStatusListener(this);
    }

    /**
     * 初始化H5业务
     */
    private void initH5() {
        //腾讯X5内核初始化
        QbSdk.initX5Environment(this, null);
        H5Application.getInstance().init(new H5BridgeHook());
    }

    /**
     * 初始化RN及桥接
     */
    private void initRnConfig() {
        try {
            // Fresco is initialized at most once. Any failure is sent to crash reporting, and a
            // failed report is ignored, so RN setup still goes ahead.
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(this);
            }
        } catch (Throwable e) {
            try {
                CrashReport.postCatchedException(e);
            } catch (Throwable e1) {
                //忽略上报失败
            }
        }
        registerAppStatusListener(instance);
        //关掉log
        RnApplication.DEBUG = false;
        // RN is started with the project id from ConfigConstant and the BMModuleHook for native
        // modules.
        RnApplication.getInstance().init(this, "YOUR_RN_APP_KEY", ConfigConstant.getInstance().mProjectId, new BMModuleHook());
    }


    /**
     * 初始化APP基础信息
     */
    private void initAppConfig() {
        // Copies the server URLs from BasisConfigConstant into ArenaBaseConstant before the basis
        // and network setup that follows.
        ArenaBaseConstant.SERVER_URL = BasisConfigConstant.SERVER_URL;
        ArenaBaseConstant.SERVER_FW_URL = BasisConfigConstant.SERVER_FW_URL;
        ArenaBasisApplication.getInstance().init(this, "share_data");
        // Networking gets the online base URL from BasisConfigConstant.
        NetworkApplication.getInstance().init(BasisConfigConstant.ONLINE_URL);
    }


    /**
     * 注册Activity生命周期回调
     *
     * @param activityLifecycleCallbacks 　Activity的生命周期的回调
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    /**
     * @see IAppStatusListener#onBack(Activity)
     */
    @Override
    public void onBack(Activity activity) {

    }

    /**
     * @see IAppStatusListener#onFront(Activity)
     */
    @Override
    public void onFront(Activity activity) {

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 注销APP,进入登录页
     */
    public void logout() {
        // Any failure while clearing caches is swallowed, so the app still navigates to the login
        // page.
        try {
            clearCache();
        } catch (Throwable ignored) {

        }

        goTop();
    }

    /**
     * 清空登录数据缓存
     */
    public void clearCache() {
        //清空用户信息
        UserInfoManager.AuthInfo.setToken("");
        // The token is blanked before the user info is cleared; each later cache step runs only if
        // the earlier ones did not throw.
        UserInfoManager.getInstance().clearUserInfo();

        //RN清空
        RnApplication.getInstance().clearCache();
        //清除APP地址缓存
        CacheApplication.getInstance().removewDBCache("addressData");
    }


    /**
     * 返回登录页
     */
    private void goTop() {
        try {
            Activity currentActivity = ArenaBaseActivity.getForegroundActivity();
            // NEW_TASK with CLEAR_TASK starts login as the root of a fresh task and drops the back
            // stack; the foreground activity is then finished. Any exception here is printed and
            // swallowed, so logout does not throw.
            ARouter.getInstance().build("/app/Login")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(currentActivity);
            //需要关闭当前Activity
            currentActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
