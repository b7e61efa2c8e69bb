/*
 * Builds one cleaning sub-page from a fixed layout. A search box and a category nav bar are
 * created as child holders and added into their frames. The empty-list text is then set from the
 * subclass title, for example "暂无" plus "订单". Subclasses supply only the nav names and the title.
 * The empty text is the only list content this class sets.
 */
package com.bm001.ehome.fragment.cleaning;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.basis.pullrefresh.RecyclerBaseViewHolder;
import com.bm001.ehome.R;

import java.util.List;

/**
 * 保洁的一个分页：搜索框、分类导航条和列表区。本地没有这些列表的数据来源，列表区只显示"暂无"。
 */
public abstract class CleaningSubPageHolder extends BaseHolder<Object> {
    /**
     * Public so the hosting page can reach the search box, for example to call hideIME.
     */
    public CleaningSearchHolder mCleaningSearchHolder;
    private CleaningPageNavHolder mCleaningPageNavHolder;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_cleaning_sub_page;
    }

    @Override
    protected void initViewConfig() {
        mCleaningSearchHolder = new CleaningSearchHolder();
        ((ViewGroup) $(R.id.fl_search)).addView(mCleaningSearchHolder.getRootView());

        mCleaningPageNavHolder = new CleaningPageNavHolder();
        // Each nav item is built by the statistics item holder. The click callback is empty, so
        // selecting a category changes nothing in this class.
        mCleaningPageNavHolder.config(getNavNames(), new CleaningPageNavHolder.PageNavConfig() {
            @Override
            public RecyclerBaseViewHolder getViewHolder(ViewGroup viewGroup) {
                return new CleaningPageNavStatisticstemHolder(viewGroup);
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        ((ViewGroup) $(R.id.fl_page_nav)).addView(mCleaningPageNavHolder.getRootView());

        ((TextView) $(R.id.tv_empty)).setText("暂无" + getTitle());
    }

    /**
     * 重新绑定导航条
     */
    @Override
    public void refreshView() {
        mCleaningPageNavHolder.refreshView();
    }

    /**
     * 导航条上的分类名
     */
    protected abstract List<String> getNavNames();

    /**
     * 分页显示的内容名称，如"派工单"
     */
    protected abstract String getTitle();
}
