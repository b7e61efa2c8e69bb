package com.bm001.arena.basis.holder;

import android.view.View;

/**
 * 持有一个根 View 的页面/视图单元
 */
public interface IViewHolder {
    /**
     * @return 根 View
     */
    View getRootView();
}
