/*
 * Exposes a React Native module named "pay" that starts Alipay or WeChat payments through
 * PayCenter and answers the caller's callback when a result arrives. Each method checks its input
 * and answers an error PayResult map when something is missing. Otherwise it hands the payment to
 * PayCenter with a listener that later maps the outcome onto the callback. Success goes in the
 * second argument and failure in the first.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.pay.PayCenter;
import com.bm001.arena.pay.bean.PayResult;
import com.bm001.arena.pay.wxpay.bean.AlipayResult;
import com.bm001.arena.pay.wxpay.bean.WechatPayInfo;
import com.bm001.arena.pay.wxpay.callback.WxResultCallback;
import com.bm001.arena.pay.wxpay.receiver.WxResultReceiver;
import com.bm001.arena.rn.util.ReactCommon;
import com.bm001.arena.util.GsonHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Holds the callback of the latest pay call; each call overwrites it.
     */
    private Callback mCallBack;

    /**
     * WeChat SDK client, created anew by each wxpay call with the app id taken from the payment
     * info.
     */
    IWXAPI wxAPI;

    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    @ReactMethod
    public void alipay(ReadableMap info, final Callback callback) {
        // Falls back to the foreground activity when the bridge has no current one.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            activity = ArenaBaseActivity.getForegroundActivity();
        }
        mCallBack = callback;
        if (info != null && info.hasKey("payInfo")) {
            // For Alipay, payInfo is a string and is passed unchanged to PayCenter.
            String payInfo = info.getString("payInfo");

            PayCenter.alipay(payInfo, activity, new PayCenter.AlipayResultListener() {
                @Override
                public void handler(AlipayResult alipayResult) {
                    Log.d("支付宝支付结果", alipayResult.getResult());
                    PayResult payResult = new PayResult(alipayResult.getResultStatus(), alipayResult.getResult(), alipayResult.getMemo());
                    // Only status "9000" counts as success. In that case the result text is
                    // replaced by "success" before the PayResult is converted to a map.
                    if ("9000".equals(payResult.getResultStatus())) {
                        payResult.setResult("success");
                        callback.invoke(null, ReactCommon.convertObjectToWritableMap(payResult));
                    } else {
                        WritableMap writableResult = ReactCommon.convertObjectToWritableMap(payResult);
                        callback.invoke(writableResult, null);
                    }
                }
            });
        } else {
            // Without payInfo the caller gets an error map with status "-9995", and no payment
            // starts.
            PayResult payResult = new PayResult("-9995", "fail", "支付参数为空");
            if (callback != null) {
                callback.invoke(ReactCommon.convertObjectToWritableMap(payResult), null);
            }
        }
    }

    /**
     * Unlike alipay, this does not pay without a current activity; it answers an error then.
     */
    @ReactMethod
    public void wxpay(ReadableMap info, final Callback callback) {
        Log.i("pay", "pay-wxpay");
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            if (callback != null) {
                callback.invoke(ReactCommon.convertObjectToWritableMap(new PayResult("-9997", "fail", "当前页面不存在")), null);
            }
            return;
        }
        mCallBack = callback;

        if (info != null && info.hasKey("payInfo")) {
            // Here payInfo is a map, unlike the alipay string. It is turned into JSON text and
            // then read by Gson into a WechatPayInfo.
            String wxInfo = ReactCommon.convertReadableToJsonObject(info.getMap("payInfo")).toString();

            WechatPayInfo wechatPayInfo = GsonHelper.getInstance().fromJson(wxInfo, WechatPayInfo.class);

            if (wechatPayInfo != null) {
                String appId = wechatPayInfo.getAppid();
                wxAPI = WXAPIFactory.createWXAPI(activity, appId, false);
                // The app id is registered with the SDK before the payment is sent.
                wxAPI.registerApp(appId);

                // The listener is set before the payment starts, so it is in place when WeChat
                // answers. The Bundle is parsed into a PayResult, and status "9000" again marks
                // success.
                WxResultReceiver.setWxResultCallback(new WxResultCallback() {
                    @Override
                    public void callBack(Bundle b) {
                        PayResult payResult = PayResult.parseWXPayResult(b);
                        if ("9000".equals(payResult.getResultStatus())) {
                            callback.invoke(null, ReactCommon.convertObjectToWritableMap(payResult));
                        } else {
                            callback.invoke(ReactCommon.convertObjectToWritableMap(payResult), null);
                        }
                    }
                });
                PayCenter.wechatPay(getCurrentActivity(), wechatPayInfo);
            }
        } else {
            // Without payInfo the caller gets status "-9998", and no payment starts.
            PayResult payResult = new PayResult("-9998", "fail", "传入微信支付参数为空");
            if (callback != null) {
                callback.invoke(ReactCommon.convertObjectToWritableMap(payResult), null);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "pay";
    }
}
