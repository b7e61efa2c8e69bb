/*
 * Base class for item holders: clicks on the root view are forwarded to the owning list holder
 * with the item's stored index, and the root view can be wrapped as a RecyclerView.ViewHolder.
 */
package com.bm001.arena.basis.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bm001.arena.basis.holder.BaseHolder;

/**
 * 条目/卡片 holder，可作为 RecyclerView 的条目（{@link #getViewHolder()}）
 */
public abstract class BaseViewHolder<T> extends BaseHolder<T> implements View.OnClickListener {

    /**
     * 持有本条目的上级 holder（如导航条），条目绑定时可读取它的状态
     */
    public BaseHolder mParentBaseHolder;

    /**
     * 绑定时条目在数据中的位置
     */
    public int mItemIndex;

    protected BaseListHolder mListViewHolder;

    public BaseViewHolder() {
        super();
    }

    public BaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * 设置所属列表；不为空时点击条目根 View 回调列表的 onItemClick
     */
    public void setListViewHolder(BaseListHolder listViewHolder) {
        mListViewHolder = listViewHolder;
        if (listViewHolder != null) {
            // The listener is installed only when a list is given. Passing null later keeps the
            // old listener, but onClick then finds no list and does nothing.
            mHolderRootView.setOnClickListener(this);
        }
    }

    /**
     * 以根 View 包装成 RecyclerView 的 ViewHolder（根 View 的 tag 即本 holder）
     */
    public RecyclerView.ViewHolder getViewHolder() {
        // Each call creates a new wrapper around the same root view.
        return new RecyclerView.ViewHolder(mHolderRootView) {
        };
    }

    @Override
    public void onClick(View v) {
        if (mListViewHolder != null) {
            // Passes whatever value mItemIndex was last given, so it must be updated whenever the
            // item is bound to a new position.
            mListViewHolder.onItemClick(v, mItemIndex);
        }
    }
}
