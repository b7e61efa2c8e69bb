/*
 * Holds the token, the user id and the nested user record parsed from a login response.
 */
package com.bm001.arena.app.page.bean;

/**
 * 登录接口（验证码、密码、绑定手机号）返回的 data
 */
public class LoginData {
    public String token;
    public String userId;
    public LoginDataUser user;
}
