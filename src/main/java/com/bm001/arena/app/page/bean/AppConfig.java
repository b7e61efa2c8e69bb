/*
 * Plain data holder of public fields for app configuration: sharing and login SDK identifiers, a
 * key id with its public key, the app name, theme color and company values.
 */
package com.bm001.arena.app.page.bean;

public class AppConfig {

    // 友盟app相关
    public String umengAppId;
    public String umengAppUniversalLink;
    public String umengAppRedirectUrl;

    //微信app相关
    public String wxAppId;
    public String wxAppSecret;
    public String wxAppUniversalLink;

    public int keyId;
    public String publicKey;
    public String appName;
    public String mainThemeColor;

    public String cmpUserName;
    public String cmpAppId;
    public String companyId;
}
