/*
 * Copies the three entries read from the map that payV2 returns; absent keys become null, and a
 * null map throws here.
 */
package com.bm001.arena.pay.wxpay.bean;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果。
 */
public class AlipayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
