/*
 * Title text and optional text colour parsed from page JSON; a missing textColor stays null.
 */
package com.bm001.arena.h5.bean;

/**
 * setTitle 的参数：{"title":"标题","textColor":"#333333"}（textColor 可省略）。
 */
public class SetNavigationTitleParam extends BaseBridgeBean {
    private String title;
    private String textColor;

    public String getTitle() {
        return title;
    }

    public String getTextColor() {
        return textColor;
    }
}
