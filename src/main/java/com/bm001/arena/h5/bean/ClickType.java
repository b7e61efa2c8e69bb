/*
 * Back-click details for the page, filled in only through its two setters.
 */
package com.bm001.arena.h5.bean;

/**
 * 标题栏返回键交给页面处理时的点击信息：{"type":"close","lastPage":true}。
 */
public class ClickType extends BaseBridgeBean {
    private String type;
    private boolean lastPage;

    public void setType(String type) {
        this.type = type;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
