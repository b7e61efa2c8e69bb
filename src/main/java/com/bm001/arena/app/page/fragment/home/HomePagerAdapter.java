/*
 * Pager adapter that shows each list holder's root view as a page, adding it to the container when
 * created and removing it when destroyed; the page view itself serves as the key object.
 */
package com.bm001.arena.app.page.fragment.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bm001.arena.basis.pullrefresh.BaseListHolder;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    public List<BaseListHolder> mListPages;

    public HomePagerAdapter(List listPages) {
        // The list is stored as given, not copied, so later changes to it change getCount.
        mListPages = listPages;
    }

    @Override
    public int getCount() {
        return mListPages == null ? 0 : mListPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mListPages.get(position).getRootView();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
