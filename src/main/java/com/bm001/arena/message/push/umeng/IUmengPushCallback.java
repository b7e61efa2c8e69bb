package com.bm001.arena.message.push.umeng;

import android.content.Context;

import com.bm001.arena.message.bean.StickBanner;

/**
 * 友盟推送回调
 */
public interface IUmengPushCallback {
    /**
     * 推送注册完成
     *
     * @param deviceToken 本设备的推送 token
     */
    void initFinish(String deviceToken);

    /**
     * 应用在运行时，用户点击了一条推送消息
     */
    void dealWithCustomAction(Context context, StickBanner stickBanner);
}
