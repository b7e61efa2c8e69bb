/*
 * A centered invite-activity popup that advertises the prize of an in-progress activity and leads
 * to the RN invite register page. onCreate records when the popup appeared and builds the hint
 * from the activity's prizes. onDismiss reports how long the popup stayed open as an analytics
 * event. The static openInviteRegister is also used by InviteActiveListPopup, so both popups open
 * the same page.
 */
package com.bm001.ehome.fragment.workspace.invite;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.sdk.umeng.analytics.UMUtil;
import com.bm001.ehome.R;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveInProgressData;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveInProgressItemData;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InviteActivePopup extends CenterPopupView implements View.OnClickListener {

    /**
     * Epoch milliseconds recorded in onCreate and subtracted in onDismiss.
     */
    private long mShowTime;
    private final InviteActiveInProgressData mInviteActiveInProgressData;

    private TextView mTvHint;
    public InviteActivePopup(Context context, InviteActiveInProgressData inviteActiveInProgressData) {
        super(context);
        mInviteActiveInProgressData = inviteActiveInProgressData;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvHint = findViewById(R.id.tv_hint);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.ll_container).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        mShowTime = new Date().getTime();

        // Each prize with type 1 and target 1 overwrites the hint, so the last matching prize
        // wins. With no match, the layout's hint text stays.
        if (mInviteActiveInProgressData != null && mInviteActiveInProgressData.activityPrizeVO != null) {
            for (InviteActiveInProgressItemData prizeItem : mInviteActiveInProgressData.activityPrizeVO) {
                if (prizeItem.prizeInfoType == 1
                    && prizeItem.prizeTarget == 1) {
                    // The price is divided by 100 before display; an integer price of 5000 shows
                    // as "得50大礼包".
                    mTvHint.setText("得" + String.valueOf(prizeItem.prizePrice / 100) + "大礼包");
                }
            }
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // 邀请有礼弹窗时长
        Map<String, String> value = new HashMap<>(1);
        long time = new Date().getTime() - mShowTime;
        // The duration is sent in whole seconds, truncated, so 4500 ms becomes "4".
        value.put("duration", String.valueOf(time / 1000));
        UMUtil.onEvent(ArenaBaseActivity.getForegroundActivity(), "inviteActivityHome", value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            dismiss();
        } else if (id == R.id.tv_invite || id == R.id.ll_container) {
            dismiss();
            // Dismissing first sends the duration event before the register page opens.
            openInviteRegister(mInviteActiveInProgressData);

            // 参与次数
            UMUtil.onEvent(ArenaBaseActivity.getForegroundActivity(), "inviteActivityHomeParticipateCount");
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_invite_active;
    }

    /**
     * With null data the params map stays empty, and the page opens without an "id".
     */
    public static void openInviteRegister(InviteActiveInProgressData inviteActiveInProgressData) {
        Map<String, Object> params = new HashMap<>(1);
        if (inviteActiveInProgressData != null) {
            params.put("id", inviteActiveInProgressData.id);
        }

        RNActivity.openRNPage("InviteRegister", "邀请有礼", "", "", params, null);
    }
}
