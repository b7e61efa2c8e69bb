/*
 * Keeps two tables used on the main thread: handlers registered by name for page calls, and
 * callbacks waiting for page replies to native calls. Page calls arrive on a JavaScript interface
 * thread and are reposted to the main thread before the lookup. Handlers must be registered before
 * the page calls them.
 */
package com.bm001.arena.h5.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 X5 WebView。协议（JS 接口对象 window.jsBridge）：
 * <ul>
 * <li>页面调原生：{@code jsBridge.call(handlerName, dataJson, callbackId)}。原生在主线程按名找
 * registerHandler 注册的处理器（名字为空或未注册时用 setDefaultHandler 的处理器）执行，每次应答都以
 * {@code window.jsBridgeCallback(callbackId, responseJson)} 回给页面；responseJson 是
 * CallBackResponseGenerator 的应答 {"status":1|-1,"data":...}，以 JS 字符串传入。同一 callbackId
 * 可能多次应答（如持续定位）。</li>
 * <li>原生调页面（callHandler）：{@code window.jsBridgeReceive(handlerName, dataJson, callbackId)}，
 * 页面以 {@code jsBridge.reply(callbackId, responseJson)} 应答。</li>
 * </ul>
 * {@link #dispatchFromPage} 做的就是页面那一步 call，可不经 JS 直接按名调用接口并读取应答。
 */
public class TbsBridgeWebView extends WebView {

    /**
     * One handler per name; a second registerHandler with the same name replaces the first.
     */
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    /**
     * Native-to-page calls waiting for the page's reply, keyed by callback id; an entry is dropped
     * on its first reply.
     */
    private final Map<String, CallBackFunction> mPendingReplies = new HashMap<>();
    private BridgeHandler mDefaultHandler;
    /**
     * Counter behind the callback ids. It is incremented before use, so ids run "native_1",
     * "native_2" and so on.
     */
    private int mNextCallbackId;

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new PageInterface(), "jsBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * 按名执行页面调用：data 是页面传来的 JSON，replyToPage 收到处理器的每次应答。
     */
    public void dispatchFromPage(String handlerName, String data, CallBackFunction replyToPage) {
        // Null or empty names skip the lookup and go to the default handler, as do names that were
        // never registered.
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : mHandlers.get(handlerName);
        if (handler == null) {
            handler = mDefaultHandler;
        }
        // With no match and no default handler, the call is dropped and replyToPage is never
        // invoked, so the page gets no reply from here.
        if (handler != null) {
            handler.handler(data, replyToPage);
        }
    }

    /**
     * 调用页面注册的 handlerName，页面的应答交给 responseCallback。
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        // The id is used up even when there is no callback, so ids stay unique for each view.
        String callbackId = "native_" + (++mNextCallbackId);
        if (responseCallback != null) {
            mPendingReplies.put(callbackId, responseCallback);
        }
        // JSONObject.quote turns each argument into a JavaScript string literal with quotes and
        // backslashes escaped, so arbitrary JSON cannot break the script.
        evaluateJavascript("window.jsBridgeReceive(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")", null);
    }

    /**
     * 页面可见的 JS 接口；JS 接口在后台线程被调用，转到主线程执行。
     */
    public class PageInterface {

        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            // JavaScript interface methods run on a WebView background thread. Moving to the main
            // thread keeps the handler lookup and the plain HashMaps on one thread.
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(final String response) {
                            // Handlers may reply from any thread and more than once. Each reply is
                            // posted back and sent with the same callbackId.
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript("window.jsBridgeCallback(" + JSONObject.quote(callbackId)
                                            + "," + JSONObject.quote(response) + ")", null);
                                }
                            });
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String response) {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    // remove turns a second reply for the same id into a no-op. Ids that the
                    // native side never issued are ignored too.
                    CallBackFunction callback = mPendingReplies.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(response);
                    }
                }
            });
        }
    }
}
