/*
 * Hosts one RN page per activity on the app-wide ReactInstanceManager. onCreate reads the page
 * info from the intent, inflates the subclass layout, then mounts a root view. That view is either
 * the free preloaded one, which is sent openPage so it leaves its placeholder page, or a fresh one
 * started with the intent extras as launch options. Lifecycle events, results, new intents and
 * back presses are forwarded to the instance manager so RN modules see this activity. Subclasses
 * supply the layout and may add launch options. The loading view stays visible until RN calls
 * notificationNativeRenderFinish.
 */
package com.bm001.arena.rn.manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.R;
import com.bm001.arena.rn.preload.PreLoadReactRootView;
import com.bm001.arena.rn.preload.ReactNativePreLoader;
import com.bm001.arena.rn.util.NativeCallRnUtil;
import com.bm001.arena.rn.util.ReactCommon;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * RN页面容器：按 intent 中的路由（intentUri）、名称、图标与参数启动应用的RN模块（ConfigConstant.mRNModuleName），
 * 优先复用预加载的根View；显示加载画面直到RN通知渲染完成；把生命周期、页面结果、新intent和返回键转给 ReactInstanceManager
 */
public abstract class RNRunContainerActivity extends ArenaBaseActivity implements DefaultHardwareBackBtnHandler {

    protected String uri;
    protected String name;
    protected String icon;
    protected String iconColor;
    //页面背景：-1 白色，0 默认
    protected int pageBgColor;
    //加载画面
    protected View mFlRootViewLoading;
    protected ReactRootView mReactRootView;

    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uri = intent.getStringExtra("intentUri");
        name = intent.getStringExtra("intentName");
        icon = intent.getStringExtra("intentIcon");
        iconColor = intent.getStringExtra("intentIconColor");
        // A missing pageBgColor reads as 0, which keeps the layout's own background. Only -1
        // forces white.
        pageBgColor = intent.getIntExtra("pageBgColor", 0);
        // The order matters: initView needs the inflated views, and startReactApplication adds the
        // root view into fl_root_view.
        setContentView(getContentViewLayout());
        initView();
        startReactApplication();
    }

    /**
     * 页面布局，需包含 fl_root_view 与 fl_root_view_loading
     */
    protected abstract int getContentViewLayout();

    protected void initView() {
        mFlRootViewLoading = findViewById(R.id.fl_root_view_loading);
        if (pageBgColor == -1) {
            findViewById(R.id.fl_root_view).setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 子类向RN的初始参数中加入自己的参数
     */
    protected void configCustomParam(Bundle bundle) {
    }

    private void startReactApplication() {
        // The application must implement ReactApplication, or this cast throws. All container
        // pages share the host's instance manager.
        mReactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        String moduleName = ConfigConstant.getInstance().mRNModuleName;
        //初始参数：intent 中的页面信息（intentUri、intentName、intentMaps...）及子类参数
        Bundle launchOptions = new Bundle(getIntent().getExtras());
        configCustomParam(launchOptions);

        // A preloaded view that is still attached belongs to another open page, so it is left
        // alone and a new view is made below.
        ReactRootView preLoadView = ReactNativePreLoader.getReactRootView(moduleName);
        //预加载的View未被其他页面使用时复用它
        if (preLoadView != null && preLoadView.getParent() == null) {
            mReactRootView = ReactNativePreLoader.getReactRootView(moduleName, true, mReactInstanceManager, launchOptions);
            if (ReactNativePreLoader.isFirstOpen(moduleName)) {
                //预加载时以预加载页面启动，通知RN打开本页面
                JSONObject page = new JSONObject();
                page.put("name", uri);
                page.put("title", name);
                page.put("param", JSON.parseObject(getIntent().getStringExtra("intentMaps")));
                NativeCallRnUtil.nativeCallRn(mReactInstanceManager.getCurrentReactContext(), "openPage",
                        ReactCommon.convertJSONObectToWritableMap(page));
            }
        }
        // Falls through to a fresh view when nothing was preloaded, when the preloaded view was
        // busy, or when the view returned by the preloader already has a parent.
        if (mReactRootView == null || mReactRootView.getParent() != null) {
            mReactRootView = new ReactRootView(this);
            mReactRootView.startReactApplication(mReactInstanceManager, moduleName, launchOptions);
        }
        ((ViewGroup) findViewById(R.id.fl_root_view)).addView(mReactRootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    /**
     * RN通知页面渲染完成：关闭加载画面
     */
    public void notificationNativeRenderFinish() {
        // Must not run before initView in onCreate, because the loading view is looked up there.
        mFlRootViewLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this as the back handler routes RN's default back action to
        // invokeDefaultOnBackPressed.
        mReactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unmounting first stops the RN app in this view before the view is detached or reused.
        mReactRootView.unmountReactApplication();
        //预加载的View取下后留给下一个页面
        if (mReactRootView instanceof PreLoadReactRootView) {
            ((ViewGroup) mReactRootView.getParent()).removeView(mReactRootView);
        }
        // Runs last, so the instance manager releases this activity only after the view is gone.
        mReactInstanceManager.onHostDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that native modules waiting on a result started from this page receive it.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mReactInstanceManager.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called here. The activity closes only when RN calls back into
        // invokeDefaultOnBackPressed.
        mReactInstanceManager.onBackPressed();
    }

    /**
     * RN不处理返回键时关闭页面
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the activity's own back handling directly, bypassing the override above, which
        // would send the press back into RN.
        super.onBackPressed();
    }
}
