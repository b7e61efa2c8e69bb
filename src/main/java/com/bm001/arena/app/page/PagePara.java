/*
 * Immutable key/value pair that PageSwtichControl puts on the main-page Intent as a string extra.
 */
package com.bm001.arena.app.page;

/**
 * 页面跳转时带给目标页面的参数（作为 Intent 的字符串 extra）
 */
public class PagePara {
    public final String key;
    public final String value;

    public PagePara(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
