// Stand-in for PopTabView's PopTabView (not served here): a bar with one tab per filter item; a tap opens
// the item's entries in a drop-down PopupWindow, a pick closes it, shows the picked value on the tab and
// calls OnPopTabSetListener with what the ResultLoader makes of the pick.
package com.ccj.poptabview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ccj.poptabview.base.BaseFilterTabBean;
import com.ccj.poptabview.listener.OnPopTabSetListener;
import com.ccj.poptabview.loader.PopEntityLoader;
import com.ccj.poptabview.loader.ResultLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopTabView extends LinearLayout {
    private final List<FilterItem> mFilterItems = new ArrayList<>();
    private OnPopTabSetListener mOnPopTabSetListener;
    private PopEntityLoader mPopEntityLoader;
    private ResultLoader mResultLoader;
    private int mMenuHeight;
    private PopupWindow mPopupWindow;
    private int mShowingIndex = -1;

    public PopTabView(Context context) {
        this(context, null);
    }

    public PopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public PopTabView setOnPopTabSetListener(OnPopTabSetListener onPopTabSetListener) {
        mOnPopTabSetListener = onPopTabSetListener;
        return this;
    }

    public PopTabView setPopEntityLoader(PopEntityLoader popEntityLoader) {
        mPopEntityLoader = popEntityLoader;
        return this;
    }

    public PopTabView setResultLoader(ResultLoader resultLoader) {
        mResultLoader = resultLoader;
        return this;
    }

    /** Height of the drop-down in px (0: down to the bottom of the window). */
    public void setMenuHeight(int menuHeight) {
        mMenuHeight = menuHeight;
    }

    /** Adds a tab titled title whose drop-down lists data. */
    public PopTabView addFilterItem(String title, List<BaseFilterTabBean> data, int filterType, int singleOrMultiply) {
        final FilterItem item = new FilterItem(title, data, filterType, singleOrMultiply);
        item.tab = new TextView(getContext());
        item.tab.setGravity(Gravity.CENTER);
        item.tab.setText(title);
        item.tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.tab.setTextColor(0xFF333333);
        item.tab.setSingleLine(true);
        final int index = mFilterItems.size();
        item.tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasShowing = mShowingIndex == index;
                dismissPop();
                if (!wasShowing) {
                    showPop(index);
                }
            }
        });
        mFilterItems.add(item);
        addView(item.tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /** Removes every filter item. */
    public void clear() {
        dismissPop();
        mFilterItems.clear();
        removeAllViews();
    }

    private void showPop(final int index) {
        final FilterItem item = mFilterItems.get(index);
        View entity = mPopEntityLoader.getPopEntity(getContext(), item.data, item.filterType, item.singleOrMultiply,
                item.selected, new Runnable() {
                    @Override
                    public void run() {
                        onPicked(index);
                    }
                });
        // The dimmed area below the list closes the drop-down.
        FrameLayout content = new FrameLayout(getContext());
        content.setBackgroundColor(0x80000000);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        entity.setClickable(true);
        content.addView(entity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                mMenuHeight > 0 ? mMenuHeight : ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                item.tab.setSelected(false);
                mShowingIndex = -1;
                mPopupWindow = null;
            }
        });
        mShowingIndex = index;
        item.tab.setSelected(true);
        mPopupWindow.showAsDropDown(this);
    }

    private void dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    private void onPicked(int index) {
        FilterItem item = mFilterItems.get(index);
        List<Integer> indexes = new ArrayList<>(item.selected);
        Collections.sort(indexes);
        List<BaseFilterTabBean> picked = new ArrayList<>(indexes.size());
        for (Integer i : indexes) {
            picked.add(item.data.get(i));
        }
        Object params = mResultLoader.getResultParams(picked);
        String value = mResultLoader.getResultShowValue(picked);
        item.tab.setText(value == null || value.isEmpty() ? item.title : value);
        dismissPop();
        if (mOnPopTabSetListener != null) {
            mOnPopTabSetListener.onPopTabSet(index, item.title, params, value);
        }
    }

    private static class FilterItem {
        final String title;
        final List<BaseFilterTabBean> data;
        final int filterType;
        final int singleOrMultiply;
        final List<Integer> selected = new ArrayList<>();
        TextView tab;

        FilterItem(String title, List<BaseFilterTabBean> data, int filterType, int singleOrMultiply) {
            this.title = title;
            this.data = data;
            this.filterType = filterType;
            this.singleOrMultiply = singleOrMultiply;
        }
    }
}
