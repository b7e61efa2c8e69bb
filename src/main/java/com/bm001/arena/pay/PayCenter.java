/*
 * Starts WeChat or Alipay payments through their SDKs and routes the results back. WeChat results
 * go through WxResultReceiver.dispatch to whichever callback was last registered there, including
 * a locally built failure when the request cannot be sent. That callback should therefore be set
 * before wechatPay runs. Alipay runs on a background thread and posts its AlipayResult to the
 * listener on the main thread.
 */
package com.bm001.arena.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bm001.arena.pay.wxpay.bean.AlipayResult;
import com.bm001.arena.pay.wxpay.bean.WechatPayInfo;
import com.bm001.arena.pay.wxpay.receiver.WxResultReceiver;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付入口：微信支付、支付宝支付都经各自的 SDK 发起。
 * 微信的结果（PayResp 的 Bundle）经 WxResultReceiver 交给调用方设置的回调；支付宝的结果在主线程交给监听。
 */
public class PayCenter {

    public interface AlipayResultListener {
        void handler(AlipayResult alipayResult);
    }

    /**
     * 调起微信支付。微信未安装或请求发不出去时，以 SDK 的 ERR_SENT_FAILED 结果回给调用方。
     */
    public static void wechatPay(Activity activity, WechatPayInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.getAppid());
        api.registerApp(info.getAppid());

        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();

        // sendReq is tried only when WeChat is installed. Both failure paths build a PayResp with
        // ERR_SENT_FAILED and the same prepayId, so the callback gets the same Bundle shape as a
        // real result.
        boolean installed = api.isWXAppInstalled();
        if (installed && api.sendReq(req)) {
            // 结果由微信回到支付结果页，再经广播交给 WxResultReceiver
            return;
        }
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        resp.errStr = installed ? "微信支付请求发送失败" : "未安装微信";
        resp.prepayId = req.prepayId;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WxResultReceiver.dispatch(bundle);
    }

    /**
     * 调起支付宝支付。payV2 会阻塞，放在子线程执行，结果回到主线程。
     */
    public static void alipay(final String payInfo, final Activity activity, final AlipayResultListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, and its true flag asks the SDK to show
                // its loading UI.
                final AlipayResult result = new AlipayResult(new PayTask(activity).payV2(payInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.handler(result);
                    }
                });
            }
        }).start();
    }
}
