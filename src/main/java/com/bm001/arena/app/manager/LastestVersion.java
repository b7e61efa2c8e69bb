/*
 * Carries the newest release's numeric version code, display name and installer download URL,
 * exposing them only through getters.
 */
package com.bm001.arena.app.manager;

/**
 * 最新版本信息
 */
public class LastestVersion {
    private int versionCode;
    private String versionName;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
