/*
 * Public fields for the logged-in user's identity, phone, avatar, and company and shop ids.
 */
package com.bm001.arena.app.page.bean;

/**
 * 登录返回中的用户信息
 */
public class LoginDataUser {
    public String id;
    public String name;
    public String phone;
    public String headImgUrl;
    public String companyId;
    public String shopId;
}
