// Stand-in for Android-PickerView's WheelView (not served here): a vertical list of rows showing the
// current item in the middle and its neighbours around it. Tapping a neighbour row or dragging the wheel
// picks an item and tells the OnItemSelectedListener; setCurrentItem moves it without telling it.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.Locale;

public class WheelView extends LinearLayout {

    public enum DividerType {
        FILL, WRAP
    }

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCyclic;
    private float mTextSize;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mTextColorCenter = 0xFF2A2A2A;
    private DividerType mDividerType = DividerType.FILL;
    private float mLineSpacingMultiplier = 1.6f;
    private int mItemsVisibleCount = 5;
    private String mLabel;
    private boolean mCenterLabel = true;
    private final Paint mDividerPaint = new Paint();
    private float mDownY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mTextSize = dp(18);
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(Math.max(1, dp(0.5f)));
        buildRows();
    }

    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
        refreshRows();
    }

    public final WheelAdapter getAdapter() {
        return mAdapter;
    }

    /** Moves to index without telling the listener. */
    public void setCurrentItem(int currentItem) {
        mCurrentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        refreshRows();
    }

    public final int getCurrentItem() {
        return mCurrentItem;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        refreshRows();
    }

    /** Text size in dp. */
    public final void setTextSize(float size) {
        if (size > 0) {
            mTextSize = dp(size);
            buildRows();
        }
    }

    public void setTextColorOut(int textColorOut) {
        mTextColorOut = textColorOut;
        refreshRows();
    }

    public void setTextColorCenter(int textColorCenter) {
        mTextColorCenter = textColorCenter;
        refreshRows();
    }

    public void setDividerColor(int dividerColor) {
        mDividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    /** Row height as a multiple of the text size. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            mLineSpacingMultiplier = lineSpacingMultiplier;
            buildRows();
        }
    }

    /** Number of rows shown (made odd so that one row is the middle). */
    public void setItemsVisibleCount(int visibleCount) {
        mItemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        buildRows();
    }

    /** Text put after each item's text. */
    public void setLabel(String label) {
        mLabel = label;
        refreshRows();
    }

    /** true: only the middle row shows the label. */
    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        refreshRows();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private void buildRows() {
        removeAllViews();
        int rowHeight = (int) (mTextSize * Math.max(1.3f, mLineSpacingMultiplier));
        for (int row = 0; row < mItemsVisibleCount; row++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            final int offset = row - mItemsVisibleCount / 2;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single row steps to the next item; otherwise the tapped neighbour is picked.
                    moveBy(mItemsVisibleCount == 1 ? 1 : offset);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        refreshRows();
    }

    private void refreshRows() {
        int count = getItemsCount();
        int middle = mItemsVisibleCount / 2;
        for (int row = 0; row < getChildCount(); row++) {
            TextView tv = (TextView) getChildAt(row);
            int index = indexAt(row - middle);
            String text = "";
            if (index >= 0 && index < count) {
                text = textOf(mAdapter.getItem(index));
                if (mLabel != null && (row == middle || !mCenterLabel)) {
                    text += mLabel;
                }
            }
            tv.setText(text);
            tv.setTextColor(row == middle ? mTextColorCenter : mTextColorOut);
        }
        invalidate();
    }

    /** Item index shown offset rows away from the middle, or -1 for a blank row. */
    private int indexAt(int offset) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = mCurrentItem + offset;
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    private void moveBy(int steps) {
        int count = getItemsCount();
        if (count == 0 || steps == 0) {
            return;
        }
        int index = mCurrentItem + steps;
        index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == mCurrentItem) {
            return;
        }
        mCurrentItem = index;
        refreshRows();
        // The listener is called at once, inside the tap or touch-up handler, while the library's
        // WheelView posts it with a short delay after the wheel stops.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(index);
        }
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            return String.format(Locale.US, "%02d", (Integer) item);
        }
        return String.valueOf(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            int rowHeight = getChildAt(0).getHeight();
            // Steps come only from the drag distance, rounded to whole rows, with no fling
            // momentum or smooth scroll as in the library's wheel. For example, with rows 60 px
            // high, a drag of 130 px upwards gives round(2.17) = 2 steps forward, while a drag of
            // 20 px gives 0 and nothing moves.
            int steps = rowHeight > 0 ? Math.round((mDownY - event.getY()) / rowHeight) : 0;
            if (steps != 0) {
                moveBy(steps);
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View middle = getChildAt(mItemsVisibleCount / 2);
        if (middle == null) {
            return;
        }
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP && middle instanceof TextView) {
            float textWidth = ((TextView) middle).getPaint().measureText(((TextView) middle).getText().toString());
            left = (getWidth() - textWidth) / 2 - mTextSize / 2;
            right = (getWidth() + textWidth) / 2 + mTextSize / 2;
        }
        canvas.drawLine(left, middle.getTop(), right, middle.getTop(), mDividerPaint);
        canvas.drawLine(left, middle.getBottom(), right, middle.getBottom(), mDividerPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
