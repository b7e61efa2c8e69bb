/*
 * Lets the page read and write string values in the app's in-memory cache, scoped to the current
 * member. handler takes the member id from the hook's data slot 2, under key "0". For get it reads
 * the key with an empty-string default and replies with the result. For set it stores the value,
 * turning non-strings into their JSON text.
 */
package com.bm001.arena.h5.bridge.items;

import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.h5.bean.TmpStorage;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.widget.tbs.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionBridge extends BaseBridge implements BridgeHandler {

    public static final String EXTRA_SESSIONGET = "arena.storage.session.get";
    public static final String EXTRA_SESSIONSET = "arena.storage.session.set";

    public SessionBridge(TbsBridgeWebView webView) {
        super(webView);
    }

    public SessionBridge(TbsBridgeWebView webView, String key) {
        super(webView, key);
    }

    public SessionBridge(TbsBridgeWebView webView, String key, IH5BridgeHook h5BridgeHook) {
        super(webView, key, h5BridgeHook);
    }

    @Override
    public void handler(String data, final CallBackFunction jsFunction) {

        // The hook is read before the switch, so every call needs one. Values are cached under
        // this member id together with the page's key.
        String memberId = (String) mH5BridgeHook.getData(2).get("0");

        switch (jsApiName) {
            case EXTRA_SESSIONGET:
                try {
                    // Bad JSON or a missing key gets an error reply.
                    JSONObject jsonObject = new JSONObject(data);
                    String key = jsonObject.getString("key");
                    // A key that was never set yields the empty-string default, which is replied
                    // as a success.
                    String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.READ, null, String.class, memberId, key, "");
                    Map<String, String> parmas = new HashMap<>();
                    parmas.put("value", cache);
                    String success = CallBackResponseGenerator.getInstance().getSuccess(cache);
                    if (jsFunction != null) {
                        jsFunction.onCallBack(success);
                    }
                } catch (JSONException e) {
                    // malformed input gets an error reply
                    if (jsFunction != null) {
                        jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                    }
                }
                break;
            // Set sends nothing back to the page on success, and an error on bad JSON or a missing
            // key or value.
            case EXTRA_SESSIONSET:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String key = jsonObject.getString("key");
                    // value is required: a missing value throws JSONException and gets the error
                    // reply.
                    Object value = jsonObject.get("value");
                    //value 有几种类型

                    if (value instanceof String) {
                        //直接赋值
                        String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.ADD, null, String.class, memberId, key, (String) value);
                    } else {
                        // Non-string values are stored as their JSON text and mirrored in
                        // TmpStorage under the same key. For example, {"key":"k","value":{"n":1}}
                        // stores {"n":1}, and a value of 5 stores "5", which a later get returns
                        // as a string.
                        String jsonString = value.toString();
                        TmpStorage.setHashMap(key, jsonString);
                        String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.ADD, null, String.class, memberId, key, jsonString);
                    }
                } catch (JSONException e) {
                    // malformed input gets an error reply
                    if (jsFunction != null) {
                        jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                    }
                }
                break;
        }
    }
}
