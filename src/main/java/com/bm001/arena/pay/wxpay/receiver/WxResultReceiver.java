/*
 * Keeps one static callback shared by broadcast delivery and direct dispatch. Setting a new
 * callback replaces the old one, and results that arrive while none is set are dropped.
 */
package com.bm001.arena.pay.wxpay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bm001.arena.pay.wxpay.callback.WxResultCallback;

/**
 * 接收微信支付结果广播（com.bm001.arena.wxpayResult，extras 为 PayResp.toBundle 的内容），
 * 交给最近一次设置的回调。
 */
public class WxResultReceiver extends BroadcastReceiver {
    private static WxResultCallback sWxResultCallback;

    public static void setWxResultCallback(WxResultCallback callback) {
        sWxResultCallback = callback;
    }

    /** 把一次微信支付结果交给当前回调。 */
    public static void dispatch(Bundle result) {
        if (sWxResultCallback != null) {
            sWxResultCallback.callBack(result);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcast extras are passed on unchanged, in the same Bundle format PayCenter builds for
        // send failures.
        dispatch(intent.getExtras());
    }
}
