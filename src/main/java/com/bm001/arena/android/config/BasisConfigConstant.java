/*
 * Holds app-wide configuration. Static environment state (production flag, server base addresses,
 * environment id) is shared by all instances, and per-instance settings are overwritten by
 * subclasses in their constructors. switchEnv rewrites the static addresses and id together.
 * getNetUrl and getRouteUrl read them on every call, so URLs built after a switch follow the new
 * environment. Connectivity lives in mIsNet and mNetType, and setNet notifies registered callbacks
 * when it flips.
 */
package com.bm001.arena.android.config;

import android.app.Activity;
import android.text.TextUtils;

import com.bm001.arena.android.config.net.NetUrlConfigKey;
import com.bm001.arena.android.config.net.status.NetworkStatusCallback;
import com.bm001.arena.android.config.net.user.NetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置常量类
 */
public abstract class BasisConfigConstant {

    //服务地址
    public static boolean isProductionEnv = true;
    /**
     * Static initializers run in declaration order, so isProductionEnv must stay above this line
     * and SERVER_URL above SERVER_FW_URL. Both are computed once at class load and later changed
     * only by switchEnv.
     */
    public static String SERVER_URL = (isProductionEnv ? "http://api.company.example" : "http://api-test.company.example");
    public static String SERVER_FW_URL = SERVER_URL + "/fw";
    public static String ONLINE_URL = "https://portal.company.example/";
    public static final String ENV_ID_RELEASE = "14";
    public static final String ENV_ID_GRAY = "18";
    public static final String ENV_ID_DEBUG = "16";

    /**
     * Starts as the release id in production and the debug id otherwise. switchEnv may later set
     * it to any non-empty id.
     */
    public static String ENV_ID_VALUE = (isProductionEnv ? ENV_ID_RELEASE : ENV_ID_DEBUG);
    public static final String BM001_LOG_TAG = "BM001_LOG";

    public static final String DEFAULT_COMPANY_ID = "G00001";   // 默认公司ID

    /**
     * Static, so every instance sees the same foreground activity. The setter stores whatever it
     * is given, null included.
     */
    protected static Activity mForegroundActivity = null;   // 当前界面的activity

    public boolean isBm001JZJApp() {
        return false;
    }

    public static class ProjectTag {
        public static final String ehome = "ehome_";
    }

    public static String mWxAppId = "";
    public static String mWxAppSecret = "";

    public String mUserServerProtocol = "https://pic.company.example/static-html/protocol-service.html";
    public String mPrivacyPolicy = "http://pic.company.example/static/agreement/privacy-text.html";
    /**
     * 在我页面点击vip，是否跳转vip功能购买容器
     */
    public boolean mMePageGotoVip = false;
    /**
     * 我的页面图标
     */
    public int mLogicIconId = 0;

    public boolean mNeedAutoUpdate = true;  // app是否需要自动更新

    public int mProjectId = 27; // 项目的projectid

    public String mRNModuleName = "JZPlus_RN";

    public String mCompanyId = "";    // 公司id

    public int mKeyId = 0; // 密钥id

    public String mMainThemeColor = "";

    /**
     * Maps request keys to paths without the host; getNetUrl prefixes the current SERVER_URL.
     */
    public Map<NetUrlConfigKey, String> mNetUrlConfig = new HashMap<NetUrlConfigKey, String>(20);

    //公钥
    public String mPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCTOkOuxtD9f9SBsFellDJr8JTIRgDbihOpNeSx51T90L6Uy9iRDt25Vfr3pDb7bvceOqBxRLVwRF3JB6ho53rhrtFlU5kyyjDOLNvkemffogmYu8mRJ/J74cPeI6PmX/ab6TtV5z5MLR+OxxT2Cl+XEMq4dT4vY2VXpF5o0JIYEQIDAQAB";

    public boolean mNeedIm = false; // 是否需要im
    public boolean mIsNet = true; // 是否联网
    public NetType mNetType = NetType.NONE; // 网络类型
    /**
     * Callbacks stay registered until a connectivity change notifies them. Single-use ones are
     * then removed.
     */
    private List<NetworkStatusCallback> mNetworkStatusCallbackList = new ArrayList<NetworkStatusCallback>(2); // 网络切换回调列表

    /**
     * 设置是否联网
     *
     * @param isNet
     */
    public void setNet(final boolean isNet) {
        // 通知所有网络切换回调
        if (mIsNet != isNet && mNetworkStatusCallbackList.size() != 0) {
            // Only runs when the flag really changes and callbacks exist. The list is rebuilt from
            // a copy, so single-use callbacks are dropped after this pass, even disabled ones that
            // were never notified. Reusable callbacks keep their order.
            List<NetworkStatusCallback> networkStatusCallbackList = new ArrayList<NetworkStatusCallback>(mNetworkStatusCallbackList.size());
            for (NetworkStatusCallback item : mNetworkStatusCallbackList) {
                if (item.isEnable()) {
                    // Gets the new flag plus the current mNetType, so a caller changing both
                    // should call setNetType first. mIsNet still holds the old value while
                    // callbacks run.
                    item.networkChange(isNet, mNetType);
                }
                if (!item.isSingleUse()) {
                    networkStatusCallbackList.add(item);
                }
            }
            mNetworkStatusCallbackList.clear();
            mNetworkStatusCallbackList.addAll(networkStatusCallbackList);
        }
        mIsNet = isNet;
    }

    /**
     * 设置网络类型
     *
     * @param netType
     */
    public void setNetType(NetType netType) {
        mNetType = netType;
    }

    /**
     * 是否需要上传app store
     */
    public boolean mNeedUploadAppStore = false;

    /**
     * 注册网络监听回调
     */
    public void registerNetworkStatusCallback(NetworkStatusCallback networkStatusCallback) {
        mNetworkStatusCallbackList.add(networkStatusCallback);
    }

    public static Activity getForegroundActivity() {
        return mForegroundActivity;
    }

    public static void setForegroundActivity(Activity activity) {
        BasisConfigConstant.mForegroundActivity = activity;
    }

    public static boolean isEhomeApp() {
        return true;
    }

    public static boolean checkProjectTag(String tag) {
        // True when tag is a prefix of the fixed string. Example: ProjectTag.ehome, "ehome_",
        // gives true, while "other_" gives false.
        return "ehome_ehome".startsWith(tag);
    }

    /**
     * 广播接收器动作
     */
    public class ReceiverAction {
        public static final String ACTION_RN_CALLBACK = "com.bm001.arena.rn.pg.bm.module.callbackReceiver";    // RN回调通知

        public static final String ACTION_RN_CALLBACK_DATA_SUCCESS = "success";     // RN回调的值 成功/失败
        public static final String ACTION_RN_CALLBACK_DATA_MESSAGE = "message";    // RN回调的值 错误
    }

    /**
     * 共享参数
     */
    public class SPKey {
        public static final String MESSAGE_GOTO_ROUTE_CONFIG_DATA = "messageGotoRouteConfig";    //消息跳转路由配置数据
        public static final String MAIN_SHOP = "mainShop";
        public static final String MINE_PAGE_CUSTOM_MODULE = "minePageCustomModule";
        public static final String WHITE_BG_COLOR_MODULE = "whiteBgColorModule";
        public static final String CRASH_KEY = "crash_key";
        public static final String OFF_LINE_PUSH_MESSAGE = "offLinePushMessage";
        public static final String DEBUG_COMPANY_ID = "debugCompanyId";
        public static final String H5_ROUTE_CONFIG = "h5RouteConfig";
    }

    /**
     * sharpreference存储Key
     */
    public class DBKey {
        //地址查询后的结果key
        public static final String ADDRESS_DATA_KEY = "addressData";
    }

    public static class ActivityRequest {
        public static final String REQUEST_CODE_KEY = "reqeustCode";
        /**
         * 通知RN需要参数的请求编码
         */
        public static final int REQUEST_CODE_OPEN_RN_NEED_RETURN_PARAM = 101;

        public static final String RESPONSE_DATA_OPEN_RN_NEED_RETURN_PARAM = "rnReturnParam";
    }


    public static class ResponseStatus {
        public static final String SUCCESS = "ok";    // 请求成功返回的success值
        public static final String FAIL = "fail";   // 请求失败返回的success值

    }

    /**
     * 切换当前系统环境
     *
     * @param envId
     */
    public void switchEnv(String envId) {
        if (TextUtils.isEmpty(envId)) {
            return;
        }

        // Only the release id 14 and the gray id 18 count as production. 16, or any other
        // non-empty id, selects the test server.
        isProductionEnv = ENV_ID_RELEASE.equals(envId) || ENV_ID_GRAY.equals(envId);
        SERVER_URL = isProductionEnv ? "http://api.company.example" : "http://api-test.company.example";
        SERVER_FW_URL = SERVER_URL + "/fw";

        // Stored exactly as given, even if it matches none of the three constants, and later sent
        // as eid by getRouteUrl.
        ENV_ID_VALUE = envId;

        // Cleared together with the environment so RouteUrl no longer holds a value set under the
        // old one.
        RouteUrl = null;

    }

    /**
     * 线上地图路径
     */
    public static String RouteUrl;

    /**
     * @param projectId 项目的project id, 不同项目的id不同
     * @return 获取地图的Url，
     */
    public static String getRouteUrl(int projectId) {
        // Built fresh on each call from ENV_ID_VALUE, and a projectId of 0 falls back to 27.
        // Example: with env 14 and projectId 0 the query ends eid=14&pid=27&sv=10.
        return "https://portal.company.example/" + "api/map?platform=android" + "&category=1" + "&eid=" + ENV_ID_VALUE + "&pid=" + (projectId == 0 ? 27 : projectId) + "&sv" + "=" + 10;
    }

    public String getNetUrl(NetUrlConfigKey netUrlConfigKey) {
        // An unmapped key yields an empty string, not null. Example: article_query_article maps to
        // /b/article/queryDetail, which is appended to the current SERVER_URL.
        return mNetUrlConfig.containsKey(netUrlConfigKey) ? (SERVER_URL + mNetUrlConfig.get(netUrlConfigKey)) : "";
    }
}
