/*
 * Eagerly created singleton that holds the current user's id and name. Only setUserId reaches the
 * analytics SDK, by signing that account in.
 */
package com.bm001.arena.sdk.umeng.analytics;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计的账号信息：登录用户的 id 用于账号统计
 */
public class UMengManager {
    private static final UMengManager sInstance = new UMengManager();

    private String mUserId;
    private String mUserName;

    private UMengManager() {

    }

    public static UMengManager getInstance() {
        return sInstance;
    }

    /**
     * 设置当前用户id，非空时以该账号登录友盟统计
     */
    public void setUserId(String userId) {
        mUserId = userId;
        // A null or empty id is still stored but triggers no sign-in, and no sign-off either.
        if (!TextUtils.isEmpty(userId)) {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    /**
     * 设置当前用户名
     */
    public void setUserName(String userName) {
        mUserName = userName;
    }
}
