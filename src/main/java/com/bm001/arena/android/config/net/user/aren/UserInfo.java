package com.bm001.arena.android.config.net.user.aren;

/**
 * 登录用户信息，以 json 形式缓存在本地，并整体交给 RN / H5 页面
 */
public class UserInfo {
    /**
     * 用户id
     */
    public String userId;
    /**
     * 姓名
     */
    public String name;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 头像
     */
    public String photo;
    /**
     * 登录 token
     */
    public String token;
    /**
     * 所属门店编码
     */
    public String shopCode;
    /**
     * 所属门店名称
     */
    public String shopName;
    /**
     * 阿姨的称呼（如“家政员”）
     */
    public String auntCallName;
    /**
     * 渠道（友盟渠道）
     */
    public String channel;
    /**
     * 项目id
     */
    public int pid;
    /**
     * 版本名
     */
    public String version;
    /**
     * 版本号
     */
    public String buildCode;
}
