// Stand-in for Umeng share's PlatformConfig (not served here): keeps each platform's app credentials and the WeChat file provider.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/**
 * 各平台的应用凭据。微信的设置同时用于微信好友和朋友圈。
 */
public class PlatformConfig {

    /** 一个平台的凭据。 */
    public static final class Platform {
        public final SHARE_MEDIA media;
        public final String appId;
        public final String appSecret;
        public final String redirectUrl;

        Platform(SHARE_MEDIA media, String appId, String appSecret, String redirectUrl) {
            this.media = media;
            this.appId = appId;
            this.appSecret = appSecret;
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * Credentials only sit in this in-memory map for getPlatform to read back; nothing checks them
     * against a platform.
     */
    private static final Map<SHARE_MEDIA, Platform> CONFIGS = new EnumMap<>(SHARE_MEDIA.class);
    private static String sWXFileProvider;

    public static synchronized void setWeixin(String appId, String appSecret) {
        CONFIGS.put(SHARE_MEDIA.WEIXIN, new Platform(SHARE_MEDIA.WEIXIN, appId, appSecret, null));
        CONFIGS.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret, null));
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        CONFIGS.put(SHARE_MEDIA.QQ, new Platform(SHARE_MEDIA.QQ, appId, appKey, null));
    }

    public static synchronized void setAlipay(String appId) {
        CONFIGS.put(SHARE_MEDIA.ALIPAY, new Platform(SHARE_MEDIA.ALIPAY, appId, null, null));
    }

    public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        CONFIGS.put(SHARE_MEDIA.SINA, new Platform(SHARE_MEDIA.SINA, appKey, appSecret, redirectUrl));
    }

    public static synchronized void setWXFileProvider(String authority) {
        sWXFileProvider = authority;
    }

    /** 该平台设置过的凭据，没设置过为 null。 */
    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        return CONFIGS.get(media);
    }

    /** Stand-in only: the FileProvider authority set for WeChat file shares. */
    public static synchronized String getWXFileProvider() {
        return sWXFileProvider;
    }
}
