/*
 * Base for a home page made of a tab bar over a ViewPager of list pages, with one list holder per
 * tab. Each tab shows its nav entry's count above its name. Selecting a tab moves the pager, asks
 * that list whether its count or query changed, and passes the answer to switchPage. The shared
 * query plus any cached extra condition is pushed to every list, after which nav counts are
 * requeried and lists reloaded; subclasses supply queryNavDataInfo to fetch the counts.
 */
package com.bm001.arena.app.page.fragment.home;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.app.page.lazy.ILazyItem;
import com.bm001.arena.basis.holder.BaseHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <阿姨页面 导航条+列表页面>
 *
 */

public abstract class HomePageHolder extends BaseHolder implements ILazyItem {

    protected ViewPager mVpPageContainer;
    protected CommonTabLayout mStlNav;

    /**
     * Index of the selected tab, used both into mListPages and mPageNavDataList, so both lists
     * must stay in the same order.
     */
    protected int mCurrentPosition = 0;
    protected int mLastCurrentPosition;

    //当前页面的查询条件
    protected JSONObject mQueryCondition;
    //查询条件缓存
    protected JSONObject mTempQueryCondition = new JSONObject();

    protected int mPageSize = 0;

    protected List<PageNavData> mPageNavDataList;

    protected List<HomePageListHolder> mListPages;
    protected HomePagerAdapter mAdapter;


    protected void showNavInfo() {
        // mPageSize is only a capacity hint; the number of tabs follows mPageNavDataList.
        ArrayList<CustomTabEntity> tabEntityList = new ArrayList<>(mPageSize);
        for (int i = 0; i < mPageNavDataList.size(); i++) {
            PageNavData data = mPageNavDataList.get(i);
            // Example: number 12 and name X give the two-line label "12\nX".
            String text = data.number + "\n" + data.name;
            CustomTabEntity tabEntity = new TabEntity(text, 0, 0);
            tabEntityList.add(tabEntity);
        }
        mStlNav.setTabData(tabEntityList);
        mStlNav.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mLastCurrentPosition = mCurrentPosition;
                mCurrentPosition = position;
                mVpPageContainer.setCurrentItem(position);
                // checkNeedRefresh itself reloads the list when the tab's nav count differs from
                // the list's total or its query changed; the result only tells switchPage whether
                // that happened.
                boolean refresh = mListPages.get(position).checkNeedRefresh(mPageNavDataList.get(position).number);
                switchPage(position, refresh);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    protected void switchPage(int position, boolean refresh) {
    }

    public void refrshCurrentList(boolean partialRefreshFlag) {
        refrshCurrentList(partialRefreshFlag, false);
    }

    public void refrshCurrentList(boolean partialRefreshFlag, boolean isCheck) {
        HomePageListHolder auntListHolder = mListPages.get(mCurrentPosition);
        // Nav counts are requeried before the current list refreshes; with isCheck the refresh
        // waits for the list's preRefreshCheck callback.
        queryNavDataInfo(null);
        auntListHolder.startRefreshCurrentList();
        if(isCheck){
            auntListHolder.preRefreshCheck(new Runnable() {
                @Override
                public void run() {
                    if(partialRefreshFlag){
                        auntListHolder.partialRefresh();
                    }else{
                        auntListHolder.autoRefreshList(true);
                    }
                }
            });
        }else{
            if(partialRefreshFlag){
                auntListHolder.partialRefresh();
            }else{
                auntListHolder.autoRefreshList(true);
            }
        }

    }

    public HomePageListHolder getCurrentListPage() {
        return mListPages.get(mCurrentPosition);
    }

    /**
     * 各自管理的页面查询条件改动了，需刷新所有页面
     */
    protected void refreshAllListPage() {
        refreshAllListPage(true);
    }

    /**
     * Passing false skips requerying the nav counts; only the current tab's list reloads, the
     * others keep their new condition until shown.
     */
    protected void refreshAllListPage(boolean queryNav) {
        configAllPageCondition();
        //刷新导航页面
        if (queryNav) {
            queryNavDataInfo(null);
        }
        //刷新当前列表
        mListPages.get(mCurrentPosition).autoRefreshList(true);
    }

    protected void configAllPageCondition(){
        // Builds one merged condition, with cached entries overriding base ones on equal keys, and
        // hands the same object to each list, which copies it into its own map.
        final JSONObject newConfition = new JSONObject();
        newConfition.putAll(mQueryCondition);
        if (mTempQueryCondition != null && mTempQueryCondition.size() != 0) {
            newConfition.putAll(mTempQueryCondition);
        }
        for (HomePageListHolder auntListHolderByTab : mListPages) {
            auntListHolderByTab.setQueryCondition(newConfition);
        }
    }

    /**
     * except页面的查询条件不用改动
     */
    protected void refreshAllListPage(int excepOneselfQueryParmPosition) {
        // Every list receives the new condition, but only lists other than the given position are
        // reloaded, each with autoRefreshList(false).
        configAllPageCondition();
        queryNavDataInfo(null);
        for (int i = 0; i < mListPages.size(); i++) {
            if (i != excepOneselfQueryParmPosition) {
                mListPages.get(i).autoRefreshList(false);
            }
        }
    }

    /**
     * 列表总数与导航条数不一致时，刷新导航页条数
     */
    public void refreshNavByUpdateSize(int position, int number) {
        // Called by a list after its first page loads; for example, if the nav shows 10 but the
        // list reports 12, the counts are requeried.
        PageNavData currentPageNavData = mPageNavDataList.get(position);
        if (currentPageNavData.number != number) {
            //刷新导航页面条数
            queryNavDataInfo(null);
        }
    }

    public abstract void queryNavDataInfo(Runnable runnable);
}
