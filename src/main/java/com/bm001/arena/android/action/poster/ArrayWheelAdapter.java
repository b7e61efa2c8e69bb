/*
 * Serves a list to a wheel picker by handing count, item and index lookups straight to it; the
 * list is kept, not copied, so later changes to it show through.
 */
package com.bm001.arena.android.action.poster;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * 以列表为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final List<T> mItems;

    public ArrayWheelAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int index) {
        // An index outside 0 to size-1 throws from the list.
        return mItems.get(index);
    }

    @Override
    public int indexOf(T o) {
        return mItems.indexOf(o);
    }
}
