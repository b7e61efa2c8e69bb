/*
 * Starts WeChat or Alipay payments requested by the page and sends each outcome back as a
 * PayResult. The WeChat path checks the payment's app id against the built-in one, registers a
 * result callback on WxResultReceiver and hands off to PayCenter; its reply goes straight to that
 * call's callback. The Alipay path hands off to PayCenter and routes the result through
 * alihandler, which replies to mFunction, the callback of the latest pay call. Local failures
 * reply with a negative code from -9995 to -9999 and a fail status.
 */
package com.bm001.arena.h5.bridge.items;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.h5.bridge.BaseBridge;
import com.bm001.arena.h5.bridge.BridgeHandler;
import com.bm001.arena.h5.bridge.H5BridgeHelper;
import com.bm001.arena.h5.util.IH5BridgeHook;
import com.bm001.arena.h5.view.TbsBridgeWebView;
import com.bm001.arena.pay.PayCenter;
import com.bm001.arena.pay.bean.PayResult;
import com.bm001.arena.pay.wxpay.bean.AlipayResult;
import com.bm001.arena.pay.wxpay.bean.PayInfoBean;
import com.bm001.arena.pay.wxpay.bean.WechatPayInfo;
import com.bm001.arena.pay.wxpay.callback.WxResultCallback;
import com.bm001.arena.pay.wxpay.receiver.WxResultReceiver;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.widget.tbs.CallBackFunction;

import org.json.JSONObject;

public class PayBridge extends BaseBridge implements BridgeHandler {

    public static final String PAY_WXPAY = "arena.biz.pay.wxpay";

    public static final String ALI_PAY = "arena.biz.pay.alipay";

    //支付宝回调消息
    public int ALI_PAY_MSG = 0x12345678;

    private Activity mActivity;

    /**
     * Callback of the latest pay call. alihandler replies to it, so if calls overlap, an earlier
     * Alipay call's result goes to the newer caller.
     */
    private CallBackFunction mFunction;

    public PayBridge(TbsBridgeWebView webView) {
        super(webView);
    }

    public PayBridge(TbsBridgeWebView webView, String key) {
        super(webView, key);
    }

    public PayBridge(TbsBridgeWebView webView, String key, IH5BridgeHook h5BridgeHook) {
        super(webView, key, h5BridgeHook);
    }

    @Override
    public void handler(String data, CallBackFunction jsFunction) {
        switch (jsApiName) {
            case PAY_WXPAY:
                try {
                    mActivity = H5BridgeHelper.getActivity(mWebView);
                    mFunction = jsFunction;
                    Log.i("seven", data);
                    JSONObject jsonObject = new JSONObject(data);
                    // The WeChat parameters must sit in a nested payInfo object, which is
                    // reserialized and mapped onto WechatPayInfo. A missing payInfo or bad JSON
                    // throws, and the page gets -9997 with the exception message.
                    JSONObject payInfoJsonObj = jsonObject.getJSONObject("payInfo");
                    WechatPayInfo payInfoBean = GsonHelper.getInstance().fromJson(payInfoJsonObj.toString(), WechatPayInfo.class);
                    // The result callback is registered before the payment starts, so the result
                    // bundle is parsed and sent to this call's jsFunction.
                    WxResultReceiver.setWxResultCallback(new WxResultCallback() {
                        @Override
                        public void callBack(Bundle resultBundle) {
                            //微信支付回调返回
                            PayResult.invokeH5CallBack(PayResult.parseWXPayResult(resultBundle), jsFunction);
                        }
                    });
                    if (payInfoBean != null) {
                        ConfigConstant.getInstance();
                        // An app id that differs from BasisConfigConstant.mWxAppId replies -9999
                        // and no payment starts; a null bean replies -9998.
                        if (BasisConfigConstant.mWxAppId.equals(payInfoBean.getAppid())) {
                            PayCenter.wechatPay(mActivity, payInfoBean);
                        } else {
                            PayResult.invokeH5CallBack(new PayResult("-9999", "fail", "应用内置wx appid和支付参数传入的appid不一致"), jsFunction);
                        }

                    } else {
                        PayResult.invokeH5CallBack(new PayResult("-9998", "fail", "传入微信支付参数为空"), jsFunction);
                    }
                } catch (Exception e) {
                    PayResult.invokeH5CallBack(new PayResult("-9997", "fail", e.getMessage()), jsFunction);
                }
                break;
            case ALI_PAY:
                try {
                    mActivity = H5BridgeHelper.getActivity(mWebView);
                    mFunction = jsFunction;
                    Log.i("seven", data);
                    // Alipay maps the whole data onto PayInfoBean and passes only its payInfo
                    // string on. A null bean replies -9996, and any thrown exception replies
                    // -9995.
                    PayInfoBean payInfoBean = GsonHelper.getInstance().fromJson(data, PayInfoBean.class);
                    if (payInfoBean != null) {
                        PayCenter.alipay(payInfoBean.getPayInfo(), mActivity, new PayCenter.AlipayResultListener() {
                            @Override
                            public void handler(AlipayResult alipayResult) {
                                Log.d("支付宝支付结果",alipayResult.getResult());
                                // The result fields are copied into a Bundle and posted to
                                // alihandler, so the reply runs on the handler's thread rather
                                // than the listener's.
                                Message message = new Message();
                                message.what = ALI_PAY_MSG;
                                Bundle bundle = new Bundle();
                                bundle.putString("resultStatus", alipayResult.getResultStatus());
                                bundle.putString("result", alipayResult.getResult());
                                bundle.putString("memo", alipayResult.getMemo());
                                message.setData(bundle);
                                alihandler.sendMessage(message);
                            }
                        });
                    } else {
                        PayResult.invokeH5CallBack(new PayResult("-9996", "fail", "支付宝支付参数payInfo为空"), jsFunction);
                    }


                } catch (Exception e) {
                    PayResult.invokeH5CallBack(new PayResult("-9995", "fail", e.getMessage()), jsFunction);
                }
        }
    }

    /**
     * Built with the no-argument constructor, the handler is bound to the Looper of the thread
     * that creates PayBridge. A message with the ALI_PAY_MSG tag is parsed by PayResult and
     * replied to mFunction; it is dropped when mFunction is null.
     */
    private Handler alihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALI_PAY_MSG) {
                Bundle bundle = msg.getData();
                if (mFunction != null) {
                    //支付宝支付回调返回
                    PayResult.invokeH5CallBack(PayResult.parseAliPayResult(bundle), mFunction);
                }
            }
        }
    };
}
