/*
 * Attached popup menu that lists SelectMenuItemData rows and reports the tapped row's pageName
 * through ISelectMenuCallback after dismissing itself.
 */
package com.bm001.arena.rn.pg.bm.module.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm001.arena.rn.R;
import com.bm001.arena.rn.pg.bm.module.select.SelectMenuItemData;
import com.bm001.arena.util.UIUtils;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.List;

/**
 * 选择菜单：每项一行，点选后关闭并回调该项的 pageName；点外部关闭时不回调
 */
public class SelectMenuPopup extends AttachPopupView {
    private final List<SelectMenuItemData> mMenuItems;
    private final ISelectMenuCallback mCallback;

    public SelectMenuPopup(Context context, List<SelectMenuItemData> menuItems, ISelectMenuCallback callback) {
        super(context);
        mMenuItems = menuItems;
        mCallback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_menu;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // A null list leaves the menu empty instead of throwing.
        if (mMenuItems == null) {
            return;
        }
        LinearLayout container = findViewById(R.id.ll_items);
        int padding = UIUtils.dip2px(12);
        for (final SelectMenuItemData item : mMenuItems) {
            TextView tv = new TextView(getContext());
            tv.setPadding(padding * 2, padding, padding * 2, padding);
            tv.setTextColor(0xFF333333);
            tv.setText(item.text);
            tv.setOnClickListener(v -> {
                dismiss();
                // pageName is passed exactly as stored, including null.
                mCallback.selectFinish(item.pageName);
            });
            container.addView(tv);
        }
    }
}
