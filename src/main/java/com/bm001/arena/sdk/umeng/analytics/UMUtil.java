package com.bm001.arena.sdk.umeng.analytics;

import android.app.Application;
import android.content.Context;

import com.bm001.arena.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计的简单封装
 */
public class UMUtil {

    /**
     * 初始化友盟（渠道取清单 meta-data UMENG_CHANNEL）
     *
     * @param application   应用
     * @param appKey        友盟 appkey
     * @param messageSecret 友盟推送 secret
     */
    public static void init(Application application, String appKey, String messageSecret) {
        // Must run before the other MobclickAgent calls. The channel is read from manifest
        // meta-data, so builds differ only there.
        UMConfigure.init(application, appKey, AppUtils.getUmengChannel(), UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
    }

    /**
     * 页面可见时调用
     */
    public static void onResume(Context context) {
        // Pair each onResume with onPause on the same page, or page durations are recorded
        // wrongly.
        MobclickAgent.onResume(context);
    }

    /**
     * 页面离开时调用
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 上报事件
     *
     * @param eventId 事件id
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 上报带属性的事件
     *
     * @param eventId 事件id
     * @param map     事件属性
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // Attribute values must be strings.
        MobclickAgent.onEvent(context, eventId, map);
    }
}
