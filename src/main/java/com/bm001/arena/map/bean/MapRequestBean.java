/*
 * No setters; a JSON parser fills the fields, and absent keys stay null.
 */
package com.bm001.arena.map.bean;

/**
 * H5 地点搜索参数：{"keyword":"...","city":"..."}。
 */
public class MapRequestBean {
    private String keyword;
    private String city;

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
