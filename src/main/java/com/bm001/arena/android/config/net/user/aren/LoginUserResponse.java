package com.bm001.arena.android.config.net.user.aren;

/**
 * 手机号登录（微信绑定手机号）接口的返回：{result, rescode, msg, data}，这里读取 result 与 msg
 */
public class LoginUserResponse {
    private String result;
    private String msg;

    /**
     * @return "ok" 成功，"fail" 失败
     */
    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
