/*
 * Handles the phone-binding step that follows a WeChat login. It validates the phone, asks the
 * server for an SMS code, then submits the phone, the code and the WeChat identity to a
 * phone-login endpoint. Both requests run off the main thread, and toasts and view changes are
 * made on the main thread. When sendCode succeeds it swaps the send label for the inherited
 * countdown. When doBinding succeeds it posts a WxLoginEvent carrying the login response on the
 * default EventBus and closes the screen, so a subscriber elsewhere finishes the login.
 */
package com.bm001.ehome.page;

import android.view.View;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.android.config.net.user.aren.LoginUserResponse;
import com.bm001.arena.app.page.BasisWxBindPhoneActivity;
import com.bm001.arena.app.page.WxLoginEvent;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.StrUtils;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WxBindPhoneActivity extends BasisWxBindPhoneActivity {

    @Override
    public void sendCode(String phone) {
        // An empty or invalid number stops here, before any analytics event or network call.
        if (StrUtils.isNull(phone) || !StrUtils.checkPhone(phone)) {
            UIUtils.showToastShort("请输入正确的手机号");
            return;
        }
        UMUtil.onEvent(this, "sendAuthenticationCode");

        Map<String, Object> param = new HashMap<>(2);
        param.put("keyId", ConfigConstant.getInstance().mKeyId);
        // The request carries only a key id and a value that LoginActivity.getSecret derives from
        // the phone, never the raw phone number.
        param.put("secret", LoginActivity.getSecret(phone));

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // The blocking post runs on a pooled worker thread, and the result is handed back
                // to the main thread below because views may only be touched there.
                SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/core/verify/appSend", param);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response produces no toast, and the send label stays visible so
                        // the user can try again.
                        if (simpleResponseData != null) {
                            if ("ok".equals(simpleResponseData.result)) {
                                // Hiding the send label while the inherited timer runs keeps the
                                // user from requesting another code during the wait.
                                WxBindPhoneActivity.this.mTvSmsCode.setVisibility(View.INVISIBLE);
                                WxBindPhoneActivity.this.mTvSmsCodeWait.setVisibility(View.VISIBLE);
                                WxBindPhoneActivity.this.myCountDownTimer.start();
                                UIUtils.showToastShort("验证已发送");
                            } else {
                                UIUtils.showToastShort(simpleResponseData.msg);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void doBinding(String phone, String code) {
        if (StrUtils.isNull(phone) || !StrUtils.checkPhone(phone)) {
            UIUtils.showToastShort("请输入正确的手机号");
            return;
        }
        if (StrUtils.isNull(code)) {
            UIUtils.showToastShort("请输入验证码");
            return;
        }

        UMUtil.onEvent(this, "bindWX");

        String url = BasisConfigConstant.SERVER_URL + "/core/oauth/phoneLogin";

        HashMap<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("verifychkcode", code);
        map.put("companyId", ConfigConstant.getInstance().mCompanyId);
        map.put("userType", "3");
        map.put("openId", openId);
        // If the channel lookup fails, only channelName is left out of the request, and binding
        // still goes ahead.
        try {
            map.put("channelName", AppUtils.getUmengChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The WeChat profile is attached only when both unionid and openid are present, while
        // openId above is always sent.
        if (wxUserInfo != null && StrUtils.isNotNull(wxUserInfo.getUnionid()) && StrUtils.isNotNull(wxUserInfo.getOpenid())) {
            map.put("wechatUserForm", wxUserInfo);
        }

        BizNetworkHelp.getInstance().postAsyncHttpJson(url, map, new BizNetworkHelp.NetworkCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The callback's response is parsed again from its string form into
                // LoginUserResponse.
                LoginUserResponse loginResponse = GsonHelper.getInstance().fromJson(response.toString(), LoginUserResponse.class);
                if ("ok".equals(loginResponse.getResult())) {
                    // Finishing right after posting leaves the logged-in user to the event
                    // subscriber rather than to this screen.
                    EventBus.getDefault().post(new WxLoginEvent(loginResponse));
                    WxBindPhoneActivity.this.finish();
                } else {
                    // The error toast goes through runOnUiThread so that it is shown from the main
                    // thread, whatever thread runs the callback.
                    WxBindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.showToastShort(loginResponse.getMsg());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object error) {
                // Network failures are logged and told to the user, who can tap bind again.
                LogUtils.e(error.toString());
                UIUtils.showToastShort("绑定失败，请检查网络后重试");
            }
        });
    }
}
