/*
 * Holds one server-signed Alipay order string, readable through getPayInfo.
 */
package com.bm001.arena.pay.wxpay.bean;

/**
 * 支付宝支付参数：payInfo 为服务端签好的订单串。
 */
public class PayInfoBean {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
