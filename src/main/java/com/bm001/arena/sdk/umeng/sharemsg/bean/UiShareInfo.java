/*
 * Mutable bean with a plain getter and setter per field, none validated. Unset strings stay null,
 * needNativeUI false and miniProgramType 0.
 */
package com.bm001.arena.sdk.umeng.sharemsg.bean;

/**
 * 一次分享的内容：网页（url/title/content/image）、小程序（userName/spPath/miniProgramType），
 * 以及是否弹分享面板、直接分享到的平台（WEIXIN、WEIXIN_CIRCLE、QQ）。
 */
public class UiShareInfo {
    private String url;
    private String title;
    private String content;
    private String image;
    private boolean needNativeUI;
    /**
     * Should match a SHARE_MEDIA constant name exactly; UMShareContext falls back to WEIXIN
     * otherwise.
     */
    private String platform;
    private String userName;
    private String spPath;
    /**
     * Defaults to 0, the release version in sharedSp's numbering.
     */
    private int miniProgramType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isNeedNativeUI() {
        return needNativeUI;
    }

    public void setNeedNativeUI(boolean needNativeUI) {
        this.needNativeUI = needNativeUI;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSpPath() {
        return spPath;
    }

    public void setSpPath(String spPath) {
        this.spPath = spPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    @Override
    public String toString() {
        // Prints only url, title, platform and needNativeUI; content, image and the mini program
        // fields are left out.
        return "UiShareInfo{url=" + url + ", title=" + title + ", platform=" + platform + ", needNativeUI=" + needNativeUI + "}";
    }
}
