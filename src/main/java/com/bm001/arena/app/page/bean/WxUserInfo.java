/*
 * Serializable so it can travel as an Intent extra; its fields are private, and only openid and
 * unionid have getters.
 */
package com.bm001.arena.app.page.bean;

import java.io.Serializable;

/**
 * 微信授权后取到的用户信息（微信 sns/userinfo 的字段），绑定手机号时作为 wechatUserForm 上传
 */
public class WxUserInfo implements Serializable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
