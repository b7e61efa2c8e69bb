/*
 * Single-method callback that receives a WeChat pay result packed as a Bundle.
 */
package com.bm001.arena.pay.wxpay.callback;

import android.os.Bundle;

/**
 * 微信支付结果回调，参数为 PayResp.toBundle 的内容。
 */
public interface WxResultCallback {
    void callBack(Bundle resultBundle);
}
