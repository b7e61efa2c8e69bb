/*
 * Supplies the key that LinerListHolder uses to drop duplicate items when it appends pages.
 */
package com.bm001.arena.basis.pullrefresh;

/**
 * 列表数据项：key 相同视为同一条（加载下一页时不重复加入）
 */
public interface IPullRefreshDataItem {
    String getDataKey();
}
