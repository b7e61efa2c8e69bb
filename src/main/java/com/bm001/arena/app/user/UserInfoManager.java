/*
 * Holds the logged-in user's profile in memory and mirrors it to the SP cache as fastjson text, so
 * init or checkUserInfo can restore it later. Profile changes go through refreshUserInfo, which
 * first updates the held id, name and avatar plus UMeng and AndroidBusApplication, then rewrites
 * the stored JSON. The main shop is kept only in the SP cache as Gson JSON and can be refetched on
 * a background pool. The nested AuthInfo keeps tokens in static fields that reload lazily from the
 * cache when empty.
 */
package com.bm001.arena.app.user;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.JiaZhenJiaConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.android.config.net.user.AndroidBusApplication;
import com.bm001.arena.android.config.net.user.aren.MainShop;
import com.bm001.arena.android.config.net.user.aren.UserInfo;
import com.bm001.arena.basis.ArenaBaseConstant;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.sdk.umeng.analytics.UMengManager;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class UserInfoManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UserInfoManager mUserInfoManager = new UserInfoManager();
    private UserInfo mUserInfo;
    private String mUserId;
    private String mUserName;
    private String mUserAvatar;

    private UserInfoManager() {

    }

    public static UserInfoManager getInstance() {
        return mUserInfoManager;
    }

    /**
     * mUserInfo must already be set, after init or login. The avatar is written into the profile
     * and persisted through refreshUserInfo.
     */
    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
        mUserInfo.photo = userAvatar;
        refreshUserInfo(mUserInfo);
    }


    public String getUserAvatar() {
        if (TextUtils.isEmpty(mUserAvatar)) {
            return "";
        }
        return mUserAvatar;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The flag is not consulted. With no profile in memory, each call parses the cached JSON into
     * a new object without storing it, so changes to the result are not kept. Returns null when
     * neither exists.
     */
    public UserInfo getUserInfo(boolean needLoadFromSp) {
        if (mUserInfo == null) {
            String temp = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.USER_INFO, String.class, "");
            if (!TextUtils.isEmpty(temp)) {
                return JSON.parseObject(temp, UserInfo.class);
            }
        }
        return mUserInfo;
    }

    /**
     * Like getUserName and getUserAvatar, this returns an empty string rather than null before a
     * profile is configured.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(mUserId)) {
            return "";
        }
        return mUserId;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(mUserName)) {
            return "";
        }
        return mUserName;
    }

    /**
     * For the JZJ build with no company id, a non-empty debugCompanyId from the cache is copied
     * into ConfigConstant once, so later calls return it directly. Otherwise the current value,
     * possibly empty, is returned.
     */
    public static String getCompanyId() {
        if (ConfigConstant.getInstance().isBm001JZJApp() && TextUtils.isEmpty(ConfigConstant.getInstance().mCompanyId)) {
            String debugCompanyid = CacheApplication.getInstance().readSpCache("debugCompanyId", String.class, "");
            if (!TextUtils.isEmpty(debugCompanyid)) {
                ConfigConstant.getInstance().mCompanyId = debugCompanyid;
            }
        }
        return ConfigConstant.getInstance().mCompanyId;
    }

    /**
     * 初始化获取 user_info , 放置crash中使用
     */
    public void init() {
        // Restores the profile from the cache. It sets the crash report user id and configures the
        // in-memory fields, then adds the channel and persists again.
        String temp = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.USER_INFO, String.class, "");
        if (!TextUtils.isEmpty(temp)) {
            mUserInfo = JSON.parseObject(temp, UserInfo.class);
            if (mUserInfo != null) {
                CrashReport.setUserId(mUserInfo.userId);
                config(mUserInfo);
                // If reading the channel throws, the exception is swallowed, and the profile stays
                // configured but is not rewritten.
                try {
                    mUserInfo.channel = AppUtils.getMeta(UIUtils.getContext()).getString("UMENG_CHANNEL");
                    refreshUserInfo(mUserInfo);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Removes the stored profile and main shop and resets the in-memory fields. The AuthInfo
     * tokens are left unchanged.
     */
    public void clearUserInfo() {
        CacheApplication.getInstance().deleteSpCache(JiaZhenJiaConstant.USER_INFO, false);
        CacheApplication.getInstance().deleteSpCache("mainShop", false);
        mUserInfo = null;
        mUserId = null;
        mUserName = null;
        mUserAvatar = null;
    }

    /**
     * Tags crash reports with the user id and fills the channel from app meta-data, ignoring
     * failures. It then configures and persists the profile.
     */
    public void loginSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            CrashReport.setUserId(userInfo.userId);
        }
        try {
            userInfo.channel = AppUtils.getMeta(UIUtils.getContext()).getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        refreshUserInfo(userInfo);
    }

    /**
     * config runs before the write, so the in-memory fields change first. The whole profile is
     * then stored as fastjson text under USER_INFO.
     */
    public void refreshUserInfo(UserInfo userInfo) {
        config(userInfo);
        CacheApplication.getInstance().refreshSpCache(JiaZhenJiaConstant.USER_INFO, String.class, JSON.toJSONString(userInfo), true);
    }

    /**
     * The argument must be non-null. The same object becomes the held profile.
     */
    private void config(UserInfo userInfo) {
        mUserId = userInfo.userId;
        mUserName = userInfo.name;
        mUserAvatar = userInfo.photo;
        mUserInfo = userInfo;
        UMengManager.getInstance().setUserId(mUserId);
        UMengManager.getInstance().setUserName(mUserName);
        AndroidBusApplication.getInstance().setUserInfo(userInfo);
    }

    public void setUserMainShop(MainShop mainShop) {
        CacheApplication.getInstance().addSpCache("mainShop", String.class, GsonHelper.getInstance().toJson(mainShop), true);
    }

    /**
     * The callback must be non-null because it is the lock object. With a cached shop and no
     * refresh, the callback runs at once on the calling thread. Otherwise the shop is fetched on
     * the long pool and stored, and the callback then runs on the main thread. If the response or
     * its data is null, the callback never runs. The lock covers only the decision and scheduling,
     * not the fetch.
     */
    public void getUserMainShop(boolean needRefresh, Runnable callback) {
        synchronized (callback) {
            if (getUserMainShop() == null || needRefresh) {
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BizNetworkHelp biz = BizNetworkHelp.getInstance();
                        SimpleResponseData response = biz.postHttp(BasisConfigConstant.SERVER_URL + "/b/shop/query", MainShop.class);
                        if (response != null && response.data != null) {
                            MainShop shop = (MainShop) response.data;
                            // For the Ehome build, the response's id and name are copied into
                            // shopCode and shopName, which BMModuleHook reads for user info.
                            if (ConfigConstant.isEhomeApp()) {
                                shop.setShopCode(shop.id);
                                shop.setShopName(shop.name);
                            }
                            UserInfoManager.getInstance().setUserMainShop(shop);
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.run();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    /**
     * Parses the stored Gson JSON on each call and returns null when nothing is cached.
     */
    public MainShop getUserMainShop() {
        String temp = CacheApplication.getInstance().readSpCache("mainShop", String.class, "");
        if (!TextUtils.isEmpty(temp)) {
            return GsonHelper.getInstance().fromJson(temp, MainShop.class);
        }
        return null;
    }

    public void queryUserDetail() {
        queryAuntCallName(null);
    }

    /**
     * Runs on the long pool. auntCallName is set to the value's string form and persisted only
     * when the response data is a Map with a "value" key and a profile is in memory. Only in that
     * case does the callback run, on the main thread.
     */
    public void queryAuntCallName(Runnable callbcak) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BizNetworkHelp biz = BizNetworkHelp.getInstance();
                SimpleResponseData response = biz.postHttp(BasisConfigConstant.SERVER_URL + "/core/systemconfig/auntCallName", new HashMap<>());
                if (response != null && response.data != null && response.data instanceof Map) {

                    Map data = (Map) response.data;

                    if (data.containsKey("value")) {
                        if (mUserInfo != null) {
                            mUserInfo.auntCallName = data.get("value").toString();
                            //本地刷
                            refreshUserInfo(mUserInfo);

                            if (callbcak != null) {

                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callbcak != null) {
                                            callbcak.run();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测userInfo是否为空，为空时执行回调
     */
    public void checkUserInfo(Runnable callback) {
        // Tries to restore from the cache first, so the callback runs only when no profile exists
        // in memory or in the cache.
        if (mUserInfo == null) {
            init();
        }
        if (mUserInfo == null && callback != null) {
            callback.run();
        }
    }

    /**
     * Each token lives in a static field and in the SP cache. The getters treat an empty field as
     * not loaded and reread the cache, so an empty stored value is reread on every call.
     */
    public static class AuthInfo {
        private static volatile String TOKEN = "";
        private static String TOKEN_YX = "";
        private static String USER_ID_YX = "";
        private static String USER_UM_DEVICE_TOKEN = "";

        /**
         * Also copies the token into BizNetworkHelp.TOKEN, so network requests pick it up without
         * calling getToken.
         */
        public static void setToken(String token) {
            Log.i("SERVER_URL", "setToken---");
            TOKEN = token;
            BizNetworkHelp.TOKEN = token;
            CacheApplication.getInstance().refreshSpCache(ArenaBaseConstant.TOKEN, String.class, token, true);
        }

        public static String getToken() {
            if (TextUtils.isEmpty(TOKEN)) {
                TOKEN = CacheApplication.getInstance().readSpCache(ArenaBaseConstant.TOKEN, String.class, "");
                Log.i("SERVER_URL", "getToken---");
            }
            return TOKEN;
        }

        public static void setUmDeviceToken(String token) {
            USER_UM_DEVICE_TOKEN = token;
            CacheApplication.getInstance().refreshSpCache(JiaZhenJiaConstant.USER_UM_DEVICE_TOKEN, String.class, token, true);
        }

        public static String getUmDeviceToken() {
            if (TextUtils.isEmpty(USER_UM_DEVICE_TOKEN)) {
                USER_UM_DEVICE_TOKEN = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.USER_UM_DEVICE_TOKEN, String.class, "");
            }
            return USER_UM_DEVICE_TOKEN;
        }

        public static void setYxToken(String tokenYx) {
            TOKEN_YX = tokenYx;
            CacheApplication.getInstance().refreshSpCache(JiaZhenJiaConstant.TOKEN_YX, String.class, tokenYx, true);
        }

        public static String getYxToken() {
            if (TextUtils.isEmpty(TOKEN_YX)) {
                TOKEN_YX = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.TOKEN_YX, String.class, "");
            }
            return TOKEN_YX;
        }

        public static void setAccid(String userIdYx) {
            USER_ID_YX = userIdYx;
            // 用户id对应的是account 云信属性
            CacheApplication.getInstance().refreshSpCache(JiaZhenJiaConstant.USER_ID_YX, String.class, userIdYx, true);
        }

        public static String getAccid() {
            if (TextUtils.isEmpty(USER_ID_YX)) {
                USER_ID_YX = CacheApplication.getInstance().readSpCache(JiaZhenJiaConstant.USER_ID_YX, String.class, "");
            }
            return USER_ID_YX;
        }
    }
}
