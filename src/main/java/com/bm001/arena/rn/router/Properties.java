/*
 * Serializable bean of routing options for a page: split mode, preferring remote loading, using a
 * remote URL, the URL itself, and full WebView display. The Boolean flags start as false and
 * remoteUrl as null, but the setters accept null, so a getter returns null after a null was set.
 * The getters drop the is prefix of their fields.
 */
package com.bm001.arena.rn.router;

import java.io.Serializable;

/**
 *  路由相关属性参数
 */
public class Properties implements Serializable {

    //是否开启分包模式
    private Boolean isSplit = false;

    //是否优先远程加载
    private Boolean isPriority = false;

    //是否启用远程地址
    private Boolean isUseRemoteUrl = false;

    //远程地址
    private String remoteUrl;

     //是否打开完整webview展示模式
    private Boolean isWholeWebView = false;


    public Boolean getSplit() {
        return isSplit;
    }

    public void setSplit(Boolean split) {
        isSplit = split;
    }

    public Boolean getUseRemoteUrl() {
        return isUseRemoteUrl;
    }

    public void setUseRemoteUrl(Boolean useRemoteUrl) {
        isUseRemoteUrl = useRemoteUrl;
    }

    public Boolean getPriority() {
        return isPriority;
    }

    public void setPriority(Boolean priority) {
        isPriority = priority;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public Boolean getWholeWebView() {
        return isWholeWebView;
    }

    public void setWholeWebView(Boolean wholeWebView) {
        isWholeWebView = wholeWebView;
    }
}
