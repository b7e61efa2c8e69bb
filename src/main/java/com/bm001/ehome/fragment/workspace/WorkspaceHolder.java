/*
 * Workspace page holder that defers building its cards through the lazy-item interface. lazy adds
 * the statistics card and the waiting-items quick-entry card, then asks the server for the invite
 * activity. The reply is moved to the UI thread and either opens a prize-list popup or decides the
 * entry icon. The entry icon and its click share the activity last passed to
 * showInviteActiveEnterIcon. refreshView does nothing until lazy has built the cards.
 */
package com.bm001.ehome.fragment.workspace;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.app.page.lazy.ILazyItem;
import com.bm001.arena.app.page.lazy.LazyConfig;
import com.bm001.arena.app.page.lazy.LazyStage;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.holder.BaseHolder;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.R;
import com.bm001.ehome.fragment.workspace.invite.InviteActiveListPopup;
import com.bm001.ehome.fragment.workspace.invite.InviteActivePopup;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveInProgressData;
import com.lxj.xpopup.XPopup;

/**
 * 工作台页面：统计卡片、待办提醒卡片，以及邀请有礼活动（奖品列表弹窗、活动入口图标）。
 */
public class WorkspaceHolder extends BaseHolder<Object> implements ILazyItem, View.OnClickListener {
    private WorkspaceStatisticsHolder mWorkspaceStatisticsHolder;
    private WorkspaceQuickEntryWaitHolder mWorkspaceQuickEntryWaitHolder;
    private View mInviteActiveEnter;
    /**
     * Activity that the entry icon opens. It is set only through showInviteActiveEnterIcon and is
     * null whenever that method has hidden the icon.
     */
    private InviteActiveInProgressData mInviteActiveInProgressData;

    @Override
    protected int getViewLayout() {
        return R.layout.holder_workspace;
    }

    @Override
    protected void initViewConfig() {
        mInviteActiveEnter = $(R.id.tv_invite_active_enter);
        mInviteActiveEnter.setOnClickListener(this);
    }

    @Override
    public LazyConfig isNeedLazy() {
        return new LazyConfig(LazyStage.PAGE_RESUME);
    }

    /**
     * 页面第一次显示时建卡片（卡片建好即开始查询），并查询邀请有礼活动
     */
    @Override
    public void lazy() {
        mWorkspaceStatisticsHolder = new WorkspaceStatisticsHolder();
        ((ViewGroup) $(R.id.ll_statistics_container)).addView(mWorkspaceStatisticsHolder.getRootView());
        // 卡片的根布局参数须为 LinearLayout 的，所以以横向 LinearLayout 为父容器
        ViewGroup quickEntryContainer = $(R.id.ll_quick_entry_container);
        mWorkspaceQuickEntryWaitHolder = new WorkspaceQuickEntryWaitHolder(quickEntryContainer);
        quickEntryContainer.addView(mWorkspaceQuickEntryWaitHolder.getRootView());

        queryInviteActive();
    }

    /**
     * 重新查询统计、余额和待办
     */
    @Override
    public void refreshView() {
        // Both cards are created together in lazy, so this one null check tells whether lazy has
        // run.
        if (mWorkspaceStatisticsHolder != null) {
            mWorkspaceStatisticsHolder.refreshData();
            mWorkspaceQuickEntryWaitHolder.refreshData();
        }
    }

    private void queryInviteActive() {
        // On failure, or when the reply has no data, nothing changes, so the entry icon keeps
        // whatever visibility it already had.
        BizNetworkHelp.getInstance().postAsyncHttp("/b/activity/queryAction", InviteActiveInProgressData.class, new BizNetworkHelp.HttpCallBack<InviteActiveInProgressData>() {
            @Override
            public void onSuccess(final SimpleResponseData<InviteActiveInProgressData> simpleResponseData) {
                // 公司没有活动时没有 data
                if (simpleResponseData != null && simpleResponseData.data != null) {
                    // The callback's thread is not assumed, so showing popups and changing
                    // visibility are posted to the UI thread.
                    UIUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInviteActive(simpleResponseData.data);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 有奖品时弹出奖品列表，列表关闭时再决定入口图标；没有奖品时按活动是否进行中显示入口图标。
     */
    private void showInviteActive(InviteActiveInProgressData data) {
        if (data.prizeList != null && data.prizeList.size() != 0) {
            Activity activity = ArenaBaseActivity.getForegroundActivity();
            // The holder itself is passed to the popup so the popup can later call
            // showInviteActiveEnterIcon.
            new XPopup.Builder(activity).asCustom(new InviteActiveListPopup(activity, data, this)).show();
        } else {
            // Only state 2 (in progress) shows the icon; for example, state 3 with an empty prize
            // list hides it.
            showInviteActiveEnterIcon(data.state == 2 ? data : null);
        }
    }

    /**
     * 显示进行中活动的入口图标（点开邀请有礼弹窗）；null 时隐藏。
     */
    public void showInviteActiveEnterIcon(InviteActiveInProgressData inviteActiveInProgressData) {
        mInviteActiveInProgressData = inviteActiveInProgressData;
        mInviteActiveEnter.setVisibility(inviteActiveInProgressData != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Activity activity = ArenaBaseActivity.getForegroundActivity();
        // Opens the invite popup with the stored activity, which was non-null whenever this holder
        // made the icon visible.
        new XPopup.Builder(activity).asCustom(new InviteActivePopup(activity, mInviteActiveInProgressData)).show();
    }
}
