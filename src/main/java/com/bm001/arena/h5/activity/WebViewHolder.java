/*
 * Loads a web page into a Tencent SDK WebView held by this holder. refreshView decides from
 * WebViewData whether and what to load. initWebView then configures the view, exposes the
 * nativeParams and token script objects, registers every bridge handler from ConfigAllBridge, and
 * only then loads the URL. getWithValueUrl adds the Intent's extras to that URL as an optional
 * hash route plus a query string. Load progress shows either as a modal dialog or as the inline
 * bar, depending on data.isWholeWebView.
 */
package com.bm001.arena.h5.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.h5.H5Application;
import com.bm001.arena.h5.R;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.ConfigAllBridge;
import com.bm001.arena.h5.bridge.items.DefaultBridge;
import com.bm001.arena.h5.jsInterface.NativeParamsBridge;
import com.bm001.arena.h5.jsInterface.Token4WebView;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.MyWebViewClient;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.util.BundleUtil;
import com.bm001.arena.util.log.LogUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebViewHolder extends BaseHolder<WebViewData> {

    /**
     * Bound in initViewConfig and null before it; initWebView checks it for null and does nothing
     * while it is unset.
     */
    public TbsBridgeWebView mWebView;
    /**
     * Extra key whose value getWithValueUrl turns into a "#/route" fragment instead of a query
     * parameter.
     */
    public static String CHILD_ROUTE = "Child_Route";


    private ProgressBar progressBar;


    public WebViewHolder(Activity context) {
        super(context);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_webview;
    }

    @Override
    protected void initViewConfig() {
        mWebView = (TbsBridgeWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.webProgressBar);

    }

    @Override
    public void refreshView() {
        // Without data nothing is configured or loaded.
        if (data == null) {
            return;
        }

        // A remote entry loads intentUri directly; a local entry loads only when the debug flag is
        // present, so otherwise the view stays empty.
        if (data.isRemoteUrl) {
            data.loadFileUrl = data.intentUri;
            initWebView();
        } else {

            //h5启动有调试功能 需要扫码处理
            Bundle bundle = BundleUtil.getBundleByMap((HashMap) data.param);
            if (bundle.getBoolean("qrCodeDebug")) {
                data.isRemoteUrl = true;
                data.loadFileUrl = bundle.getString("qrCodeResult");
                data.intentName = "调试";
                initWebView();
            }
        }

    }

    private void initWebView() {
        if (mWebView != null) {
            mWebView.setWebViewClient(new MyWebViewClient(mWebView));

            // The guard limits this call to API 21+, where the android.webkit constant exists; the
            // mode blocks insecure sub-resources on secure pages.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // 开启 JavaScript 与 DOM storage 功能
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setDrawingCacheEnabled(true);

            //default handler，handler for the js call
            mWebView.setDefaultHandler(new DefaultBridge(mWebView));

            //set webChromeClient to track the loading progress
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);

                    // Both branches pass the same value; dealProgressWithTitle itself tells 100
                    // apart from partial progress.
                    if (progress == 100) {
                        dealProgressWithTitle(progress, webView);
                    } else {
                        dealProgressWithTitle(progress, webView);
                    }
                }
            });

            //获取 H5 调用原生鉴权信息的 Hook（原生自定义的）
            IH5BridgeHook iH5BridgeHook = H5Application.getInstance().mH5BridgeHook;
            // addJavascriptInterface 用来为javascript提供java方法。就是将Java对象绑定到JS的window对象上，在JS里可以直接通过Java对象名调用其中的方法。
            mWebView.addJavascriptInterface(
                    new NativeParamsBridge(iH5BridgeHook),
                    "nativeParams"
            );
            mWebView.addJavascriptInterface(
                    new Token4WebView(iH5BridgeHook),
                    "token"
            );

            //register handlers (native's api for the js), 注册 JS 能调取到的原生接口
            registerHandler();

            // load url
            if (TextUtils.isEmpty(data.loadFileUrl)) {
                // An empty URL closes the hosting activity instead of showing a blank page; the
                // early return skips loading.
                data.activity.finish();
                return;
            }

            // Query parameters are added before the scheme decision, so local files also receive
            // them.
            String url = getWithValueUrl(data.loadFileUrl);

            // Only remote URLs containing "http" load as given, with the extra headers when any
            // are set; everything else is treated as a local path.
            if (data.isRemoteUrl && data.loadFileUrl.contains("http")) {
                if (data.headerParam == null || data.headerParam.size() == 0) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl(url, data.headerParam);
                }
            } else {
                mWebView.loadUrl("file://" + url);
            }
        }
    }

    /**
     * 注册处理js事件的事件管理类
     */
    private void registerHandler() {
        ConfigAllBridge configAllBridge = new ConfigAllBridge();
        HashMap<String, Class<? extends BridgeHandler>> mapping = configAllBridge.getJsApiMapping();
        IH5BridgeHook iH5BridgeHook = H5Application.getInstance().mH5BridgeHook;
        // Each mapping key is both the JS API name passed to the handler and the name it is
        // registered under.
        for (String key : mapping.keySet()) {
            Class<? extends BridgeHandler> aClass = mapping.get(key);
            BridgeHandler bridgeHandler = null;
            try {
                // getConstructor finds only a public (TbsBridgeWebView, String) constructor; a
                // class without one throws here and its key stays unregistered.
                Constructor<? extends BridgeHandler> constructor = aClass.getConstructor(
                        TbsBridgeWebView.class,
                        String.class
                );

                bridgeHandler = constructor.newInstance(mWebView, key);

                // The two-argument constructor leaves the hook null, so BaseBridge subclasses get
                // it assigned after construction.
                if (bridgeHandler instanceof BaseBridge) {
                    ((BaseBridge) bridgeHandler).mH5BridgeHook = iH5BridgeHook;
                }

                mWebView.registerHandler(key, bridgeHandler);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * At 100 the dialog or bar is hidden; below 100 it is shown and updated.
     */
    private void dealProgressWithTitle(int progress, WebView webView) {
        if (progress == 100) {
            if (data.isWholeWebView) {
                MessageManager.closeProgressDialog();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (data.isWholeWebView) {
                MessageManager.showProgressDialog("加载中...");
            } else {
                // Showing the bar again when it is GONE makes it reappear for a later load after
                // an earlier one reached 100.
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }

        }
    }

    // 友盟页面访问与点击事件统计脚本
    private static final String umengEventJs = "window.loadURL=function(a){var b;b=document.createElement('iframe'),b.setAttribute('src',a),b.setAttribute('style','display:none;'),b.setAttribute('height','0px'),b.setAttribute('width','0px'),b.setAttribute('frameborder','0'),document.body.appendChild(b),b.parentNode.removeChild(b),b=null},window.exec=function(a,b){var c={functionName:a,arguments:b},d=JSON.stringify(c),e='umeng:'+d;window.loadURL(e)},window.onEventWithParameters=function(a,b){window.exec('onEventWithParameters',[a,b])},window.umengEvent=function(){document.addEventListener&&document.addEventListener('DOMContentLoaded',function(){document.removeEventListener('DOMContentLoaded',arguments.callee,!1),'onhashchange'in window&&window.addEventListener('hashchange',function(){var b={0} + ':' + window.location.pathname;window.onEventWithParameters('pageShow',{screenName:b})}),document.body.onclick=function(a){var d,b=a.target,c=b.dataset;c&&(d=c.eventId,d&&(delete c.eventId,window.onEventWithParameters(d,c)))}},!1)},window.umengEvent();";


    /**
     * 获取带参数的URL
     *
     * @param url 原始URL
     * @return 拼接参数后的URL
     */
    public String getWithValueUrl(String url) {
        try {
            // Both casts and the encoding can throw; any exception lands in the catch and the URL
            // comes back unchanged.
            HashMap<String, String> hashMap = (HashMap) data.intent.getSerializableExtra("intentMaps");
            if (hashMap == null) {
                hashMap = new HashMap();
            }
            Bundle bundle = data.intent.getBundleExtra("bundle");
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object value = bundle.get(key);
                    // Null bundle values are skipped; the rest are stored as their toString() form
                    // and override intentMaps entries with the same key.
                    if (value != null) {
                        hashMap.put(key, value.toString());
                    }
                }
            }

            // With no extras the URL is returned untouched, with no "?" added.
            if (!hashMap.isEmpty()) {
                StringBuilder sb = new StringBuilder(url);
                // The route is removed after use so that it does not also appear as a query
                // parameter.
                if (hashMap.get(CHILD_ROUTE) != null) {
                    String childRoute = hashMap.get(CHILD_ROUTE);
                    sb.append("#/").append(childRoute);
                    hashMap.remove(CHILD_ROUTE);
                }

                // The query follows a child route, so only the text after the last '#' may hold one.
                if (sb.substring(sb.lastIndexOf("#") + 1).contains("?")) {
                    // Example: url "a.html?x=1" with no child route gives lastIndexOf("#") of -1,
                    // so the whole string is searched; "?" is found and "&" joins the new pairs.
                    sb.append("&");
                } else {
                    sb.append("?");
                }

                // Example: url "index.html" with Child_Route "detail" and id "5" becomes
                // "index.html#/detail?id=5"; pair order follows HashMap iteration.
                int paramCount = 0;
                Set<Map.Entry<String, String>> set = hashMap.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    if (paramCount > 0) {
                        sb.append("&");
                    }

                    sb.append(entry.getKey());
                    sb.append("=");
                    // Values are URL-encoded as UTF-8 but keys are not; a null value throws here
                    // and the original URL is returned.
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    paramCount++;
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.d("类型转换出错！");
        }


        return url;
    }

}
