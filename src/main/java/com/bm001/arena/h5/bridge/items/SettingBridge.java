/*
 * Exposes get and set of member-scoped settings to the page through the app's in-memory cache. The
 * member id comes from the hook's data slot 3, under key "0". Get reads any key and replies with
 * the cached string, using an empty-string default. Set accepts only pushSetting, stores strings
 * as they are and other JSON values as their text, and replies with an empty success.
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

/**
 * description： 设置桥
 */
public class SettingBridge extends BaseBridge implements BridgeHandler {

    public static final String SETTING_GET = "arena.setting.get";
    public static final String SETTING_SET = "arena.setting.set";

    public SettingBridge(TbsBridgeWebView webView) {
        super(webView);
    }

    public SettingBridge(TbsBridgeWebView webView, String key) {
        super(webView, key);
    }

    public SettingBridge(TbsBridgeWebView webView, String key, IH5BridgeHook h5BridgeHook) {
        super(webView, key, h5BridgeHook);
    }

    @Override
    public void handler(String data, CallBackFunction jsFunction) {
        // The hook is read before the switch, so the bridge must be built with one. Cache entries
        // are keyed by this id together with the page's key.
        String memberId = (String) mH5BridgeHook.getData(3).get("0");

        switch (jsApiName) {
            case SETTING_GET:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String key = jsonObject.getString("key");
                    // The empty string is passed as the default; bad JSON or a missing key gets an
                    // error reply.
                    String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.READ, null, String.class, memberId, key, "");
                    Map<String, String> parmas = new HashMap<>();
                    parmas.put("value",cache);
                    // The reply wraps the cached string itself and not the map built above.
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
            case SETTING_SET:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String key = jsonObject.getString("key");
                    // Only the pushSetting key is written and answered with success; any other key
                    // gets an error reply.
                    if ("pushSetting".equals(key)) {
                        // A missing value throws JSONException and gets the error reply; for other
                        // keys, value is never read.
                        Object value = jsonObject.get("value");
                        //value 有几种类型

                        if (value instanceof String) {
                            //直接赋值
                            String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.ADD, null, String.class, memberId, key, (String) value);
                        } else {
                            // Non-string values are stored as their text and also put in
                            // TmpStorage under the key. For example,
                            // {"key":"pushSetting","value":true} stores "true", and a value of
                            // {"a":1} stores {"a":1}.
                            String jsonString = value.toString();
                            TmpStorage.setHashMap(key,jsonString);
                            String cache = CacheApplication.getInstance().cache(CacheApplication.CacheType.MEMORY, CacheApplication.CacheMode.ADD, null, String.class, memberId, key, jsonString);
                        }
                        if (jsFunction != null) {
                            // Success is an empty response, and the stored value is not echoed
                            // back.
                            jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
                        }
                    } else if (jsFunction != null) {
                        jsFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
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
