/*
 * Binds each element of a list to a row inflated from the layout the subclass returns for its view
 * type, then hands the holder, element and position to convert. VH caches child views by id so
 * repeated bindings skip findViewById.
 */
package com.bm001.arena.basis.pullrefresh.simple;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 简单列表适配器：子类给出条目布局，在 {@link #convert} 中装配数据
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {
    /**
     * 与调用方共用同一个列表
     */
    private final List<T> mDatas;

    public QuickAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(VH holder, T item, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for layout params but not attached, since RecyclerView attaches
        // the row itself.
        return new VH(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so onBindViewHolder is not reached with null data.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public VH(View itemView) {
            super(itemView);
        }

        /**
         * 按 id 取条目中的子 View（找过的会缓存）
         */
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                // A miss is cached as null too, so lookups for an id absent from the row repeat
                // findViewById each time.
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            // The cast is unchecked; asking for the wrong view type fails where the caller assigns
            // the result.
            return (V) view;
        }
    }
}
