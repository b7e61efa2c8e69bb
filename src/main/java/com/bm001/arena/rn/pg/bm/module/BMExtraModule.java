/*
 * Bridges a React Native screen to native Android features under the JS module name "extra": image
 * picking and upload, loading and toast UI, error and log reporting, cached config, page
 * navigation, social sharing, screenshots and device or version info. Most bridge methods convert
 * the incoming ReadableMap to a JSONObject with ReactCommon, then either do the work on the main
 * thread, hand it to the IBMModuleHook as a numbered motion request, or launch a routed native
 * page. Results return through the JS Callback in one of three ways: directly, through a one-shot
 * CustomActivityResult kept in mCustomActivityResult and consumed by the activity listener
 * registered in the constructors, or through a local broadcast receiver registered after a share
 * starts. Both mCustomActivityResult and mCallbackReceiver hold only the latest pending request,
 * so a newer call replaces the handler or receiver of an older one.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.app.Presentation;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.multimedia.picture.PictureSelectorConfig;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.network.v1.IUploadFileCallback;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.cache.DownloadTtfTask;
import com.bm001.arena.rn.error.RNException;
import com.bm001.arena.rn.error.RNExceptionDialog;
import com.bm001.arena.rn.manager.RNRunContainerActivity;
import com.bm001.arena.rn.manager.ReactNativeHelper;
import com.bm001.arena.rn.pg.bm.module.item.IBMModuleHook;
import com.bm001.arena.rn.preload.ReactNativePreLoader;
import com.bm001.arena.rn.util.CustomActivityResult;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.sdk.umeng.sharemsg.UMShareContext;
import com.bm001.arena.sdk.umeng.sharemsg.bean.UiShareInfo;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.MediaUtil;
import com.bm001.arena.util.PermissionTool;
import com.bm001.arena.util.StrUtils;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.luck.picture.lib.PictureSelector;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供RN调用的扩展原生接口
 */
public class BMExtraModule extends ReactContextBaseJavaModule {

    private static final String TAG = "BMExtraModule";
    /**
     * Kept so each bridge call can resolve the current Activity through
     * ReactNativeHelper.getActivity, and so the activity listener can be registered on it.
     */
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Receives numbered motion requests (10007 from openUri, 10008 from logout, 10013 from
     * liveStreaming) and supplies the screenshot directory through getData(4); it is used without
     * a null check, so every caller relies on a hook being passed in.
     */
    private IBMModuleHook mModuleHook;
    /**
     * Set only by the three-argument constructor and stays null otherwise; isSecondDisplay reports
     * true only when it holds a Presentation.
     */
    private Object mCurrentContainer;

    public static final String LOCAL_JS_DATA = "localJSdata";

    /**
     * Field initializers run before the constructor body, so mActivityEventListener, although
     * declared at the end of the class, is already built when it is registered here.
     */
    public BMExtraModule(ReactApplicationContext context, IBMModuleHook hook) {
        super(context);
        mReactApplicationContext = context;
        mModuleHook = hook;
        // Without this registration no activity result would reach mCustomActivityResult, and the
        // callbacks of openNative and photoAndUpload would never be invoked.
        mReactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * Same setup as the two-argument constructor, plus the container object that isSecondDisplay
     * inspects.
     */
    public BMExtraModule(ReactApplicationContext context, IBMModuleHook hook, Object currentContainer) {
        super(context);
        mReactApplicationContext = context;
        mModuleHook = hook;
        mCurrentContainer = currentContainer;
        mReactApplicationContext.addActivityEventListener(mActivityEventListener);
    }


    // 打开选择图片相机
    // type 选择方式
    // config 配置项 json格式
    @ReactMethod
    public void showChoosePicker(ReadableMap info, Callback callback) {
        // If "type" is absent nothing happens and the callback is not invoked; a JSONException
        // from getInt or getJSONObject (for example a missing or non-object "config") is sent to
        // the error callback instead.
        try {
            final JSONObject param = ReactCommon.convertReadableToJsonObject(info);
            if (param.has("type")) {
                final int finalType = param.getInt("type");
                // getJSONObject throws when "config" is missing, so a request with a type but no
                // config lands in the catch block rather than opening a picker.
                final JSONObject configJson = param.getJSONObject("config");
                // The activity is resolved on the bridge thread before posting, and the same
                // instance is then used by the picker on the main thread.
                final Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
                final NativeSupportHelper nativeSupportHelper = new NativeSupportHelper();
                // The picker is UI work, so it is posted to the main thread; NativeSupportHelper
                // receives the callback and is the one that answers JS.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeSupportHelper.showChoosePicker(activity, finalType, configJson, callback);
                    }
                });
            }
        } catch (Exception e) {
            // The exception text is appended to the message prefix, so JS sees the underlying
            // cause.
            RNHelper.configCallbackError(callback, "发生错误：" + e.getMessage());
        }
    }

    /**
     * 上报错误，附带当前打开的页面
     * @param param {errorInfo:"xxx",showDialog:bool} errorInfo: 报错代码大概在哪一个页面，showDialog：是否弹框提示用户可以刷新重试
     */
    @ReactMethod
    public void recordError(ReadableMap param) {
        // The page key is read from the in-memory session cache; if nothing is stored, string
        // concatenation yields "page:null--..." rather than failing. With page "home" and
        // errorInfo "x" the reported message is "page:home--x".
        if (param.hasKey("errorInfo")) {
            String currentOpenPage = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.READ, null, String.class, "cache_type_session", "open_page_key");
            try {
                // Any failure while posting to Bugly is swallowed, so reporting can never break
                // the JS call or block the dialog step below.
                CrashReport.postCatchedException(new RNException("page:"+currentOpenPage+"--"+param.getString("errorInfo")));
            } catch (Exception e) {}
        }
        // Handled independently of "errorInfo", so JS can show the retry dialog without reporting
        // anything.
        if (param.hasKey("showDialog")) {
            boolean showDialog = param.getBoolean("showDialog");
            if (showDialog) {
                //弹框提示用户可以刷新页面重试
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread because it shows a dialog; the false argument is
                        // passed unchanged to RNExceptionDialog.
                        new RNExceptionDialog().showRNExceptionHint(false);
                    }
                });
            }
        }
    }


    /**
     * 记录rn日志，info类型写入Bugly日志
     *
     * @param param
     */
    @ReactMethod
    public void logRecord(ReadableMap param) {
        // type defaults to "info", so a call with only "log" is still written; any other type is
        // accepted but dropped, and without "log" nothing happens.
        String type = "info";
        if (param.hasKey("log")) {
            if (param.hasKey("type")) {
                type = param.getString("type");
            }
            String log = param.getString("log");
            if ("info".equals(type)) {
                // Written to the Bugly log under the "rn" tag, which is attached to later crash
                // reports rather than sent on its own.
                BuglyLog.i("rn", log);
            }
        }
    }

    /**
     * @param param {type:'loading'|'hideLoading'|'success'|'warn'|'Toast',msg:'msg',timeOut:number(只支持'loading')} timeOut 传了有超时时间，不传一直显示
     */
    @ReactMethod
    public void showLoading(ReadableMap param, Callback callback) {
        // The callback is invoked only when parsing fails; successful display does not answer JS.
        try {
            final JSONObject paramJson = ReactCommon.convertReadableToJsonObject(param);
            // optString and optInt return "" and 0 for missing keys, so a call without "type"
            // reaches the default branch and shows a warning message.
            final String type = paramJson.optString("type");
            // 0 means "no timeout": {type:'loading', msg:'a'} shows the dialog until hideLoading,
            // while timeOut 3000 goes to the overload that takes a timeout.
            final int timeOut = paramJson.optInt("timeOut");
            final String msg = paramJson.optString("msg");
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread because every branch touches UI.
                    switch (type) {
                        case "loading":
                            if (timeOut != 0) {
                                MessageManager.showProgressDialog(msg, timeOut);
                            } else {
                                MessageManager.showProgressDialog(msg);
                            }
                            break;
                        case "hideLoading":
                            MessageManager.closeProgressDialog();
                            break;
                        case "Toast":
                            UIUtils.showToastShort(msg);
                            break;
                        // Every type other than loading, hideLoading and Toast ends here:
                        // "success" maps to SUCCESS, and "warn", unknown values or "" all map to
                        // WARNING.
                        default:
                            MessageManager.showMessage(msg, "success".equals(type) ? MessageManager.SingleMessageType.SUCCESS : MessageManager.SingleMessageType.WARNING);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Only reached if converting the map throws; the runnable itself runs later and its
            // errors are not caught here.
            RNHelper.configCallbackError(callback, "error", "显示错误");
        }
    }


    /**
     * 跳转直播间
     *
     * @param info 直播间的信息
     * @param callback
     */
    @ReactMethod
    public void liveStreaming(ReadableMap info, Callback callback) {
        // The activity may be null if none is attached; it is passed to the hook as is, and the
        // callback is not used.
        Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            JSONObject param = ReactCommon.convertReadableToJsonObject(info);
            // The whole converted map goes to the hook with code 10013; a failure is only printed,
            // so JS gets no reply either way.
            mModuleHook.motion(10013, activity, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 把rn给的配置保存到本地缓存
     *
     * @param param
     * @param callback
     */
    @ReactMethod
    public void configPramToNative(ReadableMap param, Callback callback) {
        // 不显示白色背景的模块列表
        if (param.hasKey("whiteBgColorModule")) {
            try {
                // Each config key is handled in its own try block, so a malformed entry is skipped
                // without stopping the keys after it; the callback is not invoked by this method.
                JSONArray jsonConfig = ReactCommon.convertReadableToJsonArray(param.getArray("whiteBgColorModule"));
                // An empty or missing array leaves the previously cached value untouched instead
                // of clearing it.
                if (jsonConfig != null && jsonConfig.length() != 0) {
                    try {
                        // Items are read as strings and re-serialized with fastjson, so ["a","b"]
                        // is stored as the JSON text ["a","b"].
                        List<String> list = new ArrayList<>(jsonConfig.length());
                        for (int i = 0; i < jsonConfig.length(); i++) {
                            list.add(jsonConfig.getString(i));
                        }
                        //更新数据
                        CacheApplication.getInstance().refreshSpCache("whiteBgColorModule", String.class, JSON.toJSONString(list), false);
                    } catch (JSONException e) {
                        // Only a bad element lands here; the cache keeps its previous value
                        // because the write happens after the loop.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }
        }


        // 我的页面自定义条目
        if (param.hasKey("minePageCustomModule")) {
            try {
                // Stored as the org.json text of the array, with no per-item conversion, unlike
                // whiteBgColorModule.
                JSONArray jsonConfig = ReactCommon.convertReadableToJsonArray(param.getArray("minePageCustomModule"));
                if (jsonConfig != null && jsonConfig.length() != 0) {
                    CacheApplication.getInstance().refreshSpCache("minePageCustomModule", String.class, jsonConfig.toString(), false);
                }
            } catch (Exception e) {

            }
        }

        // h5跳native对应关系
        if (param.hasKey("h5RouteConfig")) {
            try {
                // Cached the same way as minePageCustomModule, replacing the previous route table
                // only when the new one is non-empty.
                JSONArray jsonConfig = ReactCommon.convertReadableToJsonArray(param.getArray("h5RouteConfig"));
                if (jsonConfig != null && jsonConfig.length() != 0) {
                    CacheApplication.getInstance().refreshSpCache("h5RouteConfig", String.class, jsonConfig.toString(), false);

                }
            } catch (Exception e) {

            }
        }

        // ttf文件下载地址 有变动 || 之前保存的地址为空
        if (param.hasKey("iconfontTtfDownloadUrl")) {
            // Only a non-empty URL that differs from the cached one starts the font download path.
            String value = param.getString("iconfontTtfDownloadUrl");
            if (!TextUtils.isEmpty(value)) {
                String preSpValue = CacheApplication.getInstance().readSpCache("iconfontTtfDownloadUrl", String.class, "");
                // Also covers the first run, when the cache returns the "" default.
                if (TextUtils.isEmpty(preSpValue) || !preSpValue.equals(value)) {
                    //开始下载最新的ttf文件  然后强刷
                    DownloadTtfTask task = new DownloadTtfTask(value);
                    // When the task decides no download is needed, the URL is not cached, so the
                    // same comparison happens again on the next call.
                    if (task.checkNeedDownload(value)) {
                        //任务执行
                        ThreadManager.getLongPool().execute(task);
                        //数据保存 并且强刷页面
                        CacheApplication.getInstance().refreshSpCache("iconfontTtfDownloadUrl", String.class, value, true);
                    }
                }
            }
        }

        //消息通知点击所要保存的路由地址配置
        if (param.hasKey("messageGotoRouteConfig")) {
            try {
                // Cached like the other route tables; an empty array keeps the previous value.
                JSONArray jsonConfig = ReactCommon.convertReadableToJsonArray(param.getArray("messageGotoRouteConfig"));
                if (jsonConfig != null && jsonConfig.length() != 0) {
                    CacheApplication.getInstance().refreshSpCache("messageGotoRouteConfig", String.class, jsonConfig.toString(), false);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Both arguments are ignored and the callback is never invoked; the reset is posted to the
     * main thread.
     */
    @ReactMethod
    public void resetRN(ReadableMap map, Callback callback) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                RnApplication.getInstance().resetPreLoadRn();
            }
        });
    }

    /**
     * rn通知原生渲染完成
     *
     * @param param
     * @param callback
     */
    @ReactMethod
    public void notificationNativeRenderFinish(ReadableMap param, Callback callback) {
        // The React context's activity is only logged; the decision below uses the foreground
        // activity instead.
        Activity context = ReactNativeHelper.getActivity(mReactApplicationContext);
        android.app.Activity curActivity = ArenaBaseActivity.getForegroundActivity();
        Log.i("notificationNaFinish", "调用notificationNaFinish" + (context != null ? context.getClass().getName() : null));
        Log.i("notificationNaFinish", "调用notificationNaFinish" + (curActivity != null ? curActivity.getClass().getName() : null));
        // Only the "androidPreLoadInitPage" key marks the preloaded root view of the configured
        // module as rendered; other keys skip this step.
        if (param.hasKey("key") && "androidPreLoadInitPage".equals(param.getString("key"))) {
            //是预加载rn页面 在这里设置预加载rn渲染完成
            ReactNativePreLoader.setPreLoadRootViewFinish(ConfigConstant.getInstance().mRNModuleName);
        }
        // If the foreground activity is not yet the RN container (for example while it is still
        // being started), the check is retried once after 1000 ms; if it still is not, nothing is
        // notified.
        if (curActivity instanceof RNRunContainerActivity) {
            ((RNRunContainerActivity) curActivity).notificationNativeRenderFinish();
        } else {
            //前台不是rn容器--延迟一秒再取一下前台activity
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    android.app.Activity curActivity = ArenaBaseActivity.getForegroundActivity();
                    if (curActivity instanceof RNRunContainerActivity) {
                        ((RNRunContainerActivity) curActivity).notificationNativeRenderFinish();
                    }
                }
            }, 1000);

        }
    }

    /**
     * rn调用打开页面，NT开头的key打开原生页面
     */
    @ReactMethod
    public void openUri(ReadableMap param, Callback callback) {
        // An empty key returns silently without invoking the callback; this method itself calls
        // the callback only for NT keys through openNative.
        Log.i(TAG, "BMExtraModule-openUri");
        JSONObject data = null;
        String key = param.getString("key");
        if (TextUtils.isEmpty(key)) {
            return;
        }
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        // Keys starting with "NT" open native pages directly; everything else is handed to the
        // hook as an RN module.
        if (key.startsWith("NT")) {//NT开头的为原生页面
            openNative(act, param, callback);
            return;
        }
        try {
            // A null conversion ends the call without answering JS.
            data = ReactCommon.convertReadableToJsonObject(param);
            if (data == null) {
                return;
            }
            String module = data.getString("key");
            boolean showSecondDisplay = false;
            // The top-level flag is read first, and a value inside "value" (see below) overrides
            // it.
            if (data.has("showSecondDisplay")) {
                showSecondDisplay = data.optBoolean("showSecondDisplay");
            }

            HashMap<String, Object> valueMap;

            if (data.has("value")) {
                JSONObject value = data.getJSONObject("value");
                // "value" must be a JSON object, otherwise getJSONObject throws and the catch ends
                // the call; without it an empty map is passed.
                valueMap = ReactCommon.toMap(value);
            } else {
                valueMap = new HashMap<>(0);
            }
            if (valueMap.containsKey("showSecondDisplay")) {//有可能webview传递这个值
                // The nested entry wins and is parsed from its string form, so "true" in any case
                // gives true and anything else gives false; top-level true with value
                // {showSecondDisplay:"false"} ends as false.
                showSecondDisplay = Boolean.parseBoolean(valueMap.get("showSecondDisplay").toString());
            }
            String title = "";
            if (data.has("title")) {
                title = data.getString("title");
            }
            // Code 10007 carries the activity, module key, value map, title (default "") and
            // screen flag to the hook.
            mModuleHook.motion(10007, act, module, valueMap, title, showSecondDisplay);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips the analytics event, so only successfully routed modules are
            // counted.
            return;
        }
        // 友盟统计事件上报
        try {
            // Reports a "moduleShow" event tagged with the module key; any analytics failure is
            // swallowed.
            HashMap<String, String> map = new HashMap<>();
            map.put("moduleName", data.getString("key"));
            UMUtil.onEvent(act, "moduleShow", map);
        } catch (Exception e) {
        }
    }

    /**
     * Returns without invoking the callback when no activity is attached or the key is empty. Keys
     * whose page returns data install a one-shot CustomActivityResult before navigating with a
     * request code; NTServerDialog and NTPdfPreview set no handler and leave mCustomActivityResult
     * unchanged.
     */
    private void openNative(final Activity context, ReadableMap param, final Callback callback) {
        if (context == null) {
            return;
        }
        String key = param.getString("key");
        String pageTitle = "";
        String contentTitle = "";
        String richText = "";
        // Default empty list, replaced only when "value" holds an "action" array; capacity 6 is
        // just an initial size.
        ArrayList<Integer> actionList = new ArrayList<>(6);
        // Default of 2000 applies unless NTRichTextEdit receives "limitTextSize".
        int limitTextSize = 2000;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        switch (key) {
            case "NTAddArticle":
                // The handler is stored before navigation so the result of the page can be
                // matched; it does not read requestCode and answers only RESULT_OK or
                // RESULT_CANCELED, leaving other result codes unanswered.
                mCustomActivityResult = new CustomActivityResult() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            //把需要的数据部分放入rn中去即可，用户取消等弃用
                            Serializable articleHashMap = data.getSerializableExtra("AddArticle");
                            WritableMap map = Arguments.createMap();
                            // Only a HashMap extra is forwarded under "data"; any other type
                            // yields an empty success map.
                            if (articleHashMap instanceof HashMap) {
                                HashMap<String, Object> articleMap = (HashMap<String, Object>) articleHashMap;
                                ReactCommon.convertMapToWritableMap(articleMap);
                                map.putMap("data", ReactCommon.convertMapToWritableMap((HashMap<String, Object>) articleHashMap));
                            }
                            // Follows the (error, result) order used across this module: null
                            // first on success, an error map first on cancel.
                            callback.invoke(null, map);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            WritableMap map = Arguments.createMap();
                            map.putString("message", "取消操作");
                            callback.invoke(map, null);
                        }
                    }
                };
                // id stays "" when no "value" or no "id" is passed.
                String id = "";
                if (param.hasKey("value")) {
                    ReadableMap valueMap = param.getMap("value");
                    if (valueMap != null && valueMap.hasKey("id")) {
                        id = valueMap.getString("id");
                    }
                    if (valueMap != null && valueMap.hasKey("action")) {
                        ReadableArray action = valueMap.getArray("action");
                        if (action != null) {
                            // The list is sized to the incoming array, so action [1,3] becomes the
                            // ArrayList [1,3].
                            actionList = new ArrayList<>(action.size());
                            for (int i = 0; i < action.size(); i++) {
                                actionList.add(action.getInt(i));
                            }
                        }
                    }
                }
                // Request code 9999 is used for this page; since the stored handler ignores
                // requestCode, the handler, not the code, decides how the result is read.
                ARouter.getInstance()
                        .build("/nativeAction/AddArticle")
                        .withString("id", id)
                        .withIntegerArrayList("action", actionList)
                        .navigation(context, 9999);
                break;
            case "NTRichTextEdit":
                // Returns the edited rich text as a string under "data", or a cancel message.
                mCustomActivityResult = new CustomActivityResult() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            //把需要的数据部分放入rn中去即可，用户取消等弃用
                            String richTextResult = data.getStringExtra("RichTextEdit");
                            WritableMap map = Arguments.createMap();
                            map.putString("data", richTextResult);
                            callback.invoke(null, map);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            WritableMap map = Arguments.createMap();
                            map.putString("message", "取消操作");
                            callback.invoke(map, null);
                        }
                    }
                };
                // Each field keeps its "" default (or 2000 for limitTextSize) unless present in
                // "value".
                if (param.hasKey("value")) {
                    ReadableMap valueMap = param.getMap("value");
                    if (valueMap != null) {
                        if (valueMap.hasKey("pageTitle")) {
                            pageTitle = valueMap.getString("pageTitle");
                        }
                        if (valueMap.hasKey("contentTitle")) {
                            contentTitle = valueMap.getString("contentTitle");
                        }
                        if (valueMap.hasKey("richText")) {
                            richText = valueMap.getString("richText");
                        }
                        if(valueMap.hasKey("limitTextSize")){
                            limitTextSize = valueMap.getInt("limitTextSize");
                        }
                        if (valueMap.hasKey("action")) {
                            ReadableArray action = valueMap.getArray("action");
                            if (action != null) {
                                actionList = new ArrayList<>(action.size());
                                for (int i = 0; i < action.size(); i++) {
                                    actionList.add(action.getInt(i));
                                }
                            }
                        }
                    }
                }
                // Request code 9998 is also used by NTSelectPhone; the handler installed just
                // before navigation decides how the result is read.
                ARouter.getInstance()
                        .build("/nativeAction/RichTextEdit")
                        .withString("pageTitle", pageTitle)
                        .withString("contentTitle", contentTitle)
                        .withString("richText", richText)
                        .withInt("limitTextSize", limitTextSize)
                        .withIntegerArrayList("action", actionList)
                        .navigation(context, 9998);
                break;
            // Routed through the controller path with the key as an extra and no activity or
            // request code, so no result comes back and the callback is not invoked.
            case "NTServerDialog": {
                ARouter.getInstance()
                        .build("/basisapp/controller")
                        .withString("key", "NTServerDialog")
                        .navigation();
                break;
            }
            case "NTSelectPhone":
                mCustomActivityResult = new CustomActivityResult() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            // The selected number is returned under "value".
                            String phone = data.getStringExtra("phone");
                            WritableMap map = Arguments.createMap();
                            map.putString("value", phone);
                            callback.invoke(null, map);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            WritableMap map = Arguments.createMap();
                            map.putString("message", "取消操作");
                            callback.invoke(map, null);
                        }
                    }
                };
                //打开原生选择电话
                ARouter.getInstance().build("/nativeAction/SelectPhone").navigation(context, 9998);
                break;
            // The page returns its choice as JSON text, which is converted to a nested map.
            case "NTSelectNation":
                mCustomActivityResult = new CustomActivityResult() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            String nation = data.getStringExtra("nation");
                            WritableMap map = Arguments.createMap();
                            // An empty extra gives a success map without "value" rather than an
                            // error.
                            if (!TextUtils.isEmpty(nation)) {
                                com.alibaba.fastjson.JSONObject nationObj = JSON.parseObject(nation);
                                map.putMap("value", ReactCommon.convertJSONObectToWritableMap(nationObj));
                            }
                            callback.invoke(null, map);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            WritableMap map = Arguments.createMap();
                            map.putString("message", "取消操作");
                            callback.invoke(map, null);
                        }
                    }
                };
                //打开原生选择民族
                ARouter.getInstance().build("/nativeAction/SelectNation").navigation(context, 9997);
                break;
            case "NTPosterEdit":
                // Returns the path of the edited poster file under "value", or a cancel message.
                mCustomActivityResult = new CustomActivityResult() {
                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            String filePath = data.getStringExtra("filePath");
                            WritableMap map = Arguments.createMap();
                            map.putString("value", filePath);
                            callback.invoke(null, map);
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            WritableMap map = Arguments.createMap();
                            map.putString("message", "取消操作");
                            callback.invoke(map, null);
                        }
                    }
                };


                // Every poster option has a default so the page always receives each extra even
                // when JS omits it.
                String userName = "";
                String userPhone = "";
                String userPhoto = "";
                String posterPageTitle = "";
                boolean needUserInfo = false;
                ArrayList<String> imageUrl = new ArrayList<>();
                ArrayList<String> shareTextList = new ArrayList<>();
                ArrayList<String> btnName = new ArrayList<>();
                String qrcode = "";
                // 0 is sent when JS passes no clip percentage.
                int clipBgPercent = 0;
                boolean needOneselfHandlerShare = false;
                String headEditBg = "#FFFFFF";
                String againCreateQrcodeUrl = "";

                // Each key is read only when present; the value map is checked against null at
                // every step.
                if (param.hasKey("value")) {
                    ReadableMap valueMap = param.getMap("value");
                    if (valueMap != null && valueMap.hasKey("userName")) {
                        userName = valueMap.getString("userName");
                    }
                    if (valueMap != null && valueMap.hasKey("userPhone")) {
                        userPhone = valueMap.getString("userPhone");
                    }
                    if (valueMap != null && valueMap.hasKey("userPhoto")) {
                        userPhoto = valueMap.getString("userPhoto");
                    }
                    if (valueMap != null && valueMap.hasKey("pageTitle")) {
                        posterPageTitle = valueMap.getString("pageTitle");
                    }
                    if (valueMap != null && valueMap.hasKey("needUserInfo")) {
                        needUserInfo = valueMap.getBoolean("needUserInfo");
                    }
                    if (valueMap != null && valueMap.hasKey("imageUrl")) {
                        // Items are copied in order as strings; an empty array leaves the list
                        // empty.
                        ReadableArray imageUrlArray = valueMap.getArray("imageUrl");
                        int size = imageUrlArray.size();
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                String path = imageUrlArray.getString(i);
                                imageUrl.add(path);
                            }
                        }
                    }
                    if (valueMap != null && valueMap.hasKey("shareTextList")) {
                        // Copied the same way as imageUrl, one string per item.
                        ReadableArray shareTextArray = valueMap.getArray("shareTextList");
                        int size = shareTextArray.size();
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                String shareText = shareTextArray.getString(i);
                                shareTextList.add(shareText);
                            }
                        }
                    }
                    if (valueMap != null && valueMap.hasKey("btnName")) {
                        // Button labels are copied in order, one string per item.
                        ReadableArray btnNameArray = valueMap.getArray("btnName");
                        int size = btnNameArray.size();
                        if (size != 0) {
                            for (int i = 0; i < size; i++) {
                                String btn = btnNameArray.getString(i);
                                btnName.add(btn);
                            }
                        }
                    }
                    if (valueMap != null && valueMap.hasKey("qrcode")) {
                        qrcode = valueMap.getString("qrcode");
                    }
                    if (valueMap != null && valueMap.hasKey("clipBgPercent")) {
                        // Read as an int, so a fractional value from JS is truncated by the
                        // bridge.
                        clipBgPercent = valueMap.getInt("clipBgPercent");
                    }
                    if (valueMap != null && valueMap.hasKey("needOneselfHandlerShare")) {
                        needOneselfHandlerShare = valueMap.getBoolean("needOneselfHandlerShare");
                    }
                    //非必传 --- 默认使用#FFFFFF
                    if (valueMap != null && valueMap.hasKey("headEditBg")) {
                        headEditBg = valueMap.getString("headEditBg");
                    }
                    //非必传 --- 若为空串 则证明不需要重生成二维码
                    if (valueMap != null && valueMap.hasKey("againCreateQrcodeUrl")) {
                        // An empty string is forwarded unchanged, which the existing note says
                        // means no regeneration.
                        againCreateQrcodeUrl = valueMap.getString("againCreateQrcodeUrl");
                    }
                }
                // All fifteen options are forwarded as extras with request code 9996.
                ARouter.getInstance()
                        .build("/nativeAction/PosterEdit")
                        .withString("userName", userName)
                        .withString("userPhone", userPhone)
                        .withString("userPhoto", userPhoto)
                        .withString("pageTitle", posterPageTitle)
                        .withBoolean("needUserInfo", needUserInfo)
                        .withStringArrayList("imageUrl", imageUrl)
                        .withStringArrayList("shareTextList", shareTextList)
                        .withStringArrayList("btnName", btnName)
                        .withString("qrcode", qrcode)
                        .withInt("clipBgPercent", clipBgPercent)
                        .withBoolean("needOneselfHandlerShare", needOneselfHandlerShare)
                        .withString("headEditBg", headEditBg)
                        .withString("againCreateQrcodeUrl", againCreateQrcodeUrl)
                        .navigation(context, 9996);
                break;
            case "NTPdfPreview":
                // url and title default to "" when absent.
                String url = "";
                String title = "";
                if (param.hasKey("value")) {
                    ReadableMap valueMap = param.getMap("value");
                    if (valueMap != null && valueMap.hasKey("url")) {
                        url = valueMap.getString("url");
                    }
                    if (valueMap != null && valueMap.hasKey("title")) {
                        title = valueMap.getString("title");
                    }
                }
                // Started without a request code, so no result is expected and the callback is not
                // invoked.
                ARouter.getInstance().build("/nativeAction/PdfPreview").withString("url", url).withString("title", title).navigation(context);
                break;
            default:
                // Unknown NT keys are the only case here that reports an error to JS.
                RNHelper.configCallbackError(callback, "error", "没有对应的页面路由信息");
                break;
        }
    }


    /**
     * rn通知原生进行退出登录
     */
    @ReactMethod
    public void logout(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-logout");
        try {
            // Code 10008 is sent to the hook with no arguments; the callback is not invoked, even
            // on failure.
            mModuleHook.motion(10008);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rn通知原生进行绑定微信操作
     */
    @ReactMethod
    public void bindWx(ReadableMap param, final Callback callback) {
        // Uses the base module's getCurrentActivity rather than ReactNativeHelper.getActivity as
        // most other methods do.
        Activity activity = getCurrentActivity();
        // The flag is raised before authorization and lowered in each of onComplete, onError and
        // onCancel; onStart leaves it raised.
        RnApplication.getInstance().setUsedUMSharaAPIHander(true);
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                RnApplication.getInstance().setUsedUMSharaAPIHander(false);
                if (data != null) {
                    // The string map is copied into a Map<String, Object> before being sent as the
                    // success result.
                    Map<String, Object> result = new HashMap<>(data.size());
                    result.putAll(data);
                    RNHelper.configCallbackSuccess(callback, result);
                } else {
                    // A completion without data still succeeds, with an empty map.
                    RNHelper.configCallbackSuccess(callback, Arguments.createMap());
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                RnApplication.getInstance().setUsedUMSharaAPIHander(false);
                // The throwable's message is appended, so JS sees why authorization failed.
                RNHelper.configCallbackError(callback, "授权失败：" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                RnApplication.getInstance().setUsedUMSharaAPIHander(false);
                RNHelper.configCallbackError(callback, "授权被取消了");
            }
        };
        UMShareAPI mUMShareAPI = UMShareAPI.get(activity);
        // Asks for the WeChat user profile; the listener above is the only path that answers JS.
        mUMShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /**
     * 获取native的一些信息
     */
    @ReactMethod
    public void getVersion(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-getVersion");
        // Returns the version name as the second callback argument, with null as error.
        String versionName = AppUtils.getVersionName(getReactApplicationContext());
        callback.invoke(null, versionName);
    }

    /**
     * Returns the version code with a null error; the parameter map is ignored.
     */
    @ReactMethod
    public void getVersionCode(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-getBuildNumber");
        callback.invoke(null, AppUtils.getVersionCode(getReactApplicationContext()));
    }

    /**
     * True only when this module was built with a Presentation container, that is a secondary
     * display.
     */
    @ReactMethod
    public void isSecondDisplay(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-getVersion");
        callback.invoke(null, (mCurrentContainer != null && mCurrentContainer instanceof Presentation));
    }

    /**
     * Returns Build.MODEL with a null error; the parameter map is ignored.
     */
    @ReactMethod
    public void getModel(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-");
        callback.invoke(null, Build.MODEL);
    }

    /**
     * Fields are copied with toString, so a numeric title becomes text; "needNativeUI" defaults to
     * true, and true shares through sharedURL while false uses shareUrlNoDispaly with the given
     * platform.
     */
    @ReactMethod
    public void share(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-share");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            Log.d(TAG, "share");
            JSONObject data = ReactCommon.convertReadableToJsonObject(param);
            UiShareInfo info = new UiShareInfo();
            if (data.has("url")) {
                info.setUrl(data.get("url").toString());
            }
            if (data.has("title")) {
                info.setTitle(data.get("title").toString());
            }
            if (data.has("content")) {
                info.setContent(data.get("content").toString());
            }
            if (data.has("image")) {
                info.setImage(data.get("image").toString());
            }
            if (param.hasKey("needNativeUI")) {
                info.setNeedNativeUI(param.getBoolean("needNativeUI"));
            } else {
                info.setNeedNativeUI(true);
            }
            if (param.hasKey("platform")) {
                info.setPlatform(param.getString("platform"));
            }
            Log.d(TAG, "share =" + info.toString());
            UMShareContext shareContext = new UMShareContext(act);
            if (info.isNeedNativeUI()) {
                shareContext.sharedURL(info.getPlatform(), info);
            } else {
                shareContext.shareUrlNoDispaly(info.getPlatform(), info);
            }
            // Registered after the share is started; the result reaches JS later, when the local
            // broadcast arrives at the receiver.
            registerCallbackReceiver(callback);
        } catch (Exception e) {
            // Only failures while building or starting the share land here; the share outcome
            // itself comes through the receiver.
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }

    /**
     * Keeps one receiver at a time: the previous one is unregistered first, so the callback of an
     * earlier share that has not answered yet is dropped. Registration errors are swallowed, which
     * would leave this callback unanswered.
     */
    private void registerCallbackReceiver(Callback callback) {
        if (mCallbackReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(mCallbackReceiver);
            } catch (Exception e) {
            }
        }
        // The receiver is built with the "data" key and the JS callback, then listens for the
        // module's local broadcast action.
        mCallbackReceiver = new CallbackReceiver("data", callback);
        try {
            LocalBroadcastManager.getInstance(UIUtils.getContext()).registerReceiver(mCallbackReceiver, new IntentFilter("com.bm001.arena.rn.pg.bm.module.callbackReceiver"));
        } catch (Exception e) {
        }
    }

    /**
     * Builds a mini-program share from the same fields as share plus userName, spPath and
     * miniProgramType, and answers through the broadcast receiver.
     */
    @ReactMethod
    public void shareSP(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-shareSP");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            Log.d(TAG, "shareSP");
            JSONObject data = ReactCommon.convertReadableToJsonObject(param);
            UiShareInfo info = new UiShareInfo();
            if (data.has("url")) {
                info.setUrl(data.get("url").toString());
            }
            if (data.has("title")) {
                info.setTitle(data.get("title").toString());
            }
            if (data.has("content")) {
                info.setContent(data.get("content").toString());
            }
            if (data.has("image")) {
                info.setImage(data.get("image").toString());
            }
            if (data.has("userName")) {
                info.setUserName(data.get("userName").toString());
            }
            if (data.has("spPath")) {
                info.setSpPath(data.get("spPath").toString());
            }
            if (data.has("miniProgramType")) {
                // getInt throws for a non-numeric type, which sends the "信息不对" error instead of
                // sharing.
                int type = data.getInt("miniProgramType");
                info.setMiniProgramType(type);
            }
            Log.d(TAG, "share =" + info.toString());
            UMShareContext shareContext = new UMShareContext(act);
            // Passes the fields one by one; unset fields are whatever UiShareInfo returns by
            // default.
            shareContext.sharedSp(info.getUrl(), info.getTitle(), info.getContent(),
                    info.getImage(), info.getSpPath(), info.getUserName(), info.getMiniProgramType());
            registerCallbackReceiver(callback);
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }

    /**
     * userName and path default to "" and type to 0; the success callback fires right after
     * sendReq, without waiting for any reply from WeChat.
     */
    @ReactMethod
    public void openWXMiniProgram(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-openWXMiniProgram");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            Log.d(TAG, "openWXMiniProgram");
            JSONObject data = ReactCommon.convertReadableToJsonObject(param);
            String userName = "";
            String path = "";
            int type = 0;
            if (data.has("userName")) {
                userName = data.get("userName").toString();
            }
            if (data.has("path")) {
                path = data.get("path").toString();
            }
            if (data.has("miniProgramType")) {
                type = data.getInt("miniProgramType");
            }
            //通过WXAPIFactory工厂，获取IWXAPI的实例

            IWXAPI api = WXAPIFactory.createWXAPI(act, ConfigConstant.getInstance().mWxAppId);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
            callback.invoke(null, "打开微信小程序成功");
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }

    @ReactMethod
    public void shareText(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-shareText");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            // Both "text" and "platform" are required; a missing one throws and is reported as an
            // error.
            JSONObject data = ReactCommon.convertReadableToJsonObject(param);
            String text = "";
            String platform = "";
            if (data.has("text")) {
                text = data.get("text").toString();
            }
            if (data.has("platform")) {
                platform = data.get("platform").toString();
            }

            if (StrUtils.isNull(text) || StrUtils.isNull(platform)) {
                throw new Exception("参数有误");
            }

            //微信朋友圈
            int WEIXIN_CIRCLE = 2;
            //微信
            int WEIXIN = 14;
            //QQ
            int QQ = 4;
            UMShareContext shareContext = new UMShareContext(act);
            // Unknown platform names fall back to the WEIXIN value: "QQ" maps to 4, while "SINA"
            // would map to 14.
            int platformInt = WEIXIN;
            if ("WEIXIN_CIRCLE".equals(platform)) {
                platformInt = WEIXIN_CIRCLE;
            } else if ("WEIXIN".equals(platform)) {
                platformInt = WEIXIN;
            } else if ("QQ".equals(platform)) {
                platformInt = QQ;
            }

            // The result, like the other shares, arrives through the local broadcast receiver.
            shareContext.shareText(text, platformInt);
            registerCallbackReceiver(callback);
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }


    @ReactMethod
    public void screenShot(Callback callback) {
        // The file name is the current local time in yyyyMMddHHmmss form, 14 digits, so two shots
        // in the same second share one name.
        Log.i(TAG, "BMExtraModule-screenShot");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            Log.d(TAG, "shareImage");
            Calendar calendar = new GregorianCalendar();
            String strDateFormat = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.getDefault());
            String timeFileName = sdf.format(calendar.getTime());
            // The save directory comes from entry "0" of the hook's data for key 4 and is cast to
            // String.
            String baseUrl = (String) mModuleHook.getData(4).get("0");
            // Captures the activity's window without the status bar, then saves it and returns the
            // result of saveImageFile.
            Bitmap bitmap = FileUtil.shotActivityNoStatusBar(act);
            String result = FileUtil.saveImageFile(baseUrl, bitmap, timeFileName);
            // The callback may be absent from JS, so success is answered only when it exists.
            if (callback != null) {//有可能暂时没有回调
                callback.invoke(null, result);
            }
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }

    @ReactMethod
    public void shareImage(ReadableMap param, Callback callback) {
        Log.i(TAG, "BMExtraModule-shareImage");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        String filePath = "";
        // filePath and platform default to "", and needNativeUI to true.
        if (param.hasKey("filePath")) {
            filePath = param.getString("filePath");
        }
        boolean needNativeUI = true;
        if (param.hasKey("needNativeUI")) {
            needNativeUI = param.getBoolean("needNativeUI");
        }
        String platform = "";
        if (param.hasKey("platform")) {
            platform = param.getString("platform");
        }
        try {
            Log.d(TAG, "shareImage");
            UMShareContext shareContext = new UMShareContext(act);
            // With native UI the platform choice is left to the share sheet; without it the given
            // platform is used directly.
            if (needNativeUI) {
                shareContext.sharedImageWithPlatform("", filePath);
            } else {
                shareContext.sharedImageNoDisplay("", filePath, platform);
            }
            // The share outcome reaches JS through the broadcast receiver, not here.
            registerCallbackReceiver(callback);
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }

    /**
     * Takes a plain string rather than a map; the text is handed to UMShareContext, which takes
     * the screenshot and starts the share.
     */
    @ReactMethod
    public void screenShotAndShare(String textOnImg, Callback callback) {
        Log.i(TAG, "BMExtraModule-screenShotAndShare");
        Activity act = ReactNativeHelper.getActivity(mReactApplicationContext);
        try {
            Log.d(TAG, "shareImage");
            UMShareContext shareContext = new UMShareContext(act);
            shareContext.screenShotAndShare(textOnImg);
            registerCallbackReceiver(callback);
        } catch (Exception e) {
            RNHelper.configCallbackError(callback, "error", "信息不对");
        }
    }


    @ReactMethod
    public void photoAndUpload(ReadableMap param, Callback callback) {
        // The current activity must be a FragmentActivity because of the cast passed to the
        // permission check below.
        Activity activity = ReactNativeHelper.getActivity(mReactApplicationContext);
        if (param.hasKey("maxSize")) {
            // maxSize is required and must be non-zero; a missing or zero value is reported as the
            // same error.
            final int finalMaxSize = param.getInt("maxSize");
            // mediaType defaults to 1; the upload flags default to upload on, watermark off and
            // OSS upload off.
            int mediaType = 1;
            if (param.hasKey("mediaType")) {
                mediaType = param.getInt("mediaType");
            }
            if (finalMaxSize == 0) {
                RNHelper.configCallbackError(callback, "error", "maxSize不能为空或0");
                return;
            }
            boolean needUploadImage = true;
            if (param.hasKey("needUploadImage")) {
                needUploadImage = param.getBoolean("needUploadImage");
            }
            boolean waterMask = false;
            if (param.hasKey("watermark")) {
                waterMask = param.getBoolean("watermark");
            }
            boolean needOSSUpload = false;
            if (param.hasKey("needOSSUpload")) {
                needOSSUpload = param.getBoolean("needOSSUpload");
            }
            // Copies into final locals so the anonymous runnable and handler can capture them.
            final boolean finalNeedUploadImage = needUploadImage;
            final boolean finalWatermark = waterMask;
            final boolean finalNeedOSSUpload = needOSSUpload;
            final int finalMediaType = mediaType;
            // Asks for camera and storage access; the first runnable runs when granted, the second
            // reports denial.
            PermissionTool.checkPermission((FragmentActivity) activity, "即将申请的权限是相册拍摄需要的", "本功能需要读写存储卡和相机权限", new Runnable() {
                @Override
                public void run() {
                    // The handler is set only after permission is granted and just before the
                    // picker opens, so it waits for that picker's result.
                    mCustomActivityResult = new CustomActivityResult() {
                        @Override
                        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                            // 1986 is the request code passed to the picker below, so only that
                            // result is treated as a pick.
                            if (requestCode == 1986) {//相册相机
                                if (resultCode == Activity.RESULT_OK) {
                                    // Converts the picker's selection into local file paths, which
                                    // are either uploaded or returned as is.
                                    List<String> filepaths = MediaUtil.convertLocalMediaToPath(PictureSelector.obtainMultipleResult(data));
                                    if (finalNeedUploadImage) {//需要上传
                                        MessageManager.showProgressDialog("上传中...");
                                        // The callback's hash code pairs this request's log entry
                                        // with the later clear or record call.
                                        int requestObjHashCode = callback.hashCode();
                                        LogRecord.getInstance().requestLogRecord(requestObjHashCode, "HTTP_UPLOAD");
                                        BizNetworkHelp.getInstance().uploadFile(filepaths, finalWatermark, finalNeedOSSUpload, new IUploadFileCallback() {
                                            @Override
                                            public void success(final List<String> netPath) {
                                                MessageManager.closeProgressDialog();
                                                UIUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RNHelper.configCallbackSuccess(callback, "imageList", netPath);
                                                    }
                                                });
                                                LogRecord.getInstance().clearTempLog(requestObjHashCode);
                                            }

                                            @Override
                                            public void error(final String error) {
                                                MessageManager.closeProgressDialog();
                                                UIUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        RNHelper.configCallbackError(callback, "error", error);
                                                    }
                                                });
                                                LogRecord.getInstance().recordTempLog(requestObjHashCode);
                                            }
                                        });
                                    } else {
                                        // Without upload the local file paths are returned under
                                        // the same "imageList" key.
                                        RNHelper.configCallbackSuccess(callback, "imageList", filepaths);
                                    }
                                } else {
                                    // Any non-OK result for the picker request is reported as
                                    // cancel or failure.
                                    RNHelper.configCallbackError(callback, "error", "用户取消操作或出现异常");
                                }
                            } else if (requestCode == PictureSelectorConfig.CHOOSE_REQUEST || resultCode == Activity.RESULT_CANCELED) {//取消操作
                                RNHelper.configCallbackError(callback, "error", "用户取消操作");
                            }
                        }
                    };
                    // Opens the picker with maxSize, mediaType, no preselected items and request
                    // code 1986.
                    PictureSelectorConfig.initMultiConfigWithRequestCode(activity, finalMaxSize, finalMediaType, new ArrayList<>(), 1986);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Runs when permission is refused, ending the request with an error.
                    RNHelper.configCallbackError(callback, "error", "权限受限被拒绝");
                }
            }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

        } else {
            //不存在
            RNHelper.configCallbackError(callback, "error", "maxSize不能为空或0");
        }
    }

    /**
     * JS calls this module by this name, so changing it breaks every JS caller.
     */
    @Override

    public String getName() {
        return "extra";//给rn组件一个唯一标识，rn端通过这个名字调用本模块
    }

    /**
     * Holds the receiver of the latest share call; registerCallbackReceiver replaces it on each
     * new share.
     */
    private CallbackReceiver mCallbackReceiver;
    /**
     * One-shot handler for the next activity result, set by openNative and photoAndUpload; a newer
     * call replaces it, so only the most recent pending callback can be answered.
     */
    private CustomActivityResult mCustomActivityResult;
    public final static int FINISH_FOR_RESULT = 1005;
    /**
     * Every activity result in the React context arrives here, including ones this module did not
     * start, so whichever result comes first consumes the pending handler.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode,
                                     int resultCode, Intent data) {
            if (mCustomActivityResult != null) {
                CustomActivityResult result = mCustomActivityResult;
                // The field is cleared before invoking, so each handler runs at most once, and a
                // handler that installs a new one while running keeps it.
                mCustomActivityResult = null;
                result.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    };
}
