/*
 * WeChat callback activity that handles one SDK intent per launch and then finishes right away. An
 * authorization response with ERR_OK starts a background job that trades the code for an openid
 * and token and fetches the user profile. That job then, on the main thread, closes the progress
 * dialog and opens the phone-binding page. Any other authorization result posts UnAuthEvent.
 * Because the activity finishes before the job completes, the job is static and uses only the
 * application context.
 */
package com.bm001.ehome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.app.page.BasisWxBindPhoneActivity;
import com.bm001.arena.app.page.UnAuthEvent;
import com.bm001.arena.app.page.bean.WxUserInfo;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.GsonHelper;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.bm001.ehome.page.WxBindPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 微信回调页（微信 SDK 按 包名.wxapi.WXEntryActivity 找它，各包的 WXEntryActivity 继承本类）。
 * 登录授权（SendAuth）成功：用 code 向微信换取 openid 与用户信息，再打开绑定手机号页；
 * 授权被拒、取消或换取失败：发出 {@link UnAuthEvent}，登录页关闭进度框
 */
public class EHomeWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String WX_USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        mWxApi = WXAPIFactory.createWXAPI(this, BasisConfigConstant.mWxAppId, false);
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled when
        // the activity is reused.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-authorization responses post nothing and only close the page.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                final String code = ((SendAuth.Resp) resp).code;
                // The two HTTP calls block, so they run on the long-task pool rather than on the
                // main thread.
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        openBindPhone(code);
                    }
                });
            } else {
                EventBus.getDefault().post(new UnAuthEvent());
            }
        }
        finish();
    }

    /**
     * 用授权 code 换 access_token 和 openid，再取微信用户信息，然后打开绑定手机号页
     */
    private static void openBindPhone(String code) {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("appid", BasisConfigConstant.mWxAppId);
        params.put("secret", BasisConfigConstant.mWxAppSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        JSONObject token = JSON.parseObject(get(WX_ACCESS_TOKEN_URL, params));
        String openId = token == null ? null : token.getString("openid");
        // If no openid comes back, the login is treated as unauthorized and the phone-binding step
        // is skipped.
        if (TextUtils.isEmpty(openId)) {
            EventBus.getDefault().post(new UnAuthEvent());
            return;
        }
        params.clear();
        // The second call uses the access_token from the first reply together with the openid.
        params.put("access_token", token.getString("access_token"));
        params.put("openid", openId);
        WxUserInfo user = GsonHelper.getInstance().fromJson(get(WX_USER_INFO_URL, params), WxUserInfo.class);
        final Intent intent = new Intent(UIUtils.getContext(), WxBindPhoneActivity.class);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BasisWxBindPhoneActivity.PARAM_OPEN_ID, openId);
        intent.putExtra(BasisWxBindPhoneActivity.PARAM_WX_USER_INFO, user);
        // Only success closes the progress dialog here; failure paths post UnAuthEvent and leave
        // closing it to the login screen.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                MessageManager.closeProgressDialog();
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    /**
     * GET 微信接口，返回应答文本，失败返回 null
     */
    private static String get(String url, HashMap<String, Object> params) {
        try {
            InputStream inputStream = BizNetworkHelp.getInstance().downloadHttp(url, params);
            // Reads the whole stream into bytes and decodes it as UTF-8. Any exception, including
            // network or decoding errors, is turned into null.
            return inputStream == null ? null : new String(FileUtil.streamToBytes(inputStream), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
