/*
 * Implements a paged vertical list whose root view is a RecyclerView with a text footer, both
 * built in code. Every load goes through loadPages. It raises a sequence number, fetches pages one
 * after another on the long-running pool, then applies the result on the main thread only if no
 * newer load has started. Reaching the bottom, tapping the footer and each layout with the end
 * visible all call loadNextPage, which is blocked during a load and after the last page. Refreshes
 * instead reload page 1, or pages 1 to mPage, and replace the data.
 */
package com.bm001.arena.basis.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm001.arena.thread.ThreadManager;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 纵向分页列表：页码从 1 开始，每页 {@link #getOneScreentDataSize()} 条，由 {@link #doLoadMoreTask}
 * 在后台线程取数。显示时及滚到底部时自动加载下一页（也可点尾部加载）；在顶部下拉松手即刷新（重新加载第 1 页）。
 * 尾部显示状态：加载中 / 点击加载更多 / 没有更多了 / 暂无数据。
 */
public abstract class LinerListHolder<T> extends BaseListHolder<T> {

    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapter mAdapter;
    private TextView mFooterView;

    /**
     * 已加载到的页码，0 表示还没有加载
     */
    private int mPage;
    /**
     * True from the start of a load until the newest load's result is applied; it blocks
     * loadNextPage but not the refresh methods.
     */
    private boolean mLoading;
    /**
     * Recomputed each time a load's result is applied; while true, only the refresh methods can
     * load.
     */
    private boolean mNoMore;
    /**
     * 每次加载加一；结果回来时不是最新一次的就丢弃
     */
    private int mLoadSeq;
    /**
     * 服务端给出的总条数，0 表示未知
     */
    private int mDataTotal;

    /**
     * Defaults to true, so a user pull-refresh also refreshes the rest of the group unless a
     * caller turns this off.
     */
    private boolean mNeedRefreshGroupOtherList = true;
    private IRefreshGroupOtherList mRefreshGroupOtherList;

    public LinerListHolder() {
        super();
    }

    /**
     * 条目间距（像素）
     */
    protected abstract int getSpacing();

    /**
     * 条目间距的颜色，0 为透明
     */
    protected abstract int getSpacingColor();

    protected abstract int getFooterViewBG();

    /**
     * 列表背景色，0 为不设置
     */
    protected abstract int getListBGColor();

    protected abstract BaseViewHolder getListItemHolder(ViewGroup parent);

    /**
     * 在后台线程查询一页数据
     *
     * @param pageNum 页码，从 1 开始
     * @return 这一页的数据；不足一页表示没有更多
     */
    protected abstract List<T> doLoadMoreTask(int pageNum);

    /**
     * 每页条数
     */
    protected int getOneScreentDataSize() {
        // Also the threshold for "more": a page with fewer items than this ends paging.
        return 10;
    }

    /**
     * 记下服务端给出的总条数；已加载的条数达到它时不再加载下一页
     */
    protected void setDataTotal(int total) {
        // Read when a load's result is applied; a value of 0 turns the total check off.
        mDataTotal = total;
    }

    @Override
    protected int getViewLayout() {
        // Returns 0 because initViewConfig builds the view tree in code and assigns
        // mHolderRootView itself.
        return 0;
    }

    @Override
    protected void initViewConfig() {
        Context context = UIUtils.getContext();
        // A new list shared with the adapter; later loads clear this same instance and append to
        // it instead of replacing it.
        data = new ArrayList<>();

        mFooterView = new TextView(context);
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, UIUtils.getDip10() * 2, 0, UIUtils.getDip10() * 2);
        mFooterView.setTextColor(0xFF999999);
        mFooterView.setBackgroundColor(getFooterViewBG());
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the same guard as the scroll trigger, so a tap during a load
                // or after the last page does nothing.
                loadNextPage();
            }
        });

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (getListBGColor() != 0) {
            mRecyclerView.setBackgroundColor(getListBGColor());
        }
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(context, LinearLayoutManager.VERTICAL, getSpacingColor(), getSpacing(), 0, false));
        mAdapter = new RecyclerViewAdapter(data, true, mFooterView, 0, null) {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent) {
                BaseViewHolder itemHolder = getListItemHolder(parent);
                // Ties each new item holder to this list, so clicks on its root view reach
                // onItemClick.
                itemHolder.setListViewHolder(LinerListHolder.this);
                return itemHolder.getViewHolder();
            }

            @Override
            protected RecyclerView.ViewHolder getCustomItemViewHolder(ViewGroup parent, BaseViewHolder baseViewHolder) {
                return null;
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // 布局完成与滚动时都会回调：尾部露出即加载下一页，第一次显示时加载第 1 页
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false whenever the end is visible, including when the
                // content is shorter than the screen. Each applied page causes a new layout that
                // fires this again, so a short list keeps fetching until the screen is full or
                // mNoMore is set.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // 列表在顶部时下拉超过 80dp 松手即刷新
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            // -1 marks a gesture that did not start at the top, so its release is ignored.
            private float mDownY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDownY = mRecyclerView.canScrollVertically(-1) ? -1 : event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The finger must go down and come up with the list at the top and move more
                    // than eight getDip10() units down. With getDip10() at 30 px, a press at y=100
                    // released at y=400 qualifies, since 300 > 240.
                    if (mDownY >= 0 && event.getY() - mDownY > UIUtils.getDip10() * 8 && !mRecyclerView.canScrollVertically(-1)) {
                        pullRefresh();
                    }
                    mDownY = -1;
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false;
            }
        });
        mHolderRootView = mRecyclerView;
        // The tag points back to this holder, so code that has only the view can reach it.
        mHolderRootView.setTag(this);
        // Before the first load, mLoading and mNoMore are both false, so the footer first reads
        // "点击加载更多".
        showFooter();
    }

    @Override
    public void refreshView() {
        // Runs after every applied load, pushing the shared list to the adapter and re-evaluating
        // the footer text.
        mAdapter.updateData(data);
        showFooter();
    }

    /**
     * 用户下拉刷新：重新加载本列表，并按设置通知刷新同组其它列表
     */
    public void pullRefresh() {
        // Reloads this list first, then calls the group callback synchronously while this list's
        // own fetch is still running in the background.
        autoRefreshList(true);
        if (mNeedRefreshGroupOtherList && mRefreshGroupOtherList != null) {
            mRefreshGroupOtherList.refreshGroupOtherList();
        }
    }

    public void autoRefreshList() {
        autoRefreshList(true);
    }

    public void autoRefreshList(boolean showRefreshing) {
        autoRefreshList(showRefreshing, false);
    }

    /**
     * 重新加载第 1 页，结果替换现有数据
     *
     * @param showRefreshing true 时列表立即回到顶部，尾部显示加载中
     * @param isCheck        true 时先经过 {@link #preRefreshCheck}
     */
    public void autoRefreshList(final boolean showRefreshing, boolean isCheck) {
        Runnable refresh = new Runnable() {
            @Override
            public void run() {
                if (showRefreshing) {
                    // Jumps to the top before loading; the old items stay visible until the new
                    // page 1 replaces them.
                    mRecyclerView.scrollToPosition(0);
                }
                // Taking a new sequence number here makes any next-page load still in flight
                // stale, so its result is discarded.
                loadPages(1, 1);
            }
        };
        if (isCheck) {
            // The override decides whether and when refresh runs, and it may never run it.
            preRefreshCheck(refresh);
        } else {
            refresh.run();
        }
    }

    /**
     * 局部刷新：重新加载已加载的各页，替换数据但不回到顶部
     */
    public void partialRefresh() {
        // Max keeps the range valid before any load: mPage 0 reloads only page 1, while mPage 3
        // reloads pages 1 to 3 in one background pass.
        loadPages(1, Math.max(1, mPage));
    }

    /**
     * 刷新前的检查，检查通过后执行 refresh；默认直接执行
     */
    public void preRefreshCheck(Runnable refresh) {
        refresh.run();
    }

    public void setNeedRefreshGroupOtherList(boolean needRefreshGroupOtherList) {
        mNeedRefreshGroupOtherList = needRefreshGroupOtherList;
    }

    public void setRefreshGroupOtherList(IRefreshGroupOtherList refreshGroupOtherList) {
        mRefreshGroupOtherList = refreshGroupOtherList;
    }

    private void loadNextPage() {
        if (!mLoading && !mNoMore) {
            // Fetches exactly one page after the last applied one: with mPage 2 it fetches page 3
            // and appends it.
            loadPages(mPage + 1, mPage + 1);
        }
    }

    /**
     * 在后台加载 fromPage..toPage；fromPage 为 1 时结果替换现有数据，否则追加（key 已有的条目不重复加入）
     */
    private void loadPages(final int fromPage, final int toPage) {
        // The number is taken on the main thread before the background task starts. Only a result
        // whose seq still equals mLoadSeq is applied: a next-page load with seq 4 followed by a
        // refresh with seq 5 drops the seq 4 result.
        final int seq = ++mLoadSeq;
        mLoading = true;
        // The footer switches to the loading text right away.
        showFooter();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<T> result = new ArrayList<>();
                // If a fetch throws, the finally block still posts what has been gathered, with
                // lastPage and more taken from the last page that returned; the exception then
                // propagates on the pool thread.
                int lastPage = fromPage - 1;
                boolean more = false;
                try {
                    for (int page = fromPage; page <= toPage; page++) {
                        List<T> pageData = doLoadMoreTask(page);
                        lastPage = page;
                        if (pageData != null) {
                            result.addAll(pageData);
                        }
                        // A null or short page ends the loop and marks the end: with 10 items per
                        // page, a page of 7 stops the loop and a page of 10 continues it.
                        more = pageData != null && pageData.size() >= getOneScreentDataSize();
                        if (!more) {
                            break;
                        }
                    }
                } finally {
                    final int finalLastPage = lastPage;
                    final boolean finalMore = more;
                    UIUtils.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A newer load has started, so this result is dropped and mLoading
                            // stays true for that newer load.
                            if (seq != mLoadSeq) {
                                return;
                            }
                            if (fromPage == 1) {
                                // Loads from page 1 replace the data, which is why both kinds of
                                // refresh start at page 1.
                                data.clear();
                            }
                            addData(result);
                            mPage = finalLastPage;
                            // With total 20 and two full pages of 10, data.size() reaches 20, so
                            // paging ends without fetching an empty page 3.
                            mNoMore = !finalMore || mDataTotal > 0 && data.size() >= mDataTotal;
                            mLoading = false;
                            refreshView();
                        }
                    });
                }
            }
        });
    }

    private void addData(List<T> items) {
        // The keys are rebuilt from the current data on each call, so duplicates inside the new
        // batch are also dropped; items without a key are always added.
        Set<String> keys = new HashSet<>();
        for (T one : data) {
            if (one instanceof IPullRefreshDataItem) {
                keys.add(((IPullRefreshDataItem) one).getDataKey());
            }
        }
        for (T one : items) {
            if (!(one instanceof IPullRefreshDataItem) || keys.add(((IPullRefreshDataItem) one).getDataKey())) {
                data.add(one);
            }
        }
    }

    private void showFooter() {
        // Loading takes priority, then "more available"; once paging has ended, an empty list
        // shows "暂无数据" and a non-empty one "没有更多了".
        mFooterView.setText(mLoading ? "加载中…" : !mNoMore ? "点击加载更多" : data.isEmpty() ? "暂无数据" : "没有更多了");
    }
}
