/*
 * Keeps the signed-in user in one eagerly created, process-wide instance, alongside public static
 * URL and environment fields that other code assigns. setUserInfo is the only writer of the cached
 * id and name: it copies them from the given UserInfo or clears them. The getters turn a null or
 * empty value into "", so callers always get a string.
 */
package com.bm001.arena.android.config.net.user;

import android.text.TextUtils;

import com.bm001.arena.android.config.net.user.aren.UserInfo;

/**
 * <p>desc:
 * 用来记录用户信息
 *
 */
public class AndroidBusApplication {
    public static String UPLOAD_IMG;
    public static String PERSONHOME;
    public static String TOPICHOME;
    public static String QADETAILURL;
    public static String DYNAMICDETAIL;
    public static String COMPANYHOME;
    public static String WX_EXTERNAL_URL;
    public static String GROW_SHARE_URL;
    public static boolean isProductionEnv;
    /**
     * 最小封面
     */
    public static final long MIN_CARD_PHOTO_RATIO = 160000;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AndroidBusApplication mAndroidBusApplication = new AndroidBusApplication();
    /**
     * 用户id
     */
    private String mUserId;
    private UserInfo mUserInfo;

    /**
     * 用户名
     */
    private String mUserName;

    public static AndroidBusApplication getInstance() {
        return mAndroidBusApplication;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        // Passing null clears the user: the UserInfo, id and name all become null together, and
        // the getters then return "".
        if(userInfo == null){
            mUserId = null;
            mUserName = null;
        }else {
            mUserId = userInfo.userId;
            mUserName = userInfo.name;
        }
    }

    public UserInfo getUserInfo(){
        return mUserInfo;
    }

    public String getUserId() {
        return TextUtils.isEmpty(mUserId) ? "" : mUserId;
    }

    public String getUserName() {
        return TextUtils.isEmpty(mUserName) ? "" : mUserName;
    }
}
