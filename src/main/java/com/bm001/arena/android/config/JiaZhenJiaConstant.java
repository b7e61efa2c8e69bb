package com.bm001.arena.android.config;

/**
 * 本地缓存（SharedPreferences）使用的key
 */
public class JiaZhenJiaConstant {
    /**
     * 引导页是否已展示
     */
    public static final String GUIDE_ONE = "guide_one";
    /**
     * 登录用户信息（json）
     */
    public static final String USER_INFO = "user_info";
    /**
     * 友盟推送的 deviceToken
     */
    public static final String USER_UM_DEVICE_TOKEN = "user_um_device_token";
    /**
     * 云信 token
     */
    public static final String TOKEN_YX = "token_yx";
    /**
     * 云信 accid
     */
    public static final String USER_ID_YX = "user_id_yx";
}
