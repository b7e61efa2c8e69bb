/*
 * Abstract login screen: a subclass supplies the layout and the actual code-sending, password,
 * phone-plus-code and forgot-password steps, while this base wires the views, handles every click,
 * toggles between SMS-code and password modes and starts WeChat authorization. Responses handed to
 * afterLoginSuccess, including WeChat results delivered as a WxLoginEvent, go through
 * doLoginSuccess, afterLogin and gotoNext, which store the token and user data and then switch
 * pages. onCreate must run the layout, view lookup and WeChat registration in that order, and it
 * registers with EventBus; onDestroy undoes this.
 */
package com.bm001.arena.app.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.android.config.net.user.aren.LoginUserResponse;
import com.bm001.arena.android.config.net.user.aren.UserInfo;
import com.bm001.arena.app.BasisAppApplication;
import com.bm001.arena.app.page.bean.LoginData;
import com.bm001.arena.app.page.bean.LoginDataUser;
import com.bm001.arena.app.user.UserInfoManager;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.StrUtils;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasisLoginActivity extends ArenaBaseActivity implements View.OnClickListener {
    protected EditText login_phone_et;
    protected TextView getSmsCode;
    protected TextView getSmsCodeWait;
    protected EditText smsCode;
    protected TextView loginBtn;
    protected View loginProtocol;
    protected View loginProtocolPri;
    protected View loginWx;
    protected View mRlPasswordContainer;
    protected View mRlCodeContainer;
    protected EditText mEtPwd;
    protected EditText mEtPhone;
    /**
     * Its view tag holds a Boolean: false means SMS-code mode, true means password mode. onClick
     * casts the tag directly, so it must be set before any click.
     */
    protected TextView mTvLoginTypeSwitch;
    private View mTvForgetPwd;
    /**
     * Created once in registToWX during onCreate; wxLogin dereferences it without a null check.
     */
    protected IWXAPI mWxApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this,
                ConfigConstant.getInstance().isBm001JZJApp() ? Color.parseColor(ConfigConstant.getInstance().mMainThemeColor) : Color.WHITE, true);

        // The subclass layout must be in place before initLoginView looks up views, and registToWX
        // must run before any tap on the WeChat button can reach wxLogin.
        setContentView(getLogicPageLayout());
        initLoginView();
        registToWX();

        // Registration lets onWxLoginEvent and onMessageEvent receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        RnApplication.getInstance().preLoadRN(false);
    }

    protected abstract int getLogicPageLayout();


    /**
     * Every id looked up here must exist in the subclass layout except login_protocol, which is
     * null-checked; the other listeners are set without checks.
     */
    protected void initLoginView() {
        mEtPhone = findViewById(R.id.login_phone_et);
        smsCode = findViewById(R.id.login_sms_tv);
        getSmsCode = findViewById(R.id.get_sms_code);
        getSmsCodeWait = findViewById(R.id.get_sms_code_wait);
        mEtPwd = findViewById(R.id.login_password);
        loginBtn = findViewById(R.id.login_bind_btn);
        loginProtocol = findViewById(R.id.login_protocol);
        loginProtocolPri = findViewById(R.id.login_protocol_privacy);
        loginWx = findViewById(R.id.login_with_wx);
        mRlCodeContainer = findViewById(R.id.rl_code_container);
        mRlPasswordContainer = findViewById(R.id.rl_password_container);
        mTvLoginTypeSwitch = findViewById(R.id.tv_login_type_switch);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        // Starts in SMS-code mode; the Boolean tag is what onClick later reads.
        mTvLoginTypeSwitch.setTag(false);
        if (ConfigConstant.checkProjectTag("ehome_"))
            mTvLoginTypeSwitch.setVisibility(View.VISIBLE);

        getSmsCode.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        if (loginProtocol != null) {
            loginProtocol.setOnClickListener(this);
        }
        loginProtocolPri.setOnClickListener(this);
        loginWx.setOnClickListener(this);
        mTvLoginTypeSwitch.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);

        // Counts down 60000 ms and ticks every 1000 ms; it is only created here, and onDestroy
        // cancels it.
        myCountDownTimer = new MyCountDownTimer(60000, 1000); //总共60秒，间隔1秒

    }

    @Override
    public void onClick(View v) {
        String phone = "";
        if (mEtPhone != null) {
            phone = mEtPhone.getText().toString();
        }
        // An empty or malformed number shows the phone field's hint as a toast and sends nothing.
        // On success, focus moves to the code field.
        if (v.getId() == R.id.get_sms_code) {//获取验证码
            if (StrUtils.isNull(phone) || !StrUtils.checkPhone(phone)) {
                UIUtils.showToastLong(mEtPhone.getHint().toString());
                return;
            }

            sendCode(phone);
            smsCode.setFocusable(true);
            smsCode.setFocusableInTouchMode(true);
            smsCode.requestFocus();
        } else if (v.getId() == R.id.login_bind_btn) {//登录 绑定
            UIUtils.hideIME(mEtPhone);
            // The JZJ app always uses password login. Otherwise, password mode calls passwordLogin
            // only for the ehome app and does nothing for other apps. Code mode passes the typed
            // phone and code.
            if (ConfigConstant.getInstance().isBm001JZJApp()) {
                passwordLogin();
            } else if ((Boolean) mTvLoginTypeSwitch.getTag()) {
                if (ConfigConstant.isEhomeApp()){
                    passwordLogin();
                }
            } else {
                phoneAndCodeLogin(phone, smsCode.getText().toString());
            }
        } else if (v.getId() == R.id.login_protocol) {
            ARouter.getInstance().build("/basisapp/normalWebView")
                    .withString("title", AppUtils.getAppName(UIUtils.getContext()) + "用户服务协议")
                    .withString("url", ConfigConstant.getInstance().mUserServerProtocol)
                    .navigation();
        } else if (v.getId() == R.id.login_protocol_privacy) {
            ARouter.getInstance().build("/basisapp/normalWebView")
                    .withString("title", "隐私政策")
                    .withString("url", ConfigConstant.getInstance().mPrivacyPolicy)
                    .navigation();
        } else if (v.getId() == R.id.login_with_wx) {
            wxLogin();
        } else if (v.getId() == R.id.tv_login_type_switch) {
            // In the JZJ app this view acts as a forgot-password link and never toggles the mode.
            if (ConfigConstant.getInstance().isBm001JZJApp()) {
                forgetPwd();
                return;
            }
            // Switching to password mode shows the password box and forgot link and hides the code
            // box and both code buttons. Switching back shows the get-code button and sets the
            // wait label to INVISIBLE, so it keeps its space. The label text always names the mode
            // the next tap switches to.
            boolean originalType = (boolean) mTvLoginTypeSwitch.getTag();
            boolean nextType = !originalType;
            mRlPasswordContainer.setVisibility(nextType ? View.VISIBLE : View.GONE);
            mRlCodeContainer.setVisibility(nextType ? View.GONE : View.VISIBLE);
            mTvForgetPwd.setVisibility(nextType ? View.VISIBLE : View.GONE);
            if (nextType) {
                getSmsCode.setVisibility(View.GONE);
                getSmsCodeWait.setVisibility(View.GONE);
            } else {
                getSmsCode.setVisibility(View.VISIBLE);
                getSmsCodeWait.setVisibility(View.INVISIBLE);
            }
            mTvLoginTypeSwitch.setText(nextType ? "验证码登录" : "密码账号登录");
            mTvLoginTypeSwitch.setTag(nextType);
            UIUtils.hideIME(mEtPhone);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            forgetPwd();
        }
    }

    //忘记密码
    protected abstract void forgetPwd();


    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to views after the screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (mWxApi != null) {
            mWxApi.detach();
        }
        dismissProgressDialog();
        super.onDestroy();
        // Unregistered after super.onDestroy, so events can still arrive until that point.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Failure means either an unsuccessful result or null data. In that case the progress dialog
     * is closed and the server message is toasted, through runOnUiThread so the call works from
     * any thread. On success, data must be a LoginData or the cast throws.
     */
    protected void afterLoginSuccess(SimpleResponseData response) {
        if (!response.isSuccess() || response.data == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageManager.closeProgressDialog();
                    UIUtils.showToastShort(response.msg);
                }
            });
        } else {
            LoginData loginData = (LoginData) response.data;

            // The JZJ app stores the token here, before the common path. When the answer carries a
            // user, it also saves that user's company id in the "debugCompanyId" cache entry and
            // in ConfigConstant.
            if (ConfigConstant.getInstance().isBm001JZJApp()) {
                UserInfoManager.AuthInfo.setToken(loginData.token);
                if (loginData.user != null) {
                    CacheApplication.getInstance().refreshSpCache("debugCompanyId", String.class, loginData.user.companyId, false);
                    ConfigConstant.getInstance().mCompanyId = loginData.user.companyId;
                }
            }

            doLoginSuccess(loginData);
        }

    }

    private void doLoginSuccess(LoginData loginData) {
        //umeng
        UMUtil.onEvent(this, "loginSuccess");

        // The device token is only registered when the application context is a
        // BasisAppApplication.
        Context applicationContext = UIUtils.getContext();
        //update umeng device token
        if (applicationContext instanceof BasisAppApplication) {
            ((BasisAppApplication)applicationContext).registerUser2UmDeviceToken(UserInfoManager.AuthInfo.getUmDeviceToken());
        }

        afterLogin(loginData);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxLoginEvent(WxLoginEvent wxLoginEvent) {
        LoginUserResponse loginUserResponse = wxLoginEvent.userResponse;
        // The bind-phone login ends the same way as code and password login.
        SimpleResponseData<LoginData> response = new SimpleResponseData<>();
        // The result, msg and data are copied field by field, so afterLoginSuccess can treat the
        // WeChat answer like any other login response.
        response.result = loginUserResponse.getResult();
        response.msg = loginUserResponse.getMsg();
        response.data = loginUserResponse.getData();
        afterLoginSuccess(response);
    }


    /**
     * Inner, non-static class, so it can reach the activity's code buttons.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 42500 ms left shows "42s".
            getSmsCodeWait.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            myCountDownTimer.cancel();
            getSmsCode.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the layout from shifting when the button returns.
            getSmsCodeWait.setVisibility(View.INVISIBLE);
        }
    }

    protected MyCountDownTimer myCountDownTimer;

    protected abstract void sendCode(String phone);

    protected abstract void passwordLogin();

    /**
     * The key is Base64 of an X.509 SubjectPublicKeyInfo, and a malformed key throws. The text is
     * encoded as UTF-8 and encrypted with RSA PKCS#1 v1.5, which limits input to the key size in
     * bytes minus 11. For example, a 2048-bit key allows 256 − 11 = 245 bytes. The result uses
     * Base64.DEFAULT, which inserts line breaks.
     */
    protected static String encrypt(String data, String publicKey) throws Exception {

        byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.DEFAULT);

    }


    protected abstract void phoneAndCodeLogin(String phone, String code);

    /**
     * 登录成功之后路由跳转选择
     */
    private void afterLogin(LoginData basisLoginData) {
        // The user fields are read only when the answer carries a user, as setLoginSuccessData
        // below does.
        LoginDataUser loginDataUser = basisLoginData.user;

        //登录后信息处理
        UserInfo info = new UserInfo();
        // The token is always copied; any user field left unset keeps UserInfo's default.
        info.token = basisLoginData.token;
        if (loginDataUser != null) {
            info.name = loginDataUser.name;
            info.phone = loginDataUser.phone;
            info.userId = loginDataUser.id;
            info.shopCode = loginDataUser.shopId;
        }


        UserInfoManager.getInstance().loginSuccess(info);
        // The userId comes from the top-level field, not from user.id. Name and avatar fall back
        // to "" when there is no user, and the last two arguments are always "".
        setLoginSuccessData(true, basisLoginData.token,
                basisLoginData.userId,
                basisLoginData.user != null ? basisLoginData.user.name : "",
                basisLoginData.user != null ? basisLoginData.user.headImgUrl : "",
                "", "");

        BasisAppApplication.getInstance().registerUser2UmDeviceToken(UserInfoManager.AuthInfo.getUmDeviceToken());

        gotoNext();
    }

    /**
     * Of its arguments, only token, accid and yxToken are stored, each through
     * UserInfoManager.AuthInfo.
     */
    private void setLoginSuccessData(boolean result, String token, String userId, String name, String headerImg, String accid, String yxToken) {

        UserInfoManager.AuthInfo.setToken(token);
        UserInfoManager.AuthInfo.setAccid(accid);
        UserInfoManager.AuthInfo.setYxToken(yxToken);
    }


    /**
     * 登录成功 路由跳转
     */
    private void gotoNext() {
        // The dialog is closed before switching pages, so the dialog opened by wxLogin or a
        // subclass does not linger over the next screen.
        MessageManager.closeProgressDialog();

        PageSwtichControl.getInstance().switchPage(this, 2, 1);
    }





    //=================================================微信相关==================================================
    private void registToWX() {
        // The API object is created only once, but registerApp runs on every call.
        if (mWxApi == null) {

            //通过WXAPIFactory工厂，获取IWXAPI的实例
            mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(),
                    ConfigConstant.getInstance().mWxAppId,
                    false);
        }

        //将应用的appId注册到微信
        mWxApi.registerApp(ConfigConstant.getInstance().mWxAppId);
    }

    public void wxLogin() {
        // Without WeChat installed, only a toast is shown, and no dialog or request is started.
        if (!mWxApi.isWXAppInstalled()) {
            UIUtils.showToastShort("您还未安装微信客户端");
            return;
        }
        //umeng
        UMUtil.onEvent(this, "weixinLogin");
        // The dialog stays open after sendReq returns. It is closed later by afterLoginSuccess,
        // gotoNext, an UnAuthEvent or onDestroy.
        MessageManager.showProgressDialog("登录中...", true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "fromlogin";
        mWxApi.sendReq(req);

    }
    //===============================================微信相关 end===================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnAuthEvent unAuthEvent) {

        // Closes the spinner when an UnAuthEvent arrives, so a failed login does not leave it on
        // screen.
        dismissProgressDialog();
    }

    /**
     * 解决因为没登录成功 progress dialog
     */
    private void dismissProgressDialog() {
        MessageManager.closeProgressDialog();
    }

}
