/*
 * EventBus payload carrying the phone-login response in a public field that the constructor sets.
 */
package com.bm001.arena.app.page;

import com.bm001.arena.android.config.net.user.aren.LoginUserResponse;

/**
 * 微信绑定手机号登录成功（EventBus）：携带手机号登录接口的返回，登录页收到后完成登录
 */
public class WxLoginEvent {
    public LoginUserResponse userResponse;

    public WxLoginEvent(LoginUserResponse userResponse) {
        this.userResponse = userResponse;
    }
}
