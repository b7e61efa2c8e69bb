/*
 * Calls the RN "pay" module's wxpay and alipay on an RN page where neither payment app is
 * installed. Both calls must come back unpaid, with a null result slot and a status in the error
 * slot. The two calls run one after the other, and the shadow clock is moved forward between them.
 */
package com.bm001.arena.rn.pg.bm.module;


import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.RecordingCallback;
import com.facebook.react.bridge.ReadableMap;

import host.RnPage;
import host.RnCalls;
import host.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The RN "pay" module on an RN page: with no WeChat or Alipay app to pay in, nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    private ReactContext rn;

    @Before
    public void rnPage() {
        RnPage.open("Test");
        rn = RnCalls.context();
    }

    @Test
    public void wxpayAndAlipayAnswerNotPaid() {
        RecordingCallback wx = new RecordingCallback();
        JavaModuleCaller.call(rn, "pay", "wxpay", JSON.parseObject("{\"payInfo\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}}"), wx);
        Wait.until(wx::isInvoked);
        assertNull(wx.getArgs()[1]);
        // A status of "-3" with the memo text is how this module reports that the app is missing.
        assertEquals("-3", ((ReadableMap) wx.getArgs()[0]).getString("resultStatus"));
        assertEquals("未安装微信", ((ReadableMap) wx.getArgs()[0]).getString("memo"));

        // a phone is on for longer than the SDK's 3 s between two payments
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        RecordingCallback ali = new RecordingCallback();
        JavaModuleCaller.call(rn, "pay", "alipay", JSON.parseObject("{\"payInfo\":\"app_id=1&biz_content=x\"}"), ali);
        Wait.until(ali::isInvoked);
        assertNull(ali.getArgs()[1]);
        // The test treats "9000" as the paid status, so any other value passes.
        assertNotEquals("9000", ((ReadableMap) ali.getArgs()[0]).getString("resultStatus"));
    }
}
