/*
 * Menu settings parsed from page JSON: colours kept as text and a list of MenuItem entries, each
 * left null when its key is missing.
 */
package com.bm001.arena.h5.bean;

import java.util.List;

/**
 * setMenu 的参数：{"backgroundColor":"#ffffff","textColor":"#333333","items":[{"iconId":"e60a","text":"分享"}]}。
 */
public class SetMenuParam extends BaseBridgeBean {
    private String backgroundColor;
    private String textColor;
    private List<MenuItem> items;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public List<MenuItem> getItems() {
        return items;
    }
}
