package com.bm001.arena.basis.pullrefresh;

import android.view.ViewGroup;

/**
 * RecyclerView 条目 holder：setData 后以 {@link #showView()} 显示数据
 */
public abstract class RecyclerBaseViewHolder<T> extends BaseViewHolder<T> {

    /**
     * 上一次显示的数据
     */
    private T mShownData;

    public RecyclerBaseViewHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * @return true 时，再次绑定同一个数据对象不重新显示（如避免头像重复加载）；
     * 条目显示依赖外部状态（如选中项）时返回 false
     */
    protected abstract boolean preventRefreshView();

    /**
     * 把 data 显示到 View 上
     */
    protected abstract void showView();

    @Override
    public void refreshView() {
        // Compares identity, not equals, so a new object with equal contents is shown again. Null
        // data leaves the view unchanged.
        if (data == null || preventRefreshView() && data == mShownData) {
            return;
        }
        mShownData = data;
        showView();
    }
}
