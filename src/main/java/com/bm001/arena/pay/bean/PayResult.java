/*
 * Turns WeChat and Alipay outcomes into one status, result and memo triple and reports it to an H5
 * callback. WeChat success is mapped onto status 9000, so invokeH5CallBack tests a single code for
 * both channels.
 */
package com.bm001.arena.pay.bean;

import android.os.Bundle;

import com.bm001.arena.pub.CallBackResponseGenerator;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.widget.tbs.CallBackFunction;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * 支付结果，沿用支付宝的写法：resultStatus 为 "9000" 表示支付成功。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String resultStatus, String result, String memo) {
        this.resultStatus = resultStatus;
        this.result = result;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * 微信支付结果（PayResp.toBundle 的内容）：成功为 "9000"，否则 resultStatus 为微信的 errCode。
     */
    public static PayResult parseWXPayResult(Bundle bundle) {
        PayResp resp = new PayResp(bundle);
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // For example, errCode -1 gives status "-1", result fail and memo errStr, while ERR_OK
        // gives "9000" and success.
        return new PayResult(ok ? "9000" : String.valueOf(resp.errCode), ok ? "success" : "fail", resp.errStr);
    }

    /** 支付宝支付结果，键为 resultStatus / result / memo。 */
    public static PayResult parseAliPayResult(Bundle bundle) {
        // A missing key leaves its field null; a null status then takes the error branch of
        // invokeH5CallBack.
        return new PayResult(bundle.getString("resultStatus"), bundle.getString("result"), bundle.getString("memo"));
    }

    /** 回给 H5：成功走 success，其他都走 error，data 都是结果的 JSON。 */
    public static void invokeH5CallBack(PayResult payResult, CallBackFunction function) {
        if ("9000".equals(payResult.resultStatus)) {
            // The success path passes the object itself, while the error path passes its Gson JSON
            // string.
            function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(payResult));
        } else {
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(GsonHelper.getInstance().toJson(payResult)));
        }
    }
}
