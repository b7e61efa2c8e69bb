/*
 * Fills a workspace card with the number of pending reminders and the text of the first reminder,
 * and opens the RN "Remind" page when the card is tapped. initViewConfig sizes the card, binds its
 * views and calls queryRemindMessages. That method posts a one-day, first-page query on a
 * background pool. When the reply carries a list, it stores the list and the total count in fields
 * and posts refreshView to the main thread, which reads those fields. refreshData runs the same
 * query again so the card can be updated later.
 */
package com.bm001.ehome.fragment.workspace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.time.DateUtil;
import com.bm001.ehome.R;
import com.bm001.ehome.bean.ContractInfo;
import com.bm001.ehome.bean.RemindMessageItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkspaceQuickEntryWaitHolder extends BaseViewHolder<List<ContractInfo>> {

    private TextView mTvMessageSize;
    private BottomUpScrollTextView mScrollTextView;
    private int mDayRemindSize;
    private List<RemindMessageItem> mRemindMessageItems;

    public WorkspaceQuickEntryWaitHolder(ViewGroup parentView) {
        super(parentView);
    }

    @Override
    protected void initViewConfig() {
        View rootView = findViewById(R.id.ll_root_container);
        // The card is the screen width minus ten 10dp units, so a 1080px screen with getDip10() of
        // 30 gives 780px. The cast below requires the parent to be a LinearLayout, or it throws
        // ClassCastException.
        int width = UIUtils.getScreenWidth() - UIUtils.getDip10() * 10;
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)rootView.getLayoutParams();
        linearLayoutParams.width = width;
        linearLayoutParams.rightMargin = UIUtils.getDip10();
        rootView.setLayoutParams(linearLayoutParams);

        TextView tvName = $(R.id.tv_item_name);
        tvName.setText("待办提醒");

        mTvMessageSize = $(R.id.tv_size);

        mScrollTextView = $(R.id.stv_info);

       // The query runs on a worker thread. The fields it writes are read only after refreshView
       // is posted back, so views are already bound when they are used.
       queryRemindMessages();

        mHolderRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RNActivity.openRNPage("Remind", "待办提醒", "0xe934");
            }
        });
    }


    private void queryRemindMessages() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                // Both bounds come from the same date, at 0:00:00 and 23:59:59, so the window
                // covers a single day. They are sent as epoch milliseconds.
                Date date = DateUtil.setTime(new Date(), -1, -1, 0, 0, 0);
                param.put("minAppointTime", date.getTime());
                param.put("maxAppointTime", DateUtil.setTime(date, -1, -1, 23, 59, 59).getTime());
                // Only the first page of at most 10 items is asked for, sorted by appointTime
                // ascending, so item 0 is the earliest appointment in the window.
                param.put("pageNum", 0);
                param.put("pageSize", 10);
                param.put("state", 0);
                JSONArray jsonArray = new JSONArray();
                JSONObject sortParam = new JSONObject();
                sortParam.put("field", "appointTime");
                sortParam.put("sort", "asc");
                jsonArray.add(sortParam);
                param.put("sortInfos", jsonArray);
                SimpleResponseData<RemindMessageItem> simpleResponseData = BizNetworkHelp.getInstance().postHttp(BasisConfigConstant.SERVER_URL + "/b/taskremind/queryPageList", param.toJSONString(), RemindMessageItem.class);
                // A null reply or null list leaves the fields and the view as they were. The badge
                // uses totalCount, not the list size, so 25 matches show "今日25" although only 10
                // are fetched.
                if (simpleResponseData != null && simpleResponseData.dataList != null) {
                    mRemindMessageItems = simpleResponseData.dataList;
                    mDayRemindSize = simpleResponseData.totalCount;

                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void refreshView() {
        List<String> messages = new ArrayList<>();

        // INVISIBLE keeps the badge's space in the layout. The text is still set when the count is
        // zero.
        mTvMessageSize.setVisibility(mDayRemindSize > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvMessageSize.setText("今日" + mDayRemindSize);

        // Only the first reminder's content is shown. An empty or missing list falls back to the
        // fixed no-reminder message.
        if (mRemindMessageItems != null && mRemindMessageItems.size() != 0) {
            messages.add(mRemindMessageItems.get(0).content);
        } else {
            messages.add("近期暂无待办到期提醒");
        }

        mScrollTextView.setList(messages);
        mScrollTextView.startScroll();
        mScrollTextView.stopScroll();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call starts a new background request. Nothing merges overlapping calls, so the reply
     * that finishes last decides the fields.
     */
    public void refreshData() {
        queryRemindMessages();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_workspace_quick_entry_item;
    }
}
