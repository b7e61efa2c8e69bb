/*
 * Binds one prize row in the invite popup's list and routes its button. The row shows the item's
 * count, description and info. Tapping the button closes the owning popup, then either switches
 * MainActivity to its aunt page (page 102) or opens the RN route that the app's message-route
 * config maps to the item's page number.
 */
package com.bm001.ehome.fragment.workspace.invite;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm001.arena.app.manager.AppManager;
import com.bm001.arena.app.manager.MessageGotoRouteConfig;
import com.bm001.arena.app.page.RNActivity;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.basis.pullrefresh.RecyclerBaseViewHolder;
import com.bm001.ehome.MainActivity;
import com.bm001.ehome.R;
import com.bm001.ehome.fragment.workspace.invite.bean.InviteActiveItemData;

import java.util.List;

public class InviteActiveListItemHolder extends RecyclerBaseViewHolder<InviteActiveItemData> {

    private TextView mTvMoney;
    private TextView mTvUnit;
    private TextView mTvDesc;
    /**
     * May be null; the click handler checks before dismissing.
     */
    private final InviteActiveListPopup mInviteActiveListPopup;
    public InviteActiveListItemHolder(ViewGroup parentView, InviteActiveListPopup popup) {
        super(parentView);
        mInviteActiveListPopup = popup;
    }

    @Override
    protected void showView() {
        // The count is turned into a string before setText, so a number shows as digits and is not
        // taken as a resource id.
        mTvMoney.setText(String.valueOf(data.count));
        mTvUnit.setText(data.description);
        mTvDesc.setText(data.info);
    }

    @Override
    protected void initViewConfig() {
        mTvMoney = $(R.id.tv_money);
        mTvUnit = $(R.id.tv_unit);
        mTvDesc = $(R.id.tv_desc);

        findViewById(R.id.tv_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInviteActiveListPopup != null) {
                    // The popup is dismissed before navigating, so it does not stay over the
                    // target page.
                    mInviteActiveListPopup.dismiss();
                }
                // Page 102 acts only when the foreground activity is MainActivity; otherwise the
                // tap does nothing. The return skips the route lookup.
                if (data.page == 102) {
                    Activity activity = ArenaBaseActivity.getForegroundActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).gotoAuntPage();
                    }
                    return;
                }
                List<MessageGotoRouteConfig> list = AppManager.getInstance().getMessageGotoRouteConfigList();
                if (list != null) {
                    // The first config whose pageType equals the item's page wins. The break ends
                    // the search even when that route is empty, so later entries with the same
                    // pageType are never tried. With no match, nothing opens.
                    for (MessageGotoRouteConfig config : list) {
                        if (config.pageType == data.page) {
                            String route = config.route;
                            if (!TextUtils.isEmpty(route)) {
                                RNActivity.openRNPage(route, "", "");
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.holder_invite_active_list_item;
    }

    @Override
    protected boolean preventRefreshView() {
        return false;
    }
}
