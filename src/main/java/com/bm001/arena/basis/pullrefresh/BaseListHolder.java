package com.bm001.arena.basis.pullrefresh;

import android.view.View;

import com.bm001.arena.basis.holder.BaseHolder;

import java.util.List;

/**
 * 列表页 holder：数据为条目列表，条目点击经 {@link BaseViewHolder} 回到 {@link #onItemClick}
 */
public abstract class BaseListHolder<T> extends BaseHolder<List<T>> {

    /**
     * 条目被点击；默认不处理
     *
     * @param position 条目在数据中的位置
     */
    public void onItemClick(View v, int position) {
    }
}
