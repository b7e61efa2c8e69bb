/*
 * Adapts a list of view holders to a ViewPager: each holder's root view is attached to the
 * container when its page is instantiated and detached when the page is destroyed.
 */
package com.bm001.arena.basis;

import android.view.View;
import android.view.ViewGroup;

import com.bm001.arena.basis.holder.IViewHolder;

import java.util.List;

/**
 * ViewPager 适配器，每一页是一个 {@link IViewHolder} 的根 View
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * 与调用方共用同一个列表
     */
    protected List<? extends IViewHolder> mListPages;

    public PagerAdapter(List<? extends IViewHolder> listPages) {
        mListPages = listPages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mListPages == null ? 0 : mListPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If the root view still has another parent, addView throws IllegalStateException.
        View page = mListPages.get(position).getRootView();
        // 页面 View 由 holder 持有并复用，destroyItem 只把它从容器上移除
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the root view itself, so an identity check matches the key to its view.
        return view == object;
    }
}
