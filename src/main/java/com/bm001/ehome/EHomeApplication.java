/*
 * Application entry point that sets up app-wide parameters, the React Native page opener, the
 * Agora live module and optional Tencent IM, and uploads the push device token. onCreate stores
 * the main activity class and the build settings before the base class starts up. The base class
 * later calls init with an init type. For the rn type, initRN starts Agora and IM, and a handler
 * is installed that routes each RN open request to RNActivity. clearCache and the device-token
 * upload both depend on ConfigConstant flags, such as mNeedIm and the app type, being set by then.
 */
package com.bm001.ehome;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.AppInitCallbackType;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.page.PageSwtichControl;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.rn.IOpenRNHander;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.StrUtils;

import io.agora.im.TencentImApplication;
import io.agora.openlive.AgoraApplication;
import io.agora.openlive.IAgoraApplicationHander;
import io.agora.openlive.IAgoraApplicationHanderCallback;

import java.util.HashMap;

public class EHomeApplication extends BasisAppApplication {

    @Override
    public void onCreate() {
        //设置跳转的主页类
        PageSwtichControl.mMainActivityClass = MainActivity.class;
        //初始化app参数
        initAppParams(
                BuildConfig.REAL_PACKAGE_NAME,
                BuildConfig.APP_MAIN_THEME_COLOR,
                BuildConfig.COMPANY_ID,
                BuildConfig.WX_APP_ID,
                BuildConfig.WX_APP_SECRET
        );
        // The main class and app parameters are assigned above so they are already in place when
        // the base class's startup runs.
        super.onCreate();
    }

    @Override
    public void init(AppInitCallbackType initType, Object... params) {
        // Only the rn init type is handled here; every other AppInitCallbackType falls through
        // with no effect.
        switch (initType) {
            case rn:
                initRN();
                RnApplication.getInstance().setOpenRNHander(new IOpenRNHander() {
                    @Override
                    public void openRN(String uri, String name) {
                        // The third argument passed to RNActivity.openRNPage is always an empty
                        // string.
                        RNActivity.openRNPage(uri, name, "");
                    }
                });
                break;
        }
    }

    private void initRN() {
        // Agora is always initialised, but Tencent IM starts only when ConfigConstant's mNeedIm
        // flag is on.
        initAgora();
        //启动IM服务
        if (ConfigConstant.getInstance().mNeedIm) {
            TencentImApplication.getInstance().init(this);
        }
    }

    private void initAgora() {
        AgoraApplication.getInstance().init(this, BasisConfigConstant.isProductionEnv, new IAgoraApplicationHander() {
            @Override
            public String handler(int cmdType, HashMap<String, Object> params, IAgoraApplicationHanderCallback handerCallback) {
                // Only command type 1 (a course-live query) is handled, by posting the params to
                // the server. Any other command type does nothing.
                if (cmdType == 1) {
                    BizNetworkHelp.getInstance().postAsyncHttp(ConfigConstant.SERVER_URL + "/b/courselive/query", params, new BizNetworkHelp.HttpCallBack() {
                        @Override
                        public void onSuccess(SimpleResponseData simpleResponseData) {
                            // A response with isSuccess() true passes its data to the callback. A
                            // business failure passes msg instead, and a network failure passes
                            // null, always with false as the first argument.
                            if (simpleResponseData.isSuccess()) {
                                if (handerCallback != null) {
                                    handerCallback.handlerCallback(true, simpleResponseData.data);
                                }
                            } else if (handerCallback != null) {
                                handerCallback.handlerCallback(false, simpleResponseData.msg);
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (handerCallback != null) {
                                handerCallback.handlerCallback(false, null);
                            }
                        }
                    });
                }
                // The handler always returns null synchronously, so callers get the query result
                // only through handerCallback, once the request completes.
                return null;
            }
        });
    }


    @Override
    public void clearCache() {
        // The base cache is cleared first. Any Throwable from the IM logout is then dropped, so
        // the clear does not fail because of IM.
        super.clearCache();
        //im登出
        try {
            if (ConfigConstant.getInstance().mNeedIm) {
                TencentImApplication.getInstance().logout();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void registerUser2UmDeviceToken(String deviceToken) {
        String token = UserInfoManager.AuthInfo.getToken();
        // An upload is sent only when the device token is non-empty and the user's auth token
        // passes StrUtils.isNotNull. The auth token only gates the request and is not added to the
        // params.
        if (!TextUtils.isEmpty(deviceToken)) {
            String registerURL = BasisConfigConstant.SERVER_URL + "/core/devicetoken/save";
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", deviceToken);
            params.put("osType", 2);
            // companyId is included only for apps that are not the Bm001 JZJ app. appFlag is 1 for
            // that app and 3 otherwise.
            if (!ConfigConstant.getInstance().isBm001JZJApp()) {
                params.put("companyId", ConfigConstant.getInstance().mCompanyId);
            }
            params.put("appFlag", ConfigConstant.getInstance().isBm001JZJApp() ? 1 : 3);
            params.put("umengChannel", AppUtils.getUmengChannel());
            if (StrUtils.isNotNull(token)) {
                BizNetworkHelp.getInstance().postAsyncHttp(registerURL, params, new BizNetworkHelp.HttpCallBack() {
                    @Override
                    public void onSuccess(SimpleResponseData data) {
                        if (data != null) {
                            // A non-null response is only logged as JSON, and failures are
                            // ignored, so a failed registration is not retried here.
                            Log.i("registerToken", JSON.toJSONString(data));
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

}
