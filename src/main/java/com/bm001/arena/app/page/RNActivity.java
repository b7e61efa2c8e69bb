package com.bm001.arena.app.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.app.page.bean.AppConfig;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.manager.RNRunContainerActivity;
import com.bm001.arena.rn.preload.CheckPreLoadRnFinishTask;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.service.FloatingManager;
import com.bm001.arena.service.floatview.FloatViewListener;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.BundleUtil;
import com.bm001.arena.util.ShapeUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.screenshot.RxScreenshotDetector;
import com.bm001.arena.widget.IconFontTextView;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RN页面承载容器
 */
public class RNActivity extends RNRunContainerActivity {

    /**
     * Used by screenshotObserve, which dismisses the previous manager's window before replacing it
     * with a new manager on each call.
     */
    private FloatingManager mFloatingManager;

    /**
     * Module names whose pages get pageBgColor -1. configRNParam fills it from the
     * "whiteBgColorModule" cache key only while it is empty, so a later cache change has no effect
     * in this process.
     */
    private static List<String> mWhiteBgColorModule = new ArrayList<>(10);//白色背景模块

    /**
     * Route name to URL map. configH5RouteParam fills it from the "h5RouteConfig" cache, or
     * queryH5Route fills it from built-in entries, each only while the map is empty, so whichever
     * source fills it first stays.
     */
    private static Map<String, String> mH5RouteConfig = new HashMap<>(5);//H5路径配置

    /**
     * The last scheduled launch. It is kept so that a fast second openRNPage call can cancel the
     * earlier launch before scheduling its own.
     */
    private static CheckPreLoadRnFinishTask mCheckPreLoadRnFinishTask;

    private Runnable preLoadFinishCallback;
    /**
     * The sequential icon-then-hint fade that plays only on the first RN start.
     * notificationNativeRenderFinish cancels it before fading the overlay.
     */
    private AnimatorSet mLoadingAnimationSet;

    /**
     * Short form with no icon colour, params or view. The icon colour falls back to the theme
     * colour and a fresh param map is created.
     */
    public static void openRNPage(String uri, String name, String icon) {
        openRNPage(uri, name, icon, "", null, null);
    }

    /**
     * 打开RN页面
     *
     * @param uri            路由
     * @param name           页面名称
     * @param icon           图标unicode
     * @param param          参数
     */
    public static void openRNPage(String uri, String name, String icon, String iconcolor, Map<String, Object> param, View view) {
        LogRecord.getInstance().record("准备打开微应用-"+uri);
        // Captured before any check, so both the H5 path and the deferred RN launch start from the
        // activity that was in front when this call began.
        final Activity foregroundActivity = ArenaBaseActivity.getForegroundActivity();

        if (TextUtils.isEmpty(uri)) {
            UIUtils.showToastShort("打开路由为空");
            return;
        }

        //H5路由配置为空时,从本地缓存读取到map中
        configH5RouteParam();

        //从RN的页面组件打开
        if (!uri.startsWith("rn://") && !uri.startsWith("h5://") && !uri.startsWith("https://") && !uri.startsWith("http://")) {
            //字母路由,没加statr的只可能是H5,或其他原生页面
            String url = queryH5Route(uri);
            // A bare name found in the route map opens as H5. An unknown name falls through and is
            // launched as an RN module route.
            if (!TextUtils.isEmpty(url)) {
                //h5处理
                openH5(url, name, param, foregroundActivity);
                return;
            }
        } else {
            //从跳转RN管理器组件,或原生跳转而来的路由
            Uri urlUri = Uri.parse(uri);
            String scheme = urlUri.getScheme();
            if ("rn".endsWith(scheme)) {
                uri = urlUri.getHost();
            } else if ("https".equals(scheme) || "http".equals(scheme) || uri.startsWith("h5://")) {
                /**
                 * 1.如果是传过来的h5路径,则将路径去除h5://进行打开
                 * 2.如果是传过来的字母,则需要根据字母获取路径再打开
                 */
                if (uri.startsWith("h5://")) {
                    // These two shortcuts are rewritten to bare names. They skip the map lookup
                    // below and, since they don't start with "http", fall through to the RN launch
                    // as module names.
                    if ("h5://OfficialAccounts".equals(uri)) {
                        uri = "article";
                    }
                    if ("h5://physicalExamination".equals(uri)) {
                        uri = "physicalExamination";
                    }
                    //2.如果是传过来的字母,则需要根据字母获取路径再打开
                    if (!TextUtils.isEmpty(uri) && uri.startsWith("h5://")) {
                        String url = queryH5Route(uri);
                        if (!TextUtils.isEmpty(url)) {
                            uri = url;//如果根据字母找到了对应路径，则进行h5加载
                        }
                    }
                }

                // Only a URL starting with "http" reaches openH5 here; any other value continues
                // to the RN launch.
                if (!TextUtils.isEmpty(uri) && uri.startsWith("http")) {
                    openH5(uri, name, param, foregroundActivity);
                    return;
                }
            }
        }

        final String finalUri = uri;
        // An empty or null name becomes the generic title "页面".
        final String finalName = TextUtils.isEmpty(name) ? "页面" : name;

        if (mCheckPreLoadRnFinishTask != null) {
            LogRecord.getInstance().record("取消上一个-检查预加载RN是否完成任务");
            mCheckPreLoadRnFinishTask.cancle();//如果点击的速度,预加载任务还没有结束,就取消上一次的监听
        }

        /**打开原生页面或RN页面*/
        configRNParam(RNActivity.mWhiteBgColorModule, "whiteBgColorModule");
        //计算页面背景色
        int pageBgColor = 0;
        // A route with a hyphen is matched on the text before the first hyphen. With the list
        // ["order"], both "order" and "order-detail" get -1 (white), while "orders" keeps 0. Once
        // a match sets -1, no later item resets it.
        if (mWhiteBgColorModule != null && mWhiteBgColorModule.size() != 0) {
            pageBgColor = 0;//默认
            for (String one : mWhiteBgColorModule) {
                if (finalUri.contains("-")) {
                    if (one.equals(finalUri.split("-")[0])) {
                        pageBgColor = -1;//白色
                    }
                } else {
                    if (one.equals(finalUri)) {
                        pageBgColor = -1;//白色
                    }
                }
            }
        }

        Map<String, Object> tempParam;
        // When no map is given, a fresh one is used. Otherwise the caller's own map gets the token
        // added, so the caller sees that entry afterwards.
        if (param == null) {
            tempParam = new HashMap<>(1);
        } else {
            tempParam = param;
        }

        tempParam.put("token", UserInfoManager.AuthInfo.getToken());
        final int finalPageBgColor = pageBgColor;
        final Map finalTempParam = tempParam;
        // Runs only when the preload task invokes it, which may be later than this call. It closes
        // any progress dialog and starts RNActivity with the route, icon, colour, title, JSON
        // params and background flag.
        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                LogRecord.getInstance().record("打开微应用-"+finalUri);
                MessageManager.closeProgressDialog();
                Intent intent = new Intent(foregroundActivity, RNActivity.class);
                intent.putExtra("intentUri", finalUri);
                // The colour extra that follows uses the theme colour when iconcolor is empty or
                // contains "ffffff" in any case. For example, "#FFFFFF" becomes the theme colour
                // while "#5AA9FA" is kept.
                intent.putExtra("intentIcon", icon);
                //iconcolor如果为null，尝试使用主题色，如果主题色有为白色的，尝试使用默认色
                intent.putExtra("intentIconColor", TextUtils.isEmpty(iconcolor) ? ConfigConstant.getInstance().mMainThemeColor :
                        iconcolor.toLowerCase().contains("ffffff") ? ConfigConstant.getInstance().mMainThemeColor : iconcolor);
                intent.putExtra("intentName", finalName);
                // Serialized here, so the added token and any "reqeustCode" entry travel inside
                // intentMaps.
                intent.putExtra("intentMaps", JSON.toJSONString(finalTempParam));
                intent.putExtra("pageBgColor", finalPageBgColor);
                // The key is matched with this spelling. Its value must be an Integer, or the cast
                // throws inside the deferred task.
                if (param != null && param.containsKey("reqeustCode")) {
                    int requestCode = (int)param.get("reqeustCode");
                    foregroundActivity.startActivityForResult(intent, requestCode);
                } else {
                    foregroundActivity.startActivity(intent);
                }
                // Analytics event whose id is the final route.
                UMUtil.onEvent(foregroundActivity, finalUri);//获取事件id
            }
        };

        LogRecord.getInstance().record("开始-检查预加载RN是否完成任务");
        // The first flag is RnApplication.mFirstStartRN and the second is its negation. The
        // returned task is stored so the next call can cancel it.
        mCheckPreLoadRnFinishTask = CheckPreLoadRnFinishTask.start(taskRunnable, RnApplication.mFirstStartRN, !RnApplication.mFirstStartRN, true);
    }

    /**
     * 初始化H5路由
     */
    private static void configH5RouteParam() {
        //获取dp当中的H5路径定义
        if (mH5RouteConfig.size() == 0) {
            //读取Sp缓存
            try {
                // The cache holds a JSON array of objects with "name" and "route", e.g.
                // {"name":"news","route":"<url>"} maps "news" to that URL. A read or parse failure
                // is swallowed and leaves the map empty, so the next call tries again.
                String cache = CacheApplication.getInstance().readSpCache("h5RouteConfig", String.class, "");
                if (!TextUtils.isEmpty(cache)) {
                    List<Map> mapList = null;
                    try {
                        mapList = JSON.parseArray(cache, Map.class);
                    } catch (Exception e) {
                    }

                    if (mapList != null && mapList.size() != 0) {
                        // The raw Map cast puts the parsed values in as they are, without checking
                        // that they are strings.
                        for (Map one : mapList) {
                            ((Map) mH5RouteConfig).put(one.get("name"), one.get("route"));
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Fills routeList from a JSON string array stored under dpKey, only while the list is empty. A
     * malformed cache string makes parseArray throw out of this method, since nothing here catches
     * it.
     */
    private static void configRNParam(List<String> routeList, String dpKey) {
        if (routeList.size() == 0) {
            String cache = CacheApplication.getInstance().readSpCache(dpKey, String.class, "");
            if (!TextUtils.isEmpty(cache)) {
                List<String> moduleList = JSON.parseArray(cache, String.class);
                if (moduleList != null && moduleList.size() != 0) {
                    routeList.addAll(moduleList);
                }
            }
        }
    }

    /**
     * Opens the web view with request code 1005. RouteControllerActivity.onActivityResult relays
     * results carrying that same code.
     */
    private static void openH5(String url, String name, Map<String, Object> param, Activity foregroundActivity) {
        ARouter.getInstance().build("/h5/webView")
                .withBoolean("isRemoteUrl", true)
                .withString("intentName", name)
                .withString("intentUri", url)
                .withBoolean("mOpenExistBtn", false)
                .withBoolean("iswholewebview", true)
                .withObject("param", param)
                .navigation(foregroundActivity, 1005);
    }

    /**
     * 处理是h5路由
     * 1.如果是添加的自定义h5路由,在这里处理
     */
    private static String queryH5Route(String uri) {
        //* 2.添加快捷方式
        if (mH5RouteConfig.size() == 0 && ConfigConstant.isEhomeApp()) {
            // Built-in entries are used only for the ehome app and only while the map is empty.
            // openRNPage runs configH5RouteParam first, so a non-empty cache keeps these out.
            mH5RouteConfig.put("physicalExamination", !ConfigConstant.isProductionEnv ? "https://assets-cdn.example/arena/arenadev/arenah5/physicalExamination/index.html?t=30&time=" :
                    "");
            mH5RouteConfig.put("certquery", !ConfigConstant.isProductionEnv ?
                    "https://assets-cdn.example/ehomecloud/ehomeprod/ehomeh5/query-certificate/query-certificate.html#/?time=" : "https://assets-cdn.example/ehomecloud/ehomeprod/ehomeh5/query-certificate/query-certificate.html#/?time=");
            mH5RouteConfig.put("check-certificate", !ConfigConstant.isProductionEnv ?
                    "https://static-files.example/ehomecloud/ehomedev/ehomeh5/check-certificate/index.html#/?time=" : "https://static-files.example/ehomecloud/ehomeprod/arenah5/check-certificate/index.html?time=");
        }

        /**采集快捷方式使用集合**/
        //当前缀为"h5://"时,是快捷指令,去除前缀,然后走h5跳转流程
        if (mH5RouteConfig.containsKey(uri.replace("h5://", ""))) {
            // The prefix is stripped for both the lookup and the analytics event; a bare name
            // passes through unchanged.
            uri = uri.replace("h5://", "");
            UMUtil.onEvent(ArenaBaseActivity.getForegroundActivity(), uri);

            String url = mH5RouteConfig.get(uri);
            // Every "t=" gets the current milliseconds inserted after it. For example,
            // "index.html?t=30" with millis 1000 becomes "index.html?t=100030".
            if (url.contains("t=")) {
                String timeStamp = System.currentTimeMillis() + "";
                url = url.replace("t=", "t=" + timeStamp);
            }
            return url;
        }
        return null;
    }

    /**
     * The cast requires activity to be an RNActivity; any other activity throws
     * ClassCastException.
     */
    public static void gotoRoute(Activity activity, String routeName, String name, String params) {
        ((RNActivity) activity).openRoute(routeName, name, params);
    }

    /**
     * 原生主动打开RN页面
     */
    private void openRoute(String routeName, String name, String params) {
        ReactInstanceManager instanceManager = getReactInstanceManager();
        // Does nothing until a React instance manager exists. Only the route name is placed in the
        // "openPage" event.
        if (instanceManager != null) {
            String eventName = "openPage";
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("name", routeName);
            instanceManager.getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, writableMap);
        }
    }

    @Override
    protected void configCustomParam(Bundle bundle) {
        // The bean is turned into JSON and back into a map, so that BundleUtil can convert its
        // fields into the nested "appConfig" bundle.
        AppConfig appConfig = new AppConfig();
        appConfig.appName = AppUtils.getAppName(UIUtils.getContext());
        appConfig.companyId = UserInfoManager.getCompanyId();
        appConfig.mainThemeColor = ConfigConstant.getInstance().mMainThemeColor;

        bundle.putBundle("appConfig", BundleUtil.getBundleByMap(JSON.parseObject(JSON.toJSONString(appConfig))));

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_rn;
    }

    @Override
    protected void initView() {
        super.initView();

        ((TextView) findViewById(R.id.tv_loading_title)).setText(name);
        // The title is set after the base view setup, then the overlay animation is chosen.
        showLoadingIcon();
    }

    /**
     * 初始化加载画面ICON
     */
    private void showLoadingIcon() {
        // On the first RN start the overlay is shown with the icon pulse followed by the hint
        // fade, and the flag is cleared so later pages take the else branch. There, the overlay
        // fades from 0.8 to 0 in 300 ms and is then hidden.
        if (RnApplication.mFirstStartRN) {
            mFlRootViewLoading.setVisibility(View.VISIBLE);
            IconFontTextView iconFontTextView = (IconFontTextView) findViewById(R.id.app_icon);
            TextView textView = (TextView) findViewById(R.id.tv_loading_hint);
            iconFontTextView.setTextColor(Color.WHITE);

            if (!TextUtils.isEmpty(icon)) {
                iconFontTextView.setTextImg2(icon.replace("0x", ""));
            }

            //iconColor如果为null，尝试使用主题色
            iconColor = TextUtils.isEmpty(iconColor) ? ConfigConstant.getInstance().mMainThemeColor : iconColor;

            iconFontTextView.setBackground(ShapeUtil.createShape(
                    Color.WHITE, 5, Color.WHITE, "", iconColor));

            // Over 800 ms the alpha keyframes rise to 1 and fall back to 0, so the icon ends
            // invisible. The hint animator has no duration set and uses the ObjectAnimator default
            // of 300 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iconFontTextView, "alpha", 0.0f, 0.3f, 0.5f, 1.0f, 0.8f, 0.5f, 0.3f, 0.0f);
            objectAnimator.setDuration(800);

            mLoadingAnimationSet = new AnimatorSet();
            ObjectAnimator textObjectAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0.0f, 0.3f, 0.5f, 0.8f, 1.0f);

            mLoadingAnimationSet.playSequentially(objectAnimator, textObjectAnimator);

            //文件起始加载渐变
            RnApplication.mFirstStartRN = false;

            mLoadingAnimationSet.start();
        } else {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFlRootViewLoading, "alpha", 0.8f, 0.6f, 0.4f, 0.2f,0.0f);
            objectAnimator.setDuration(300);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mFlRootViewLoading.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    //用于拓展的回调函数
    @Override
    public void notificationNativeRenderFinish() {
        // After a 500 ms delay, stops any first-start animation and fades the overlay over 1000 ms
        // before hiding it.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("notificationNaFinish","执行关闭动画");
                if (RNActivity.this.mLoadingAnimationSet != null) {
                    RNActivity.this.mLoadingAnimationSet.cancel();
                }
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mFlRootViewLoading, "alpha", 0.8f, 0.5f, 0.3f,0.0f);
                objectAnimator.setDuration(1000);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.i("notificationNaFinish","关闭");
                        mFlRootViewLoading.setVisibility(View.GONE);
                    }
                });
                objectAnimator.start();
            }
        },500);
    }

    /**
     * 屏幕切换动画处理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity as foreground before the base setup, so getForegroundActivity
        // returns it from then on.
        ArenaBaseActivity.setForegroundActivity(this);

        //开启共享元素动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // requestFeature must be called before content is set, so this block comes before
            // super.onCreate.
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            init_Slide();//默认进场动画
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * 截屏反馈
     */
    private void screenshotObserve() {
        try {
            if(mFloatingManager != null ){
                mFloatingManager.dismissFloatWindow();
            }
            mFloatingManager = new FloatingManager();

            CompositeDisposable disposable = new CompositeDisposable();

            disposable.add(RxScreenshotDetector.start(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String path) throws Exception {
                            /**开启截图悬浮窗**/
                            mFloatingManager.dismissFloatWindow();

                            mFloatingManager.showFloatWindow(RNActivity.this, path);
                            mFloatingManager.getFloatView().setFloatListener(new FloatViewListener() {
                                @Override
                                public void onClick() {
                                    final String[] urlPics = {"file://" + path};
                                    try {
                                        ReactInstanceManager instanceManager = RNActivity.this.getReactInstanceManager();
                                        if (instanceManager != null) {
                                            String eventName = "screenshot";
                                            WritableMap writableMap = Arguments.createMap();
                                            writableMap.putString("toAssignRoute", "Feedback");
                                            writableMap.putArray("feedBackImages", ReactCommon.convertListToWritableArray(urlPics));
                                            instanceManager.getCurrentReactContext()
                                                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                                    .emit(eventName, writableMap);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("RNActivity-onNewIntent", this.toString());
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so code that runs during resume sees this activity as
        // foreground.
        ArenaBaseActivity.setForegroundActivity(this);// 设置前台activity
        super.onResume();
        Log.i("RNActivity-onResume", this.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("RNActivity-onDestroy", this.toString());
        // Closes the last message view unless it reports lockScreen; onPause and onKeyDown use the
        // same check.
        if (MessageManager.mLastMessageView != null) {
            if (!MessageManager.mLastMessageView.lockScreen()) {
                MessageManager.doCloseMessage();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (MessageManager.mLastMessageView != null) {
            if (!MessageManager.mLastMessageView.lockScreen()) {
                MessageManager.doCloseMessage();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the slide-out-right animation replaces the default
        // close transition.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_right);
    }

    /**
     * 淡出淡入动画
     */
    private void init_fade() {
        // A 200 ms fade used for both entering and exiting.
        Transition t_fade = new Fade().setDuration(200);
        getWindow().setEnterTransition(t_fade);
        getWindow().setExitTransition(t_fade);
    }

    /**
     * 进入滑动动画
     */
    private void init_Slide() {
        // The slide transition from resources is applied to enter, exit and reenter alike.
        Transition slideTransition = TransitionInflater.from(this)
                .inflateTransition(R.transition.slide);
        getWindow().setEnterTransition(slideTransition);
        getWindow().setExitTransition(slideTransition);
        getWindow().setReenterTransition(slideTransition);
    }

    /**
     * 进入爆炸动画
     */
    private void init_explode() {
        Explode explode = new Explode();
        explode.setDuration(200);
        // Only the enter transition is set; exit keeps whatever the window already has.
        getWindow().setEnterTransition(explode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, an unlocked message view is closed first and the event still goes to
        // super, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MessageManager.mLastMessageView != null) {
                if (!MessageManager.mLastMessageView.lockScreen()) {
                    MessageManager.doCloseMessage();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
