/*
 * Drives the workspace statistics card. It has a three-tab period selector whose choice becomes
 * the timeType of a statistics query, a platform balance line, and three links to RN pages.
 * refreshData sends both requests on the background pool, and each reply is checked before its
 * view update is posted to the main thread. mWorkspaceStatisticsInfo is written on worker threads
 * and read by refreshView on the main thread. A tab change sends the statistics query again but
 * not the balance query.
 */
package com.bm001.ehome.fragment.workspace;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.string.StringUtil;
import com.bm001.ehome.R;
import com.bm001.ehome.bean.WorkspaceStatisticsInfo;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.HashMap;
import java.util.Map;

public class WorkspaceStatisticsHolder extends BaseViewHolder<Object> {

    /**
     * Values 1 to 3 match the tab position plus one.
     */
    private int mTimeType = 2; //1今日，2本周，3本月
    private WorkspaceStatisticsInfo mWorkspaceStatisticsInfo;

    private TextView mTvStatistics1;
    private TextView mTvStatistics2;
    /**
     * Read by the tab listener and by queryStatisticsCount before a query starts, and reset to
     * false in the query's finally block.
     */
    private boolean mQueryFlag;

    public WorkspaceStatisticsHolder() {
        // Built once mTimeType is set: the first query then asks for the week the tab shows.
        initHolder(null);
    }

    /**
     * Goes with the constructor, which calls initHolder(null) itself.
     */
    @Override
    protected boolean childCallInitHolder() {
        return true;
    }

    @Override
    protected void initViewConfig() {
        SegmentTabLayout tlTabLayout = $(R.id.tl_1);
        tlTabLayout.setTabData(new String[]{"今日", "本周", "本月"});
        tlTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (!mQueryFlag) {
                    // Positions 0, 1 and 2 map to timeType 1, 2 and 3, so tapping 本月 at position 2
                    // sets 3.
                    mTimeType = position + 1;
                    queryStatisticsCount();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Selects 本周 so the tab matches the default mTimeType of 2.
        tlTabLayout.setCurrentTab(1);

        mTvStatistics1 = $(R.id.tv_statistics_1);
        mTvStatistics2 = $(R.id.tv_statistics_2);

        // The holder is the click listener for all three links, and onClick picks the target page
        // by view id.
        $(R.id.ll_goto_statistics_browse).setOnClickListener(this);
        $(R.id.ll_goto_statistics_aunt).setOnClickListener(this);
        $(R.id.ll_goto_account).setOnClickListener(this);

        // The first load starts only after the statistics views are bound, because refreshView
        // writes to them.
        refreshData();
    }

    private void queryStatisticsCount() {
        if (mQueryFlag) {
            return;
        }

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // This captured value is compared with mTimeType once the reply arrives.
                    param.put("timeType", mTimeType);
                    SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/statistics/queryStatisticsCount", param.toJSONString(), WorkspaceStatisticsInfo.class);
                    // A reply without data keeps the last statistics on screen rather than
                    // blanking them; a reply for a period no longer selected (the tab changed
                    // while it ran) is dropped.
                    if (simpleResponseData != null && simpleResponseData.data != null && param.getIntValue("timeType") == mTimeType) {
                        // The raw SimpleResponseData is untyped, so the payload is cast to the
                        // class that was passed to postHttp.
                        mWorkspaceStatisticsInfo = ((WorkspaceStatisticsInfo)simpleResponseData.data);
                        if (mWorkspaceStatisticsInfo != null) {
                            UIUtils.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView();
                                }
                            });
                        }
                    }
                } finally {
                    // The finally block runs even when postHttp or the cast throws, so the flag is
                    // always cleared.
                    mQueryFlag = false;
                }
            }
        });
    }

    // 查询平台余额
    private void queryPlatformBalance() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // This request carries no body parameters. The reply's data is read as a
                // JSONObject holding a "balance" field in cents.
                SimpleResponseData simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/acct/queryPlatformBalance");
                if (simpleResponseData != null && simpleResponseData.data != null) {
                    // getInteger returns an Integer that is unboxed into an int here. If the key
                    // is absent, the worker thread throws and the label keeps its old text.
                    final int balance = ((JSONObject)simpleResponseData.data).getInteger("balance");
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A zero balance shows "0.00元" too, so a balance that dropped to zero
                            // replaces the old one; for example 12345 cents shows as
                            // formatMoney(123.45) followed by "元".
                            TextView tvBalance = $(R.id.tv_balance);
                            tvBalance.setText(StringUtil.formatMoney(balance / 100f) + "元");
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_workspace_statistics;
    }


    @Override
    public void refreshView() {
        // The field stays null until the first successful statistics reply, so the text views keep
        // their layout text until then.
        if (mWorkspaceStatisticsInfo == null) {
            return;
        }

        // The three counts are joined by "/", so 5 calls, 2 feedbacks and 40 browses show
        // "5/2/40".
        mTvStatistics1.setText(mWorkspaceStatisticsInfo.callPhoneCount + "/" + mWorkspaceStatisticsInfo.feedbackCount + "/" + mWorkspaceStatisticsInfo.browseCount);
        mTvStatistics2.setText(mWorkspaceStatisticsInfo.auntCount + "/" + mWorkspaceStatisticsInfo.clueCount + "/" + mWorkspaceStatisticsInfo.orderCount);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the id dispatch.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_goto_statistics_browse) {
            Map<String, Object> params = new HashMap<>(1);
            // Both statistics links open the same RN page. Only the "swithIndex" value differs, 4
            // here and 2 below.
            params.put("swithIndex", 4);
            RNActivity.openRNPage("statistics", "统计", "0xe65e", null, params, null);
        } else if (id == R.id.ll_goto_statistics_aunt) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("swithIndex", 2);
            RNActivity.openRNPage("statistics", "统计", "0xe65e", null, params, null);
        } else if (id == R.id.ll_goto_account) {
            RNActivity.openRNPage("ExtractingMoneyAccount", "账户", "0xe933");
        }
    }

    /**
     * Both queries run in parallel on the pool, and each updates its own views independently.
     */
    public void refreshData() {
        queryStatisticsCount();
        queryPlatformBalance();
    }
}
