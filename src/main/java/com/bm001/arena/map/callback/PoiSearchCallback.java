/*
 * Called once per search, from the search listener, with a freshly built list.
 */
package com.bm001.arena.map.callback;

import com.bm001.arena.map.bean.ResponseBeanGetLocation;

import java.util.List;

/**
 * 地点搜索结果回调；没有结果时为空列表。
 */
public interface PoiSearchCallback {
    void executeCallback(List<ResponseBeanGetLocation> list);
}
