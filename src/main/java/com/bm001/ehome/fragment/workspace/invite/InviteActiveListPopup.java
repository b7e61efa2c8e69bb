/*
 * A centered popup that lists the prizes of an invite activity. It shows an invite button only
 * when the server reports an activity in state 2. The rows come from the InviteActiveData passed
 * in, and onCreate binds the buttons, builds the list and starts an async query whose result goes
 * into mInviteActiveInProgressData. On dismiss, that stored result is handed to the
 * WorkspaceHolder. It is null if the query failed or reported another state. Analytics events
 * record the popup being shown and the invite button being used.
 */
package com.bm001.ehome.fragment.workspace.invite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm001.arena.android.config.net.SimpleResponseData;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.pullrefresh.BaseViewHolder;
import com.bm001.arena.basis.pullrefresh.RecyclerViewAdapter;
import com.bm001.arena.basis.pullrefresh.SpaceItemDecoration;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.ehome.R;
import com.bm001.ehome.fragment.workspace.WorkspaceHolder;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveData;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveInProgressData;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveItemData;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class InviteActiveListPopup extends CenterPopupView implements View.OnClickListener {
    private final InviteActiveData mInviteActiveData;
    private final WorkspaceHolder mWorkspaceHolder;

    private RecyclerView mRvList;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * The code sets this view visible only when the in-progress query returns state 2.
     */
    private View mMoreInviteActiveBtn;
    private List<InviteActiveItemData> mActiveList;
    /**
     * Written on the UI thread by the query callback, and read by onDismiss and by the invite
     * click.
     */
    private InviteActiveInProgressData mInviteActiveInProgressData;

    public InviteActiveListPopup(Context context, InviteActiveData inviteActiveData, WorkspaceHolder workspaceHolder) {
        super(context);
        mInviteActiveData = inviteActiveData;
        mWorkspaceHolder = workspaceHolder;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mMoreInviteActiveBtn = findViewById(R.id.tv_invite);
        mMoreInviteActiveBtn.setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);

        initList();

        UMUtil.onEvent(ArenaBaseActivity.getForegroundActivity(), "inviteActivityHomeSec");
    }

    private void initList() {
        mRvList = findViewById(R.id.rv_active_list);
        mRvList.setLayoutManager(new LinearLayoutManager(ArenaBaseActivity.getForegroundActivity()));

        // 填充数据
        mActiveList = new ArrayList<>(5);
        if (mInviteActiveData != null && mInviteActiveData.prizeList != null) {
            mActiveList.addAll(mInviteActiveData.prizeList);
        }

        // 设置适配器
        mRecyclerViewAdapter = new RecyclerViewAdapter(mActiveList, false, null, 0, null) {
            @Override
            protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent) {
                // Each row gets this popup so its button can close it before navigating.
                BaseViewHolder<InviteActiveItemData> baseViewHolder = new InviteActiveListItemHolder(parent, InviteActiveListPopup.this);
                baseViewHolder.setListViewHolder(null);
                return baseViewHolder.getViewHolder();
            }

            @Override
            protected RecyclerView.ViewHolder getCustomItemViewHolder(ViewGroup parent, BaseViewHolder baseViewHolder) {
                return null;
            }
        };

        // 设置条目间距
        mRvList.addItemDecoration(new SpaceItemDecoration(
                UIUtils.getContext(),
                1,
                Color.parseColor("#EB243C"),
                (int)(0.8d * UIUtils.getDip10()),
                0, false));


        // Tells RecyclerView that adapter changes do not change its own size.
        mRvList.setHasFixedSize(true);
        mRvList.setAdapter(mRecyclerViewAdapter);

        // Started last because the callback makes mMoreInviteActiveBtn visible, and that view must
        // already be bound.
        queryInviteActiveInProgress();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mWorkspaceHolder != null) {
            // Passes the stored result, which is null when no state-2 activity was received.
            mWorkspaceHolder.showInviteActiveEnterIcon(mInviteActiveInProgressData);
        }
    }

    private void queryInviteActiveInProgress() {
        BizNetworkHelp.getInstance().postAsyncHttp("/b/activity/queryAction", InviteActiveInProgressData.class, new BizNetworkHelp.HttpCallBack<InviteActiveInProgressData>() {
            @Override
            public void onSuccess(SimpleResponseData<InviteActiveInProgressData> simpleResponseData) {
                // The UI update, including setting the button visible, is posted to the UI thread.
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (simpleResponseData.data != null) {
                            // Only state 2 is kept. Any other state leaves the field null and the
                            // button not made visible.
                            if (simpleResponseData.data.state == 2) {
                                mInviteActiveInProgressData = simpleResponseData.data;
                                mMoreInviteActiveBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_invite_active_list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.tv_invite) {
            // Dismissing first runs onDismiss, which updates the holder's icon before the register
            // page opens.
            dismiss();
            InviteActivePopup.openInviteRegister(mInviteActiveInProgressData);

            // 参与次数
            UMUtil.onEvent(ArenaBaseActivity.getForegroundActivity(), "inviteActivityHomeSecParticipateCount");
        }
    }
}
