package com.bm001.arena.android.config.net.user.aren;

import com.bm001.arena.app.page.bean.LoginData;

/**
 * 手机号登录（微信绑定手机号）接口的返回：{result, rescode, msg, data}，这里读取 result、msg 与 data
 */
public class LoginUserResponse {
    private String result;
    private String msg;
    private LoginData data;

    /**
     * @return "ok" 成功，"fail" 失败
     */
    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * @return 登录信息，成功时才有
     */
    public LoginData getData() {
        return data;
    }
}
