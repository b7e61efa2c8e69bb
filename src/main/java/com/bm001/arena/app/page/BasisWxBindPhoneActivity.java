/*
 * Provides the shared screen for binding a phone number after WeChat login. It reads the openId
 * and the serialized WeChat user info from the intent and sends clicks on the send-code, bind and
 * back views to one handler. It also creates a 60-second countdown but does not start it.
 * Subclasses implement sendCode and doBinding, and onDestroy cancels the timer so its callbacks
 * stop updating the views.
 */
package com.bm001.arena.app.page;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm001.arena.app.page.bean.WxUserInfo;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.util.UIUtils;

/**
 * 微信登录后绑定手机号的页面：微信回调页带着 openId 与微信用户信息打开它；子类负责发验证码和绑定登录，
 * 绑定成功后由子类发出 {@link WxLoginEvent}，登录页据此完成登录
 */
public abstract class BasisWxBindPhoneActivity extends ArenaBaseActivity implements View.OnClickListener {
    /**
     * The extra keys the opening page must use; wxUserInfo is read with getSerializableExtra,
     * which works because WxUserInfo implements Serializable.
     */
    public static final String PARAM_OPEN_ID = "openId";
    public static final String PARAM_WX_USER_INFO = "wxUserInfo";

    protected String openId;
    protected WxUserInfo wxUserInfo;
    protected EditText mEtPhone;
    protected EditText mEtCode;
    protected TextView mTvSmsCode;
    protected TextView mTvSmsCodeWait;
    protected CountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind_phone);
        openId = getIntent().getStringExtra(PARAM_OPEN_ID);
        // This is null when the extra is missing.
        wxUserInfo = (WxUserInfo) getIntent().getSerializableExtra(PARAM_WX_USER_INFO);

        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvSmsCode = findViewById(R.id.tv_sms_code);
        mTvSmsCodeWait = findViewById(R.id.tv_sms_code_wait);
        mTvSmsCode.setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        findViewById(R.id.iv_page_back).setOnClickListener(this);

        // 60 秒倒计时，结束后恢复“获取验证码”
        myCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left: with 59400 ms remaining the label reads "59s".
                mTvSmsCodeWait.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Shows the clickable send-code label again and hides the wait label.
                mTvSmsCode.setVisibility(View.VISIBLE);
                mTvSmsCodeWait.setVisibility(View.INVISIBLE);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The trimmed phone text is read on every click, including back, and is passed to
        // whichever action matches.
        String phone = mEtPhone.getText().toString().trim();
        if (v.getId() == R.id.tv_sms_code) {
            sendCode(phone);
        } else if (v.getId() == R.id.tv_bind) {
            // Hides the soft keyboard before the bind request is handed to the subclass.
            UIUtils.hideIME(mEtPhone);
            doBinding(phone, mEtCode.getText().toString().trim());
        } else if (v.getId() == R.id.iv_page_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks once the page is finishing; it is
        // also harmless if the timer never started.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * 发送验证码
     */
    public abstract void sendCode(String phone);

    /**
     * 用手机号和验证码绑定微信并登录
     */
    protected abstract void doBinding(String phone, String code);
}
