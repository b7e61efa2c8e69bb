/*
 * Customizes the shared login screen from BasisLoginActivity for two app variants. The variant
 * flagged by isBm001JZJApp gets a password form, a forgot-password link and a company registration
 * link. The other variant shows its own header, hides WeChat login and, when a company id is
 * configured, fetches the company's logo, name and slogan in the background. The base class calls
 * back into sendCode, phoneAndCodeLogin, passwordLogin and forgetPwd. The login methods check
 * input on the main thread, post asynchronously, and pass a successful response to
 * afterLoginSuccess. Config values such as company id, key id and public key are read from the
 * ConfigConstant singleton on each call.
 */
package com.bm001.ehome.page;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.BasisLoginActivity;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.ehome.bean.CompanyInfo;
import com.bm001.arena.app.page.bean.LoginData;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.AppUtils;
import com.bm001.arena.util.StrUtils;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.bm001.ehome.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/Login")
public class LoginActivity extends BasisLoginActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The company lookup below starts only for the non-JZJ variant with a non-empty company
        // id; otherwise the header keeps whatever the layout shows by default.
        super.onCreate(savedInstanceState);

        //查询当前店铺公司信息
        if (!ConfigConstant.getInstance().isBm001JZJApp() && !TextUtils.isEmpty(ConfigConstant.getInstance().mCompanyId))
            loadCompanyInfo();
    }
    
    @Override
    protected void initLoginView() {
        // The base setup runs first, so the visibility changes below are applied after whatever
        // the base class sets.
        super.initLoginView();
        if (ConfigConstant.getInstance().isBm001JZJApp()) {
            // In this variant the login-type switch text is relabelled, the code container is
            // hidden and the password container shown, so only the password form is on screen.
            mTvLoginTypeSwitch.setText("忘记密码？");
            findViewById(R.id.rl_jzj_header).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_code_container).setVisibility(View.GONE);
            findViewById(R.id.rl_password_container).setVisibility(View.VISIBLE);
            View tvCompanyRegister = findViewById(R.id.tv_company_register);
            tvCompanyRegister.setVisibility(View.VISIBLE);
            tvCompanyRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Registration is handled entirely by the React Native page named Register,
                    // opened with an empty third argument.
                    RNActivity.openRNPage("Register", "家政公司注册", "");
                }
            });
        } else {
            // Other variants show the ehome header, which loadCompanyInfo fills in, and hide the
            // WeChat login entry.
            findViewById(R.id.ll_ehome_header).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_login_container).setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void forgetPwd() {
        // Forgot-password is handed to the React Native ForgetPassword page; nothing is done
        // natively.
        RNActivity.openRNPage("ForgetPassword", "忘记密码", "");
    }
    
    //查询当前公司和店铺信息
    private void loadCompanyInfo() {
        // postHttp returns its response directly, so the call runs on the long-task pool and
        // results are posted back with UIUtils.runInMainThread, because views may only be touched
        // on the main thread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("id", ConfigConstant.getInstance().mCompanyId);
                SimpleResponseData<CompanyInfo> responseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/company/queryById", params, CompanyInfo.class);
                // A missing response or empty data leaves the header untouched and shows no
                // message.
                if (responseData == null || responseData.data == null)
                    return;
                CompanyInfo companyInfo = responseData.data;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        ImageView ivCologurl = findViewById(R.id.civ_logourl);
                        TextView tvName = findViewById(R.id.tv_name);
                        TextView tvSlogan = findViewById(R.id.tv_slogan);

                        String path = "";
                        // An empty or null logoUrl falls back to a fixed default shop image
                        // address, so the path passed to Glide is never empty.
                        if (!TextUtils.isEmpty(companyInfo.logoUrl)) {
                            path = companyInfo.logoUrl;
                        } else {
                            path = "http://assets.example/arena/arenaimg/prod/defaultIcon/defaultShop.png";
                        }

                        // The image gets 16-pixel rounded corners and is resized to 5.5 times
                        // getDip10 on each side; e.g. if getDip10 returned 30, the target is (int)
                        // 165.0 = 165 px square. A gray placeholder shows while loading and the
                        // default shop drawable on a load error.
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16))
                                .placeholder(new ColorDrawable(Color.GRAY))
                                .error(R.drawable.default_shop_head_photo)
                                .fallback(new ColorDrawable(Color.RED))
                                .override((int) (UIUtils.getDip10() * 5.5), (int)(UIUtils.getDip10() * 5.5));

                        // Glide is tied to this activity; a lookup that returns after the
                        // activity is destroyed is dropped above, as Glide refuses it.
                        Glide.with(LoginActivity.this)
                                .asBitmap()
                                .load(path)
                                .apply(options)
                                .into(ivCologurl);

                        // Name and slogan are shown exactly as returned, with no empty-value
                        // fallback.
                        tvName.setText(companyInfo.name);
                        tvSlogan.setText(companyInfo.slogan);
                    }
                });
            }
        });


    }

    /**
     * 获取加密字符串
     */
    public static String getSecret(String phone){
        // The format fills in the phone and the current time in milliseconds as text, so each call
        // yields a different plaintext; e.g. phone p at time t gives
        // phone&p@behaviour&5@timestamp&t.
        String secret = "phone&%s@behaviour&5@timestamp&%s";
        secret = String.format(secret,phone,new Date().getTime()+"");
        try {
            // encrypt uses the configured public key; if it throws, the trace is printed and the
            // formatted text is returned unencrypted.
            secret = encrypt(secret,ConfigConstant.getInstance().mPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secret;
    }

    /**
     * 发送验证码
     */
    @Override
    public void sendCode(String phone) {
        // Validation comes before the analytics event and the request, so a bad number only
        // produces a toast.
        if (StrUtils.isNull(phone) || !StrUtils.checkPhone(phone)) {
            UIUtils.showToastShort("请输入正确的手机号");
            return;
        }

        UMUtil.onEvent(LoginActivity.this, "sendAuthenticationCode");
        // Capacity 2 matches the two entries; the phone itself travels only inside the encrypted
        // secret.
        final Map<String, Object> param = new HashMap<>(2);
        param.put("keyId", ConfigConstant.getInstance().mKeyId);
        param.put("secret",getSecret(phone));

        //发送验证码
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/core/verify/appSend", param);
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response shows nothing and leaves the send button visible. On
                        // result ok the send button is swapped for the waiting view and
                        // myCountDownTimer starts; any other result shows the server's msg.
                        if (simpleResponseData != null) {
                            if ("ok".equals(simpleResponseData.result)) {
                                getSmsCode.setVisibility(View.INVISIBLE);
                                getSmsCodeWait.setVisibility(View.VISIBLE);
                                myCountDownTimer.start();
                                UIUtils.showToastShort("验证码已发送");
                            } else {
                                UIUtils.showToastShort(simpleResponseData.msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 验证码登录
     */
    @Override
    protected void phoneAndCodeLogin(String phone, String code) {
        if (StrUtils.isNull(phone) || !StrUtils.checkPhone(phone)) {
            UIUtils.showToastShort("请输入正确的手机号");
            return;
        }

        if (StrUtils.isNull(code)) {
            UIUtils.showToastShort("请输入验证码");
            return;
        }

        // Here the progress dialog is closed only in onFailure; on success the response goes to
        // afterLoginSuccess in the base class.
        MessageManager.showProgressDialog("登录中...", true);
        UMUtil.onEvent(LoginActivity.this, "login");
        String url = BasisConfigConstant.SERVER_URL + "/core/oauth/phoneLogin";
        Map<String, Object> params = new HashMap<>();
        // Device text joins brand, model and release with spaces; e.g. brand Acme, model X1,
        // release 12 give Acme X1 12.
        params.put("loginDevice", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);//登录设备号
        // Phone, code, company id and userType are added only when isEhomeApp is true; otherwise
        // the request carries just the device and channel. userType is sent as the string 3 here.
        if (ConfigConstant.isEhomeApp()) {
            params.put("phone", phone);
            params.put("verifychkcode", code);
            params.put("companyId", ConfigConstant.getInstance().mCompanyId);
            params.put("userType", "3");
        }
        try {
            // A failure to read the channel is only printed; the login still proceeds without
            // channelName.
            String umengChannel = AppUtils.getUmengChannel();
            params.put("channelName", umengChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BizNetworkHelp.getInstance().postAsyncHttp(url, params, LoginData.class, new BizNetworkHelp.HttpCallBack() {
            @Override
            public void onSuccess(SimpleResponseData simpleResponseData) {
                afterLoginSuccess(simpleResponseData);
            }

            @Override
            public void onFailure() {
                MessageManager.closeProgressDialog();
            }
        });



    }





    /**
     * 密码登录
     */
    @Override
    protected void passwordLogin() {
        String username = mEtPhone.getText().toString();
        String pwd = mEtPwd.getText().toString();

        if (StrUtils.isNull(username)) {
            // The empty-username message is the field's own hint text, so it follows whatever hint
            // the layout gives the phone field.
            UIUtils.showToastShort(mEtPhone.getHint().toString());
            return;
        }

        if (StrUtils.isNull(pwd)) {
            UIUtils.showToastShort("请输入密码");
            return;
        }

        MessageManager.showProgressDialog("登录中...", true);
        UMUtil.onEvent(LoginActivity.this, "login");
        String url = BasisConfigConstant.SERVER_URL + "/core/oauth/nameLogin";

        Map<String, Object> params = new HashMap<>();
        //登录公司（不是家政通）必须有公司id
        //家政通登录，不用
        if (!ConfigConstant.getInstance().isBm001JZJApp())
            params.put("companyId", ConfigConstant.getInstance().mCompanyId);
        params.put("keyId", ConfigConstant.getInstance().mKeyId);
        // userType is sent as an integer here, unlike the string value in phoneAndCodeLogin.
        params.put("userType", 3);
        params.put("loginName", username);
        params.put("loginDevice", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        try {
            // The password is encrypted with the configured public key; if encryption throws, an
            // error dialog is shown and no request is sent.
            params.put("loginPassword", encrypt(pwd, ConfigConstant.getInstance().mPublicKey));
        } catch (Exception e) {
            e.printStackTrace();
            MessageManager.showDialogMessage("系统出现错误请重试");
            return;
        }

        BizNetworkHelp.getInstance().postAsyncHttp(url, params, LoginData.class, new BizNetworkHelp.HttpCallBack() {
            @Override
            public void onSuccess(SimpleResponseData simpleResponseData) {
                afterLoginSuccess(simpleResponseData);
            }

            @Override
            public void onFailure() {
                MessageManager.closeProgressDialog();
            }
        });

    }


    @Override
    protected int getLogicPageLayout() {
        // Supplies the layout for this screen; every id looked up in this class, such as
        // rl_jzj_header, ll_ehome_header and civ_logourl, must exist in it, because the
        // findViewById results are used without null checks.
        return R.layout.activity_login;
    }
}
