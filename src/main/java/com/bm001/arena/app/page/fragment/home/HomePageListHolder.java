/*
 * Base list page for one home tab, loading data page by page with a query built from condition
 * maps. Each load merges the shared condition with the page's own condition, adds paging fields
 * and calls the subclass query. The first page also records the total and reports it to the parent
 * holder so the nav count can be corrected. When the parent pushes a new condition, the previous
 * one is remembered so checkNeedRefresh can reload the list on tab switch if the total or the
 * query differs.
 */
package com.bm001.arena.app.page.fragment.home;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.app.R;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.basis.pullrefresh.LinerListHolder;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <首页nav对应的每一页面列表>
 *
 */


public abstract class HomePageListHolder<T> extends LinerListHolder<T> {

    protected HomePageHolder mHomePageHolder;
    public int mTabIndex;

    /**
     * 当前nav的总的数量
     */
    protected int mTotalCount;

    //查询条件
    protected JSONObject mQueryCondition = new JSONObject();
    //上一次查询条件，在当前条件未改变前
    protected JSONObject mLastQueryCondition;
    //自己的临时查询条件
    protected JSONObject mOneselfQueryCondition = new JSONObject();

    public HomePageListHolder(int tabIndex, HomePageHolder mainHolder, JSONObject queryCondition) {
        super();
        mTabIndex = tabIndex;
        mHomePageHolder = mainHolder;
        // The given condition is copied, so later changes to the caller's object do not reach this
        // list.
        mQueryCondition.putAll(queryCondition);
    }

    @Override
    protected int getSpacing() {
        return UIUtils.getDip10();
    }

    @Override
    protected int getSpacingColor() {
        return UIUtils.getColor(R.color.rn_default_bg);
    }

    @Override
    protected int getFooterViewBG() {
        return UIUtils.getColor(R.color.rn_default_bg);
    }

    @Override
    protected int getListBGColor() {
        return 0;
    }

    @Override
    protected BaseViewHolder getListItemHolder(ViewGroup parent) {
        return renderListItemHolder(parent);
    }

    protected abstract BaseViewHolder renderListItemHolder(ViewGroup parent);

    protected abstract SimpleResponseData queryPageListData(int pageNum, int tabPositon, JSONObject queryParamMap);

    @Override
    protected List doLoadMoreTask(final int pageNum) {
        List pageData = new ArrayList(1);
        JSONObject queryParamMap = new JSONObject();
        queryParamMap.putAll(mQueryCondition);
        // Own conditions are added last, so they win over shared ones with the same key.
        queryParamMap.putAll(mOneselfQueryCondition);
        // pageNum counts from 1 here but is sent zero-based: page 1 goes out as pageNum 0.
        queryParamMap.put("pageNum", pageNum - 1);
        queryParamMap.put("pageSize", getOneScreentDataSize());

        SimpleResponseData queryResult = queryPageListData(pageNum, mTabIndex, queryParamMap);

        // A null result or missing data list yields an empty list, never null.
        if (queryResult != null && queryResult.dataList != null) {
            pageData = queryResult.dataList;
        }
        // Only the first page updates mTotalCount; the nav update is posted to the main thread
        // because it may requery and redraw the tab bar.
        if (pageNum == 1) {
            if (queryResult != null) {
                mTotalCount = queryResult.totalCount;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomePageHolder.refreshNavByUpdateSize(mTabIndex, queryResult.totalCount);
                    }
                });
            }
        }
        return pageData;
    }

    public JSONObject getOneselfQueryCondition() {
        return mOneselfQueryCondition;
    }

    public void setQueryCondition(JSONObject queryCondition) {
        // Snapshot of the old effective query, own conditions included, taken before it is
        // replaced; checkNeedRefresh compares against it.
        mLastQueryCondition = new JSONObject();
        mLastQueryCondition.putAll(mQueryCondition);
        mLastQueryCondition.putAll((mOneselfQueryCondition));

        mQueryCondition.clear();
        // Own conditions go in first so the incoming condition wins on equal keys here, unlike the
        // loading query where own conditions win.
        mQueryCondition.putAll((mOneselfQueryCondition));
        mQueryCondition.putAll(queryCondition);
    }

    public JSONObject getQueryCondition() {
        return mQueryCondition;
    }

    /**
     * Example: the nav shows 8 but the last first page reported 5, so the list reloads and true is
     * returned. Otherwise the old and new conditions are compared as JSON strings; on a change the
     * list reloads and the snapshot is updated so the same change does not trigger again.
     */
    public boolean checkNeedRefresh(int currentCount) {
        if (currentCount != mTotalCount) {
            autoRefreshList(true, true);
            return true;
        } else {
            if (mLastQueryCondition != null && !mLastQueryCondition.toJSONString().equals(mQueryCondition.toJSONString())) {
                autoRefreshList(true, true);
                mLastQueryCondition.clear();
                mLastQueryCondition.putAll(mQueryCondition);
                return true;
            }
        }
        return false;
    }

    protected void startRefreshCurrentList(){
    }

    /**
     * A partial refresh ignores isCheck; a full refresh passes isCheck on only when it is true.
     */
    public void refreshCurrentList(boolean partialRefreshFlag, boolean isCheck) {
        // 刷新当前列表前的操作
        startRefreshCurrentList();
        if(partialRefreshFlag){
            partialRefresh();
        }else{
            if(isCheck){
                autoRefreshList(true, isCheck);
            }else {
                autoRefreshList();
            }
        }
    }


}
