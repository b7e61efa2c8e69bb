/*
 * Serves one aunt list tab: queryPageListData, renderListItemHolder and onItemClick are the hooks
 * the list holder base class provides. Rows are fetched from the aunt list endpoint as AuntInfo,
 * so each item held can be cast back to AuntInfo. The sort field is set by AuntHolder on each sort
 * change and is only stored and returned here.
 */
package com.bm001.ehome.fragment.aunt;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.page.fragment.home.HomeFragment;
import com.bm001.arena.app.page.fragment.home.HomePage;
import com.bm001.arena.app.page.fragment.home.HomePageHolder;
import com.bm001.arena.app.page.fragment.home.HomePageListHolder;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.ehome.bean.AuntInfo;

import java.util.HashMap;
import java.util.Map;

public class AuntListHolder extends HomePageListHolder<AuntInfo> {


    private String mSortField;

    public AuntListHolder(int pageType, HomePageHolder pageHolder, JSONObject queryCondition) {
        super(pageType, pageHolder, queryCondition);
    }

    /**
     * The condition JSON is posted as the whole request body; the page number and size arguments
     * are not read in this method.
     */
    @Override
    protected SimpleResponseData queryPageListData(int baseCurPage, int realPageSize, JSONObject queryCondition) {
        //查询阿姨列表
        SimpleResponseData<AuntInfo> listData =
                BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/aunt/list",
                        queryCondition.toJSONString(), AuntInfo.class);
        // The server's total count is recorded for the base class; a null response skips this and
        // is returned as is.
        if (listData != null) {
            //接口返回了一共有多少条数据
            setDataTotal(listData.totalCount);
        }

        return listData;
    }

    @Override
    protected BaseViewHolder renderListItemHolder(ViewGroup parent) {
        return new AuntListItemHolder(parent, this);
    }

    @Override
    public void onItemClick(View v, int position) {
        //IPullRefreshDataItem被强制转换一下
        AuntInfo auntInfo = (AuntInfo) getData().get(position);
       
        //启动新的rn页面
        Map<String, Object> rnParam = new HashMap<>(1);
        rnParam.put("id", auntInfo.id);
        
        // Marks the aunt page for refresh on resume, then opens the detail page titled with the
        // aunt's name and passing only her id.
        HomeFragment.needPageOnResumeRefresh(HomePage.aunt);
        RNActivity.openRNPage("AuntDetail", auntInfo.name, "e820", "#3271F6", rnParam, null);
    }
    
    /**
     * Called by AuntHolder.settingSortCondition for every page whenever the sort changes.
     */
    public void setSortField(String mSortField) {
        this.mSortField = mSortField;
    }
    
    public String getSortField() {
        return mSortField;
    }
}
