/*
 * Answers the device-related JS APIs. The API name given at construction selects what handler
 * returns: a random UUID, screen and bar sizes, or user data from the host hook. Each call stores
 * its callback, so invokeCallBack can later send a Bundle back to the most recent caller as a JSON
 * success response.
 */
package com.bm001.arena.h5.bridge.items;

import android.app.Activity;
import android.os.Bundle;

import com.bm001.arena.h5.bean.BaseBridgeBean;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.H5BridgeHelper;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.pub.error.ErrorCode;
import com.bm001.arena.util.ScreenUtils;
import com.bm001.arena.widget.tbs.CallBackFunction;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBridge extends BaseBridge implements BridgeHandler {

    public static final String GET_UUID = "arena.device.base.getUUID";
    public static final String GET_DEVICE = "arena.device.base.getDeviceData";
    public static final String GET_USER_INFO = "arena.device.base.getUserInfo";

    /**
     * Holds the callback of the latest handler call, so that invokeCallBack replies to that
     * caller.
     */
    private CallBackFunction callBackFunction;

    public DeviceBridge (TbsBridgeWebView webView) {
        super(webView);
    }

    public DeviceBridge (TbsBridgeWebView webView , String jsApiName) {
        super(webView , jsApiName);
    }

    public DeviceBridge (TbsBridgeWebView webView , String jsApiName , IH5BridgeHook iH5BridgeHook) {
        super(webView , jsApiName , iH5BridgeHook);
    }

    @Override
    public void handler(String data , CallBackFunction function) {
        callBackFunction = function;
        switch (jsApiName) {
            case GET_UUID:
                try {
                    // A new random value on every call, not a stable device id.
                    String uniqueId = UUID.randomUUID().toString();
                    function.onCallBack(CallBackResponseGenerator.getInstance().getSuccess(uniqueId));
                } catch (Exception e) {
                    // Any failure is reported as DEFAULT_ERROR instead of leaving the JS call
                    // unanswered.
                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(
                            ErrorCode.DEFAULT_ERROR
                    ));
                }
                break;
            case GET_DEVICE:
                Activity activity = H5BridgeHelper.getActivity(mWebView);
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int screenHeight = ScreenUtils.getScreenHeight(activity);

                int statusBarHeights = ScreenUtils.getStatusHeight(activity);
                int navBarHeights = ScreenUtils.getNavBarHeight(activity);

                // Each size is sent as a string, not a number.
                Map map = new HashMap();
                map.put("screenWidth" , screenWidth + "");
                map.put("screenHeight" , screenHeight + "");
                map.put("statusBarHeights" , statusBarHeights + "");
                map.put("navigationBarHeight" , navBarHeights + "");
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(map));
                break;
            case GET_USER_INFO:
                // 获取当前用户信息
                Object userData = mH5BridgeHook.getData(1).get("0");
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(userData));
                break;
            default:
        }

    }


    public void invokeCallBack(Bundle data) {
        // Does nothing before any handler call or without data.
        if (callBackFunction == null || data == null) {
            return;
        }

        // 获取 key 的集合
        Set<String> keySet = data.keySet();
        HashMap<String, String> map = new HashMap<>();
        // 创建 JSONObject 类
        JSONObject jsonObj = new JSONObject();

        // 循环 Set 集合
        for (String key : keySet) {
            // 用 key 取出 bundle 中的 value
            String value = data.getString(key);
            // 将 key 和 value 复制到 JSONObject 中
            try {
                jsonObj.put(key, value);
            } catch (JSONException e) {
                // 抛出异常后不处理
            }
        }

        // The JSON object is passed as a string to getSuccess, not as an object.
        String success = CallBackResponseGenerator.getInstance().getSuccess(jsonObj.toString());

        callBackFunction.onCallBack(success);
    }


    /**
     * 查询到的uuid
     */
    private class UUIDBean extends BaseBridgeBean {
        private String uuid;

        public UUIDBean (String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
