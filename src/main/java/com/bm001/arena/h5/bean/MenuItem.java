/*
 * One title-bar menu entry parsed from page JSON; either field stays null when its key is omitted.
 */
package com.bm001.arena.h5.bean;

/**
 * 标题栏右侧菜单项：iconId 是图标字体的十六进制码（如 "e60a"），text 是文字；点击时原样回给页面。
 */
public class MenuItem extends BaseBridgeBean {
    private String iconId;
    private String text;

    public String getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }
}
