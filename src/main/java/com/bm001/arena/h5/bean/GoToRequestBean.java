/*
 * Holds the single key from a page's open-URI request; an absent key leaves it null.
 */
package com.bm001.arena.h5.bean;

/**
 * openUri 的参数：{"key":"rn://模块名"}。
 */
public class GoToRequestBean extends BaseBridgeBean {
    private String key;

    public String getKey() {
        return key;
    }
}
