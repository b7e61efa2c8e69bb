/*
 * Bridges JavaScript to the WeChat and Alipay SDKs for payment and WeChat login, and turns each
 * SDK outcome into the settling of a React Native promise. WeChat calls need wechatRegister first,
 * because it creates the shared wxApi. wechatPay and wechatLogin store their promise in a field
 * and then send a request; the result comes back later, either through the WxResultReceiver
 * callback or through wxPayResuly and wxLoginResuly, which outside code reaches via the static
 * module field. Alipay runs the blocking PayTask on a new thread and passes its result map to a
 * Handler, which settles the promise.
 */
package com.bm001.arena.rn.pg.bmkit.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bm001.arena.pay.bean.PayResult;
import com.bm001.arena.pay.wxpay.callback.WxResultCallback;
import com.bm001.arena.pay.wxpay.receiver.WxResultReceiver;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import javax.annotation.Nonnull;

public class PayManager extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    /**
     * Static handle to the most recently built instance, so code with no reference can reach
     * wxPayResuly and wxLoginResuly; wxLoginResuly sets it back to null.
     */
    public static PayManager module;

    private IWXAPI wxApi;

    /**
     * Holds the pending login; a second wechatLogin before a reply overwrites it, so only the
     * latest promise is settled.
     */
    private Promise wxLoginPromise;

    /**
     * Holds the pending payment; it is overwritten by each wechatPay call that gets past the
     * guards.
     */
    private Promise wxPayPromise;

    /**
     * Replaced on each aliPay call; a Handler built with no arguments binds to the Looper of the
     * thread that creates it, so handleMessage runs there.
     */
    private Handler mHandler;

    public PayManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        module = this;
    }

    @ReactMethod
    public void wechatRegister(String appid) {
        // Must run before wechatPay or wechatLogin, which reject while wxApi is null; calling it
        // again replaces the instance.
        wxApi = WXAPIFactory.createWXAPI(reactContext, appid, true);
        wxApi.registerApp(appid);
    }

    @ReactMethod
    public void wechatPay(ReadableMap payInfo, Promise promise) {
        // Both guards reject before the promise is stored, so a rejected call leaves any pending
        // payment untouched.
        if (wxApi == null) {
            promise.reject("请先注册微信ID", "请先注册微信ID");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            promise.reject("未安装微信", "未安装微信");
            return;
        }
        // A status of 9000 becomes ERR_OK; any other status is parsed as an integer and goes
        // through the same mapping as an SDK response. A non-numeric status makes Integer.parseInt
        // throw inside this callback.
        WxResultReceiver.setWxResultCallback(new WxResultCallback() {
            @Override
            public void callBack(Bundle data) {
                PayResult payResult = PayResult.parseWXPayResult(data);
                int status = "9000".equals(payResult.getResultStatus()) ? BaseResp.ErrCode.ERR_OK : Integer.parseInt(payResult.getResultStatus());
                doWxPayResuly(status);
            }
        });
        // Stored before sendReq so that a response arriving by either path finds it.
        wxPayPromise = promise;
        String appId = payInfo.getString("appid");
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = payInfo.getString("partnerid");
        payReq.prepayId = payInfo.getString("prepayid");
        // The package field is named packageValue because package is a Java keyword.
        payReq.packageValue = payInfo.getString("package");
        payReq.nonceStr = payInfo.getString("noncestr");
        payReq.timeStamp = payInfo.getString("timestamp");
        payReq.sign = payInfo.getString("sign");
        wxApi.sendReq(payReq);
    }

    /**
     * Entry point for a WeChat response delivered from outside this module; it uses the same
     * error-code mapping as the receiver callback.
     */
    public void wxPayResuly(BaseResp resp) {
        doWxPayResuly(resp.errCode);
    }

    /**
     * Does nothing when no payment is pending. ERR_OK resolves, ERR_COMM rejects as a payment
     * error, and every other code, not only a cancel, rejects as a user cancel.
     */
    private void doWxPayResuly(int errCode) {
        if (wxPayPromise == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            wxPayPromise.resolve("支付成功");
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            wxPayPromise.reject("支付错误", "支付错误");
        } else {
            wxPayPromise.reject("用户取消支付", "用户取消支付");
        }
    }


    @ReactMethod
    public void aliPay(ReadableMap data,Promise promise) {


        // Resolves with the result string only when resultStatus is 9000; any other status rejects
        // with that same result string as the message.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Map<String, String> map =(Map<String,String>)msg.obj;
                if("9000".equals(map.get("resultStatus"))){
                    promise.resolve(map.get("result"));
                }else{
                    promise.reject("支付失败", map.get("result") );
                }

            }
        };


        // The payment string and activity are captured when the runnable is built, on the calling
        // thread, not when it runs.
        Runnable payRunnable = new Runnable() {
            private String payInfo = data.getString("payInfo");
            private Activity activity = getCurrentActivity();
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // payV2 blocks until the payment flow finishes, which is why it runs on its own
                // thread and reports back through the handler.
                Map<String, String> result = payTask.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 12;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @ReactMethod
    public void wechatLogin(Promise promise) {
        if (wxApi == null) {
            promise.reject("请先注册微信ID", "请先注册微信ID");
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            promise.reject("未安装微信", "未安装微信");
            return;
        }
        wxLoginPromise = promise;
        SendAuth.Req req = new SendAuth.Req();
        // WeChat echoes state back in resp.state, and wxLoginResuly returns it to JavaScript
        // together with the code.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxApi.sendReq(req);
    }

    /**
     * Resolves with a map of code and state on ERR_OK, rejects as a cancel on ERR_USER_CANCEL, and
     * treats every other code as a refusal.
     */
    public void wxLoginResuly(SendAuth.Resp resp) {
        if (wxLoginPromise == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WritableNativeMap writable = new WritableNativeMap();
            writable.putString("code", resp.code);
            writable.putString("state", resp.state);
            wxLoginPromise.resolve(writable);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            wxLoginPromise.reject("用户取消", "用户取消");
        } else {
            wxLoginPromise.reject("用户拒绝", "用户拒绝");
        }
        // After this, outside code can no longer reach this instance through module until the
        // module is built again.
        module = null;
    }


    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.PayManager.
        return "PayManager";
    }
}
