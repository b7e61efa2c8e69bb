/*
 * Open-link request with getters only, filled by JSON parsing; missing keys leave the strings null
 * and openExitBtn false.
 */
package com.bm001.arena.h5.bean;

/**
 * 打开远程 H5 页面的参数：{"remoteUrl":"https://...","remoteName":"标题","openExitBtn":false}。
 */
public class GoToRemoteUrl extends BaseBridgeBean {
    private String remoteUrl;
    private String remoteName;
    private boolean openExitBtn;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public boolean isOpenExitBtn() {
        return openExitBtn;
    }
}
