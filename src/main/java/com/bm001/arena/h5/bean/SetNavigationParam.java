/*
 * Title-bar settings parsed from page JSON, read through getters only.
 */
package com.bm001.arena.h5.bean;

/**
 * setActionBar 的参数：{"backgroundColor":"#ffffff","show":true,"back":true,"close":false,"callbackable":false}；
 * 省略的键取这里的默认值。callbackable 为 true 时返回键交给页面处理。
 */
public class SetNavigationParam extends BaseBridgeBean {
    private String backgroundColor;
    /**
     * show and back start true so a page that omits them keeps the bar and back button; close and
     * callbackable start false and backgroundColor null.
     */
    private boolean show = true;
    private boolean back = true;
    private boolean close;
    private boolean callbackable;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isBack() {
        return back;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isCallbackable() {
        return callbackable;
    }
}
