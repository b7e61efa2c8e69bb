/*
 * Lays out a list as customCount leading custom rows, then one row per element of mData, then an
 * optional footer row. getItemCount and getItemViewType share this position arithmetic,
 * onCreateViewHolder picks a holder by the resulting type, and onBindViewHolder binds only data
 * rows. Data rows are bound through the BaseViewHolder kept as the item view's tag, so
 * getItemViewHolder must set that tag. Custom and footer rows are never rebound here, so their
 * content is fixed when they are created.
 */
package com.bm001.arena.basis.pullrefresh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器：开头 customCount 个自定义条目，其后是数据条目，可选一个尾部 View。
 * 数据条目由 {@link #getItemViewHolder} 建立，其根 View 的 tag 须是 {@link BaseViewHolder}，
 * 绑定时设置 mItemIndex 并 setData。
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * 与调用方共用同一个列表
     */
    protected List mData;
    private final boolean mHasFooter;
    private final View mFooterView;
    private final int mCustomCount;
    private final BaseViewHolder mCustomHolder;

    /**
     * @param hasFooter    是否在末尾显示 footerView
     * @param customCount  开头自定义条目个数
     * @param customHolder 传给 getCustomItemViewHolder 的 holder
     */
    public RecyclerViewAdapter(List data, boolean hasFooter, View footerView, int customCount, BaseViewHolder customHolder) {
        mData = data;
        // A footer counts only when a view was also given, so hasFooter true with a null
        // footerView yields no footer row.
        mHasFooter = hasFooter && footerView != null;
        mFooterView = footerView;
        mCustomCount = customCount;
        mCustomHolder = customHolder;
    }

    protected abstract RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder getCustomItemViewHolder(ViewGroup parent, BaseViewHolder baseViewHolder);

    /**
     * 换成新的数据列表并刷新
     */
    public void updateData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    private int getDataSize() {
        // Null data counts as empty, so custom and footer rows still show.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemCount() {
        // With 2 custom rows, 5 data items and a footer, the count is 2 + 5 + 1 = 8.
        return mCustomCount + getDataSize() + (mHasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mCustomCount) {
            return TYPE_CUSTOM;
        }
        // Continuing that example, positions 0 and 1 are custom, 2 to 6 map to data items 0 to 4,
        // and 7 is the footer.
        return position - mCustomCount < getDataSize() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CUSTOM) {
            // Every custom row receives the same mCustomHolder passed to the constructor.
            return getCustomItemViewHolder(parent, mCustomHolder);
        }
        if (viewType == TYPE_FOOTER) {
            // The footer holder wraps the single mFooterView given to the constructor.
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return getItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Custom and footer rows carry no data, so binding stops here for them.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder.itemView.getTag();
        // mItemIndex is the index into mData, not the adapter position; position 4 with 2 custom
        // rows reads mData.get(2).
        baseViewHolder.mItemIndex = position - mCustomCount;
        baseViewHolder.setData(mData.get(baseViewHolder.mItemIndex));
    }
}
