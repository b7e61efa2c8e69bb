/*
 * Bottom popup that lays options out in a grid and keeps the selection in each item's
 * ChooseFilterItemData.checked flag, so the caller's list is changed in place. Taps go through
 * onItemClick, which applies the single- or multiple-choice rules and then either finishes or
 * redraws every item through refreshItems. finish dismisses the popup and reports all checked
 * items. mItemViews is filled in the same order as mDataSource, and refreshItems relies on that
 * index match.
 */
package com.bm001.arena.rn.pg.bm.module.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.rn.R;
import com.bm001.arena.rn.pg.bm.module.select.ChooseFilterItemData;
import com.bm001.arena.rn.pg.bm.module.select.SelectBoxConfig;
import com.bm001.arena.util.ShapeUtil;
import com.bm001.arena.util.UIUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择盒子弹窗：选项按每行 lineShowNum 个排列。单选（selectType 1）点选即完成；
 * 多选点选切换，确定完成，选满 maxSelectSize 且不需要确定按钮时直接完成；取消回调 cancel()
 */
public class SelectBoxBottomPopup extends BottomPopupView {
    private final SelectBoxConfig mConfig;
    private final List<ChooseFilterItemData> mDataSource;
    private final ISelectBoxCallback mCallback;
    /**
     * Same order and size as mDataSource, and built once in onCreate.
     */
    private final List<TextView> mItemViews = new ArrayList<>();

    public SelectBoxBottomPopup(Context context, SelectBoxConfig config, List<ChooseFilterItemData> dataSource, ISelectBoxCallback callback) {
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
        // Cancel does not reset the checked flags already changed by earlier taps.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            mCallback.cancel();
        });
        View confirm = findViewById(R.id.tv_finish);
        // Single choice hides the confirm button because one tap already finishes.
        if (isMulti()) {
            confirm.setOnClickListener(v -> finish(null));
        } else {
            confirm.setVisibility(GONE);
        }
        LinearLayout container = findViewById(R.id.ll_items);
        // Clamped to at least 1 so that 0 or a negative value cannot break the modulo below. For
        // example, 3 gives rows of 3, so 7 items fill rows of 3, 3 and 1.
        int lineShowNum = Math.max(1, mConfig.lineShowNum);
        int margin = UIUtils.dip2px(5);
        LinearLayout row = null;
        for (int i = 0; i < mDataSource.size(); i++) {
            // row is created at i 0 first, so it is never null when items are added to it.
            if (i % lineShowNum == 0) {
                row = new LinearLayout(getContext());
                // 每行按 lineShowNum 等分，最后一行不足时选项宽度不变
                row.setWeightSum(lineShowNum);
                container.addView(row);
            }
            final ChooseFilterItemData item = mDataSource.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(margin, margin * 2, margin, margin * 2);
            tv.setOnClickListener(v -> onItemClick(item));
            // A long press finishes with the current checked list plus the pressed item as the
            // long-press list. It does not change any checked state.
            if (mConfig.needLongPress) {
                tv.setOnLongClickListener(v -> {
                    finish(Collections.singletonList(item));
                    return true;
                });
            }
            // Zero width with weight 1 gives each option an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(tv, params);
            mItemViews.add(tv);
        }
        refreshItems();
    }

    private boolean isMulti() {
        return mConfig.selectType == 2;
    }

    private void onItemClick(ChooseFilterItemData item) {
        // Any selectType other than 2 acts as single choice: only the tapped item is checked, and
        // the popup finishes at once.
        if (!isMulti()) {
            for (ChooseFilterItemData data : mDataSource) {
                data.checked = data == item;
            }
            finish(null);
            return;
        }
        // Unchecking always succeeds and never finishes the popup.
        if (item.checked) {
            item.checked = false;
        } else {
            // Each rule is tried in both directions, so picking either side of an exclusive pair
            // clears the other. For example, with a rule whose value is "any" and whose
            // excludeValues is empty, picking "any" clears every other option, and picking any
            // other option clears "any".
            if (mConfig.needCheckPre && mConfig.mCustomDataHandlerConfigs != null) {
                for (ChooseFilterItemData data : mDataSource) {
                    for (CustomDataHandlerConfig handler : mConfig.mCustomDataHandlerConfigs) {
                        if (handler.excludes(item.value, data.value) || handler.excludes(data.value, item.value)) {
                            data.checked = false;
                        }
                    }
                }
            }
            // The count is taken after the exclusions above, so clearing conflicting options can
            // make room for the new pick.
            int size = getCheckedList().size();
            // A maxSelectSize of 0 or less means there is no limit. With max 3 and 3 items already
            // checked, the toast shows and the item stays unchecked.
            if (mConfig.maxSelectSize > 0 && size >= mConfig.maxSelectSize) {
                UIUtils.showToastShort("最多选择" + mConfig.maxSelectSize + "项");
                return;
            }
            item.checked = true;
            // Finishes on the pick that reaches the limit unless a confirm button is wanted. For
            // example, with max 2 the second checked item finishes at once. With no limit this
            // never matches, because size + 1 is at least 1.
            if (size + 1 == mConfig.maxSelectSize && !mConfig.needOkBtn) {
                finish(null);
                return;
            }
        }
        // Redraws all items because the exclusions may have cleared others.
        refreshItems();
    }

    /** 关闭弹窗并回调选中的选项；longPressList 为长按的选项 */
    private void finish(List<ChooseFilterItemData> longPressList) {
        // Dismissal comes before the callback, and getCheckedList reads the flags at the moment of
        // the call.
        dismiss();
        mCallback.selectFinish(getCheckedList(), longPressList);
    }

    private List<ChooseFilterItemData> getCheckedList() {
        List<ChooseFilterItemData> list = new ArrayList<>();
        for (ChooseFilterItemData data : mDataSource) {
            if (data.checked) {
                list.add(data);
            }
        }
        return list;
    }

    private void refreshItems() {
        // The theme color must be a string Color.parseColor accepts, or drawing throws.
        String themeColor = ConfigConstant.getInstance().mMainThemeColor;
        int radius = UIUtils.dip2px(4);
        for (int i = 0; i < mItemViews.size(); i++) {
            ChooseFilterItemData item = mDataSource.get(i);
            TextView tv = mItemViews.get(i);
            // Checked items get a tick prefix only with needSelectedTick. Text color and
            // background mark them either way.
            tv.setText(item.checked && mConfig.needSelectedTick ? "✓ " + item.text : item.text);
            tv.setTextColor(Color.parseColor(item.checked ? themeColor : "#333333"));
            tv.setBackground(ShapeUtil.createShape(UIUtils.dip2px(1), radius, -1,
                    item.checked ? themeColor : null, item.checked ? "#FFFFFF" : "#F5F5F5"));
        }
    }
}
