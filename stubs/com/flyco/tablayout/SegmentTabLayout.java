// Stand-in for FlycoTabLayout's SegmentTabLayout (not served here): a segmented control of titles built
// in code; the selected segment is filled, and a tap selects it and tells the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends TabStrip {
    private final int mIndicatorColor = 0xFF222831;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        // Empty titles leave no segments and the current tab at 0; FlycoTabLayout's
        // SegmentTabLayout throws IllegalStateException for null or empty titles.
        removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            addTab(tab, i);
        }
        mCurrentTab = Math.max(0, Math.min(mCurrentTab, titles.length - 1));
        updateTabSelection();
    }

    @Override
    void updateTabSelection() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        frame.setStroke(Math.max(1, (int) density), mIndicatorColor);
        setBackground(frame);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? 0xFFFFFFFF : mIndicatorColor);
            if (selected) {
                GradientDrawable fill = new GradientDrawable();
                fill.setCornerRadius(4 * density);
                fill.setColor(mIndicatorColor);
                tab.setBackground(fill);
            } else {
                tab.setBackground(null);
            }
        }
    }
}
