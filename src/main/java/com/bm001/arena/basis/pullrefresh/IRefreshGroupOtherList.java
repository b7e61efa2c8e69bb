/*
 * The single callback that LinerListHolder.pullRefresh invokes after starting its own reload.
 */
package com.bm001.arena.basis.pullrefresh;

/**
 * 同组列表中的一个被用户下拉刷新后，通知刷新同组的其它列表
 */
public interface IRefreshGroupOtherList {
    void refreshGroupOtherList();
}
