/*
 * Bottom popup that lists options one per row. A tap dismisses it and reports just that item. The
 * items' checked flags are only read to mark the current choice and are never changed. It reuses
 * the select popup layout with the confirm button hidden, so in this code the callback fires only
 * from a row tap or the cancel button.
 */
package com.bm001.arena.rn.pg.bm.module.holder;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.rn.R;
import com.bm001.arena.rn.pg.bm.module.select.ChooseFilterItemData;
import com.bm001.arena.rn.pg.bm.module.select.SelectListConfig;
import com.bm001.arena.util.UIUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Collections;
import java.util.List;

/**
 * 选择列表弹窗：每行一个选项，选中项（needSelectedTick 时带对勾）用主题色；点选一行即完成，取消回调 cancel()
 */
public class SelectListBottomPopup extends BottomPopupView {
    private final SelectListConfig mConfig;
    private final List<ChooseFilterItemData> mDataSource;
    private final ISelectBoxCallback mCallback;

    public SelectListBottomPopup(Context context, SelectListConfig config, List<ChooseFilterItemData> dataSource, ISelectBoxCallback callback) {
        super(context);
        mConfig = config;
        mDataSource = dataSource;
        mCallback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_select_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(mConfig.title);
        findViewById(R.id.tv_finish).setVisibility(GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            mCallback.cancel();
        });
        LinearLayout container = findViewById(R.id.ll_items);
        // Parsed once for all rows. An invalid theme string throws here, while the popup is being
        // built.
        int themeColor = Color.parseColor(ConfigConstant.getInstance().mMainThemeColor);
        int padding = UIUtils.dip2px(15);
        for (final ChooseFilterItemData item : mDataSource) {
            TextView tv = new TextView(getContext());
            tv.setPadding(padding, padding, padding, padding);
            // The tick goes after the text here, whereas the box popup puts it before.
            tv.setText(item.checked && mConfig.needSelectedTick ? item.text + "  ✓" : item.text);
            tv.setTextColor(item.checked ? themeColor : Color.parseColor("#333333"));
            tv.setOnClickListener(v -> {
                dismiss();
                // The result is a one-item list even if other items were marked checked, and the
                // long-press list is always null.
                mCallback.selectFinish(Collections.singletonList(item), null);
            });
            container.addView(tv);
        }
    }
}
