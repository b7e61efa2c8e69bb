/*
 * Drives the aunt tab of the home page by building three list pages that share one query
 * condition, keeping their tab counts and turning user choices into query changes. lazy() loads
 * cached job types into the pop-up filter and then calls initList(), which creates the pages, asks
 * the server for per-tab counts and requests the device location. The job-type pop tab, the filter
 * page opened in React Native and the sort toggle each rewrite mQueryCondition and then refresh
 * pages. onClick, onPopTabSet and settingSortCondition use the pages, so they rely on initList()
 * having run first.
 */
package com.bm001.ehome.fragment.aunt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.app.page.fragment.home.HomeFragment;
import com.bm001.arena.app.page.fragment.home.HomePage;
import com.bm001.arena.app.page.fragment.home.HomePageHolder;
import com.bm001.arena.app.page.fragment.home.HomePageListHolder;
import com.bm001.arena.app.page.fragment.home.HomePagerAdapter;
import com.bm001.arena.app.page.fragment.home.PageNavData;
import com.bm001.arena.app.page.lazy.LazyConfig;
import com.bm001.arena.app.page.lazy.LazyStage;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.CustomActivityResult;
import com.bm001.arena.basis.pullrefresh.IRefreshGroupOtherList;
import com.bm001.arena.cache.BusDataCacheManager;
import com.bm001.arena.map.MapLocation;
import com.bm001.arena.map.bean.ResponseBeanGetLocation;
import com.bm001.arena.map.callback.LocationCallback;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;
import com.bm001.ehome.bean.JobType;
import com.ccj.poptabview.PopTabView;
import com.ccj.poptabview.base.BaseFilterTabBean;
import com.ccj.poptabview.bean.FilterGroup;
import com.ccj.poptabview.bean.FilterTabBean;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.ccj.poptabview.loader.PopEntityLoaderImp;
import com.ccj.poptabview.loader.ResultLoaderImp;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuntHolder extends HomePageHolder implements OnPopTabSetListener<String>, View.OnClickListener {
    /**
     * Pop-up menu listing job types, rebuilt by configQueryFilterParam each time the cached job
     * types are shown.
     */
    private PopTabView popTabView;
    private int mConditionPopHeight;
    /**
     * Highlight and plain colors for the three sort labels; showSort gives exactly one label the
     * theme color at a time.
     */
    private int mMainThemeColor;
    private int mNormalColor;
    private TextView mTvSortAddTime;
    private TextView mTvSortModifyTime;
    private TextView mTvSortDistance;
    /**
     * Job types from the business cache; while null or empty, the job-type menu is not built.
     */
    private List<JobType> mJobTypeList;
    /**
     * Raw JSON string last returned by the filter page; an identical result is ignored, and the
     * string is passed back when the filter page is reopened.
     */
    private String mLastFilterParam;
    /**
     * Sort field last chosen through showSort and copied into every list page.
     */
    private String mSortField = "addTime";
    private String mFilterLastValue;
    /**
     * Last location fix; null until the location callback delivers one.
     */
    private ResponseBeanGetLocation mResponseBeanGetLocation;
    private long mCurrentSort = 0; //0:修改时间 1:添加时间 2:距离，对应mSortField值updateTime，addTime，distance

    /**
     * Wires the click targets and sizes the pop-up; the modify-time label starts highlighted,
     * matching the updateTime sort that createQueryCondition puts in the first query.
     */
    @Override
    protected void initViewConfig() {
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.ll_add).setOnClickListener(this);
        findViewById(R.id.ll_filter).setOnClickListener(this);

        mNormalColor = UIUtils.getColor(R.color.color333);
        mMainThemeColor = Color.parseColor(ConfigConstant.getInstance().mMainThemeColor);
        
        mTvSortModifyTime = (TextView) $(R.id.tv_sort_modify_time);
        mTvSortModifyTime.setTextColor(mMainThemeColor);

        mTvSortAddTime = (TextView) $(R.id.tv_sort_add_time);
        mTvSortDistance = (TextView) $(R.id.tv_sort_distance);
        findViewById(R.id.ll_sort).setOnClickListener(this);

        
        popTabView = (PopTabView) findViewById(R.id.expandpop);

        //筛选菜单高度：屏幕高度减去210dp
        mConditionPopHeight = UIUtils.getScreenHeight();
        // Example: with a 1920 px screen and 210 dp converting to 630 px, the menu is 1290 px
        // tall.
        mConditionPopHeight = mConditionPopHeight - UIUtils.dip2px(210);
        popTabView.setMenuHeight(mConditionPopHeight);
        
    }


    @Override
    protected int getViewLayout() {
        return R.layout.holder_aunt;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public LazyConfig isNeedLazy() {
        // Defers the setup in lazy() to the PAGE_RESUME stage instead of running it while the view
        // is built.
        return new LazyConfig(LazyStage.PAGE_RESUME);
    }

    @Override
    public void lazy() {
        // Job types come from cache type 1: fullData stores the list and show builds the pop-up
        // from it, returning early if the list is still null or empty.
        BusDataCacheManager.getInstance().getProductData(1, JobType.class, new BusDataCacheManager.QueryDataCallback() {
            @Override
            public void fullData(int queryType, List dataList) {
                mJobTypeList = dataList;
            }

            @Override
            public void show() {
                configQueryFilterParam();
            }
        });


        // initList runs right after the cache request is issued, without waiting for job types, so
        // the lists do not depend on them.
        initList();
    }


    private void initList() {
        //页面查询条件
        mQueryCondition = createQueryCondition();
        mPageSize = 3;//全部,收藏的,录入的

        mVpPageContainer = (ViewPager) findViewById(R.id.vp_page_container);
        mStlNav = (CommonTabLayout) findViewById(R.id.tl_nav);

        // Tabs start with zero counts; queryNavDataInfo replaces them once the server answers.
        mPageNavDataList = new ArrayList<>(mPageSize);

        mPageNavDataList.add(new PageNavData("全部", 0, 0));
        mPageNavDataList.add(new PageNavData("我收藏的", 1, 0));
        mPageNavDataList.add(new PageNavData("我录入的", 2, 0));

        // A limit of two keeps all three pages alive, so switching tabs does not rebuild the
        // off-screen lists.
        mVpPageContainer.setOffscreenPageLimit(mPageSize - 1);

        mListPages = new ArrayList<>(mPageSize);
        for (int i = 0; i < mPageSize; i++) {
            int id = mPageNavDataList.get(i).id;
            // Every page receives the same mQueryCondition object, so shared changes reach all
            // three; per-tab flags go into each page's own condition instead.
            final AuntListHolder auntListHolder = new AuntListHolder(id, this, mQueryCondition);
            mListPages.add(auntListHolder);

            // Index 1 is the followed tab and index 2 the entered-by-me tab; only index 1 turns
            // off group refresh of the other lists.
            if (i == 1) {
                auntListHolder.getOneselfQueryCondition().put("followFlag", 1);//要查的我收藏的
                auntListHolder.setNeedRefreshGroupOtherList(false);
            } else if (i == 2) {
                //查我录入的自己
                auntListHolder.getOneselfQueryCondition().put("mineFlag", 1);
            }

            // The index is copied into a final local so the callback can tell refreshAllListPage
            // which page asked for the refresh.
            final int finalI = i;
            auntListHolder.setRefreshGroupOtherList(new IRefreshGroupOtherList() {
                @Override
                public void refreshGroupOtherList() {
                    //刷新其它列表页
                    refreshAllListPage(finalI);
                }
            });

        }
        mAdapter = new HomePagerAdapter(mListPages);
        mVpPageContainer.setAdapter(mAdapter);

        // Tabs are drawn first with zero counts, then redrawn when the count request returns.
        showNavInfo();

        queryNavDataInfo(null);

        // The foreground activity is cast to FragmentActivity for the permission check, so this
        // setup expects that kind of activity in front.
        final Activity activity = ArenaBaseActivity.getForegroundActivity();
        //到页面，去申请地址权限，地址
        MapLocation
                .getInstance(activity)
                .getLocationByCheckPermissions((FragmentActivity) activity, false, new LocationCallback() {
                    @Override
                    public void executeCallback(ResponseBeanGetLocation responseBeanGetLocation) {
                        // A null result leaves the shared condition without coordinates and
                        // triggers no refresh.
                        mResponseBeanGetLocation = responseBeanGetLocation;
                        if (mResponseBeanGetLocation != null) {
                            mQueryCondition.put("latitude", mResponseBeanGetLocation.getLatitude());
                            mQueryCondition.put("longitude", mResponseBeanGetLocation.getLongitude());

                            //刷新列表
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAllListPage();
                                }
                            });

                        }
                    }
                });
    }


    /**
     * Builds the shared default query: ten rows per request, empty strings meaning no limit, an
     * empty job-type array and a single sort on updateTime descending.
     */
    private JSONObject createQueryCondition() {
        JSONObject queryParam = new JSONObject();
        queryParam.put("pageSize", 10);
        queryParam.put("jobIntensionsList", new JSONArray());
        queryParam.put("jobStatus", "");//不限
        queryParam.put("nativePlaceProvince", "");//不限
        queryParam.put("education", "");//不限
        queryParam.put("chineseZodiac", "");
        //排序条件
        JSONArray sortArray = new JSONArray();
        JSONObject firstFiled = new JSONObject();
        firstFiled.put("field", "updateTime");//默认排序修改时间
        firstFiled.put("sort", "desc");
        sortArray.add(firstFiled);

        queryParam.put("sortInfos", sortArray);

        // In initList this runs before the location request, so coordinates usually arrive later
        // through the location callback.
        if (mResponseBeanGetLocation != null) {
            queryParam.put("latitude", mResponseBeanGetLocation.getLatitude());
            queryParam.put("longitude", mResponseBeanGetLocation.getLongitude());
        }

        return queryParam;
    }


    @Override
    public void queryNavDataInfo(final Runnable refreshList) {
        // Posts the shared condition to the count endpoint from a pooled background thread, so tab
        // counts follow the current filters.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                //查询导航条数据
                SimpleResponseData<JSONObject> simpleResponseData =
                        BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/aunt/queryCount",
                                mQueryCondition.toJSONString(), JSONObject.class);

                // A null, dataless or empty response leaves the existing tab counts untouched.
                if (simpleResponseData != null && simpleResponseData.data != null && simpleResponseData.data.size() != 0) {
                    final JSONObject dataJson = simpleResponseData.data;
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is rebuilt on the main thread before showNavInfo reads it;
                            // getIntValue yields 0 for a missing key, e.g. no followCount gives
                            // 我收藏的 a count of 0.
                            mPageNavDataList.clear();

                            mPageNavDataList.add(new PageNavData("全部", 0, dataJson.getIntValue("totalCount")));
                            mPageNavDataList.add(new PageNavData("我收藏的", 1, dataJson.getIntValue("followCount")));
                            mPageNavDataList.add(new PageNavData("我录入的", 2, dataJson.getIntValue("mineCount")));

                            showNavInfo();
                        }
                    });
                }

            }
        });
    }

    /**
     * Rebuilds the job-type pop-up from mJobTypeList and does nothing until the cache has
     * delivered a non-empty list; clear() runs first, so each call starts from an emptied menu.
     */
    private void configQueryFilterParam() {
        if (mJobTypeList == null || mJobTypeList.size() == 0) {
            return;
        }
        popTabView.clear();
        popTabView
                .setOnPopTabSetListener(this)//请设置这个属性
                .setPopEntityLoader(new PopEntityLoaderImp())//请设置加载器,用于将固定参数转换成UI界面
                .setResultLoader(new ResultLoaderImp());//请设置结果返回的处理器,用于将选择的结果生成你需要的最终结果

        // The loop runs once, for i = 1, producing one group named 全部类型 with group type 1.
        for (int i = 1; i <= 1; i++) {
            String name = i == 1 ? "全部类型" : "";
            FilterGroup filterGroup = new FilterGroup();
            filterGroup.setTab_group_name(name);
            filterGroup.setTab_group_type(1);
            filterGroup.setSingle_or_mutiply(1);

            List<BaseFilterTabBean> mFilter_tab = new ArrayList<>();

            //工种筛选项，首项为"全部"
            if (i == 1) {
                JobType jobType = new JobType();
                jobType.id = "0";
                jobType.name = "全部";
                // Null entries and entries without a name are dropped before the list is shown.
                List<JobType> filterList = new ArrayList<>(mJobTypeList.size());
                for (JobType item : mJobTypeList) {
                    if (item != null && !TextUtils.isEmpty(item.name)) {
                        filterList.add(item);
                    }
                }

                // A synthetic 全部 entry goes first unless the first remaining job type is already
                // named 全部; e.g. [A, B] becomes [全部, A, B].
                if (!filterList.get(0).name.equals("全部")) {
                    filterList.add(0, jobType);
                }

                for (JobType item : filterList) {
                    if (item != null && !TextUtils.isEmpty(item.name)) {
                        FilterTabBean filterTabBean = new FilterTabBean();
                        filterTabBean.setTab_id(item.itemId);
                        filterTabBean.setTab_name(item.name);
                        mFilter_tab.add(filterTabBean);
                    }
                }
            }


            filterGroup.setFilter_tab(mFilter_tab);
            popTabView.addFilterItem(filterGroup.getTab_group_name(),
                    filterGroup.getFilter_tab(),
                    filterGroup.getTab_group_type(),
                    filterGroup.getSingle_or_mutiply());
        }
    }

    /**
     * @param lable  标识请求类型
     * @param type   返回的乱七八糟字段，根据实际情况可以忽略
     * @param params json数据，根据实际情况交于底层处理，在loader中完成加载
     * @param value  json数据
     */
    @Override
    public void onPopTabSet(int lable, String type, String params, String value) {
        Log.i("onPopTabSet", "lable=" + lable + "\n&value=" + value + "\n&params=" + params);
        // Only label 0, the job-type row, changes the query; any other label still refreshes all
        // pages with unchanged conditions.
        if (lable == 0) { //第一行只有0，先处理它吧
            // The previous job-type choice is removed from the shared and page conditions first,
            // so choosing 全部 leaves the key absent and lifts the job-type limit.
            removeContionItem("jobIntensionsList");

            if (!"全部".equals(value)) {
                // Any other value becomes a one-element array, e.g. value A gives
                // jobIntensionsList [A]; a null value gives [""].
                JSONArray jobIntensionsList = new JSONArray();
                if ("全部".equals(value) || value == null) {
                    value = "";
                }
                jobIntensionsList.add(value);
                mQueryCondition.put("jobIntensionsList", jobIntensionsList);
            }
        }

        // All pages refresh because the job-type filter lives in the shared condition.
        refreshAllListPage();
    }

    /**
     * 删除查询条件
     *
     * @param key
     */
    private void removeContionItem(String key) {
        // The key is removed from the shared condition and also from every page's condition
        // object, so no page keeps the old value.
        if (mQueryCondition.containsKey(key)) {
            mQueryCondition.remove(key);
        }

        for (HomePageListHolder listHolder : mListPages) {
            JSONObject queryCondition = listHolder.getQueryCondition();
            if (queryCondition.containsKey(key)) {
                queryCondition.remove(key);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // Search and add both mark the aunt page for refresh on resume and clear the
                // partial refresh flag before opening their React Native page.
                HomeFragment.needPageOnResumeRefresh(HomePage.aunt);
                HomeFragment.mPartialRefreshFlag = false;
                RNActivity.openRNPage("AuntSearch", "搜索", "0xe64b");
                break;
            case R.id.ll_add:
                HomeFragment.needPageOnResumeRefresh(HomePage.aunt);
                HomeFragment.mPartialRefreshFlag = false;
                RNActivity.openRNPage("AuntEdit", "新增", "0xe65b");
                break;
            case R.id.ll_filter:
                // The result handler is only registered when MainActivity is in front; otherwise
                // the filter page still opens but its result is not routed here.
                Activity foregroundActivity = ArenaBaseActivity.getForegroundActivity();
                if (foregroundActivity instanceof MainActivity) {
                    ((MainActivity) foregroundActivity).setCustomActivityResult(new CustomActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // Only an OK result with the matching request code and a non-empty
                            // rnReturnParam string reaches configFilterParam.
                            if (resultCode == Activity.RESULT_OK) {
                                switch (requestCode) {
                                    case BasisConfigConstant.ActivityRequest.REQUEST_CODE_OPEN_RN_NEED_RETURN_PARAM:
                                        String filterParam = data.getStringExtra("rnReturnParam");
                                        if (!TextUtils.isEmpty(filterParam)) {
                                            configFilterParam(filterParam);
                                        }
                                        break;
                                }
                            }
                        }
                    });
                }

                Map<String, Object> map = new HashMap(2);
                map.put("requestPage", "nativePage");

                // The previous filter JSON is passed as requestParam; on the first open there is
                // none to send.
                if (!TextUtils.isEmpty(mLastFilterParam)) {
                    map.put("requestParam", mLastFilterParam);
                }
                // Must match the request code checked in the result handler above.
                map.put("reqeustCode", BasisConfigConstant.ActivityRequest.REQUEST_CODE_OPEN_RN_NEED_RETURN_PARAM);
                RNActivity.openRNPage("AuntFilter", "筛选", "0xe65b", null, map, null);
                break;

            case R.id.ll_sort://0,1,2 循环
                // Cycles 0, 1, 2 and back to 0; e.g. from 2 the increment gives 3, which resets to
                // 0, the modify-time sort.
                ++mCurrentSort;
                mCurrentSort = mCurrentSort > 2 ? 0 : mCurrentSort;
                showSort(mCurrentSort);
                break;
        }
    }

    /**
     * 0,1,2循环
     *
     * @param currentSort
     */
    private void showSort(long currentSort) {
        // Highlights one label and applies its field: 0 updateTime, 1 addTime, 2 distance; any
        // other value changes nothing.
        if (currentSort == 0) {
            mTvSortModifyTime.setTextColor(mMainThemeColor);
            mTvSortAddTime.setTextColor(mNormalColor);
            mTvSortDistance.setTextColor(mNormalColor);

            settingSortCondition("updateTime");
        } else if (currentSort == 1) {
            mTvSortModifyTime.setTextColor(mNormalColor);
            mTvSortAddTime.setTextColor(mMainThemeColor);
            mTvSortDistance.setTextColor(mNormalColor);

            settingSortCondition("addTime");
        } else if (currentSort == 2) {
            mTvSortModifyTime.setTextColor(mNormalColor);
            mTvSortAddTime.setTextColor(mNormalColor);
            mTvSortDistance.setTextColor(mMainThemeColor);

            settingSortCondition("distance");
        }
    }

    /**
     * 设置排序字段并刷新当前列表
     *
     * @param field
     */
    private void settingSortCondition(String field) {
        // Replaces the whole sortInfos array with one descending entry, so only one sort field is
        // ever sent.
        JSONArray sortInfos = new JSONArray();
        JSONObject sortField = new JSONObject();

        //对于跨页面的条件，要记到mQueryCondition和具体page的查询条件当中
        mSortField = field;
        if (mListPages != null) {
            for (HomePageListHolder listHolder : mListPages) {
                // The cast holds because initList fills mListPages only with AuntListHolder
                // instances.
                AuntListHolder auntListHolder = (AuntListHolder) listHolder;
                auntListHolder.setSortField(mSortField);
            }
        }

        sortField.put("field", mSortField);
        sortField.put("sort", "desc");//默认降序
        sortInfos.add(sortField);

        // The sort is written to the shared condition and configAllPageCondition runs before
        // reloading, yet only the visible page is refreshed here.
        mQueryCondition.put("sortInfos", sortInfos);
        configAllPageCondition();
        getCurrentListPage().autoRefreshList(true, true);
    }

    private void configFilterParam(String filterParam) {
        // An identical result string is ignored, so confirming the filter page without changes
        // triggers no reload.
        if (mLastFilterParam != null && filterParam.equals(mLastFilterParam)) {
            return;
        }
        //清除掉上一次的筛选条件
        mQueryCondition.remove("education");
        mQueryCondition.remove("chineseZodiac");
        mQueryCondition.remove("composite");
        mQueryCondition.remove("constellation");
        mQueryCondition.remove("minAge");
        mQueryCondition.remove("maxAge");
        mQueryCondition.remove("nation");
        mQueryCondition.remove("nativePlaceList");
        mQueryCondition.remove("sex");
        mQueryCondition.remove("workTime");


        //筛选页返回的条件转换为列表查询条件
        JSONObject filterParamJson = JSON.parseObject(filterParam);
        // Parsed values are gathered in a separate object and merged into the shared condition
        // only after all are read.
        JSONObject queryCondition = new JSONObject(10);
        //生肖
        queryJsonText(filterParamJson, queryCondition, "chinese", "text");
        if (queryCondition.containsKey("chinese")) {
            queryCondition.put("chineseZodiac", queryCondition.getString("chinese"));
            queryCondition.remove("chinese");
        }
        //特色
        if (filterParamJson.containsKey("composite")) {
            JSONArray composite = new JSONArray();
            JSONArray filterParamSplit = filterParamJson.getJSONArray("composite");

            if (filterParamSplit != null && filterParamSplit.size() != 0) {
                for (int i = 0; i < filterParamSplit.size(); i++) {
                    JSONObject json = filterParamSplit.getJSONObject(i);
                    composite.add(json.getString("text"));
                }
                queryCondition.put("composite", composite);
            }
        }

        //星座
        if (filterParamJson.containsKey("constellation")) {
            // Constellation is read directly with getString rather than from a nested text field.
            String constellation = filterParamJson.getString("constellation");
            queryCondition.put("constellation", constellation);
        }


        //学历
        queryJsonText(filterParamJson, queryCondition, "education", "text");
        //年龄
        if (filterParamJson.containsKey("age")) {
            // Age needs a value array of at least two entries, read as minimum then maximum, e.g.
            // [30, 45] gives minAge 30 and maxAge 45.
            JSONObject ageJson = filterParamJson.getJSONObject("age");
            JSONArray ages = ageJson.getJSONArray("value");
            if (ages != null && ages.size() >= 2) {
                queryCondition.put("minAge", ages.get(0));
                queryCondition.put("maxAge", ages.get(1));
            }
        }
        //民族
        queryJsonText(filterParamJson, queryCondition, "nation", "text");
        //籍贯
        if (filterParamJson.containsKey("nativePlaceList")) {
            // The native place array is passed through unchanged, and only when it has entries.
            JSONArray nativePlaces = filterParamJson.getJSONArray("nativePlaceList");
            if (nativePlaces.size() != 0) {
                queryCondition.put("nativePlaceList", nativePlaces);
            }
        }
        //性别
        queryJsonText(filterParamJson, queryCondition, "sex", "value");
        //工作年限
        queryJsonText(filterParamJson, queryCondition, "workTime", "text");

        // The string is remembered only after parsing completes, and the merge overwrites keys of
        // the same name.
        mLastFilterParam = filterParam;
        mQueryCondition.putAll(queryCondition);

        //刷新全部
        refreshAllListPage();
    }

    /**
     * Copies the nested field into the condition under the key's own name when it is a non-empty
     * string; a missing key or empty field leaves that key unset.
     */
    private void queryJsonText(JSONObject filterParamJson, JSONObject queryCondition, String key, String field) {
        if (filterParamJson.containsKey(key)) {
            JSONObject characterJson = filterParamJson.getJSONObject(key);
            String character = characterJson.getString(field);
            if (!TextUtils.isEmpty(character)) {
                queryCondition.put(key, character);
            }
        }
    }

}
