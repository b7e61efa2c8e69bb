// Stand-in for Android-PickerView's WheelTime (not served here): the year, month, day, hour, minute and
// second wheels inside one time picker container; days follow the month and the range follows the dates.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    private final WheelView[] mWheels;
    private Calendar mStartDate;
    private Calendar mEndDate;

    /**
     * @param view the container holding WheelViews with the ids year, month, day, hour, min and second
     * @param type which of the six wheels are shown
     */
    public WheelTime(View view, boolean[] type, PickerOptions options) {
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        mWheels = new WheelView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            mWheels[i] = (WheelView) view.findViewById(ids[i]);
            mWheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            BasePickerView.configWheel(mWheels[i], options, i);
        }
        OnItemSelectedListener dayFollower = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showDate(value(0), value(1), value(2));
            }
        };
        mWheels[0].setOnItemSelectedListener(dayFollower);
        mWheels[1].setOnItemSelectedListener(dayFollower);
        setRangDate(null, null);
    }

    /** Limits the dates; null means 1900-01-01 or 2100-12-31. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        if (mStartDate == null) {
            mStartDate = Calendar.getInstance();
            mStartDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        mEndDate = endDate;
        if (mEndDate == null) {
            mEndDate = Calendar.getInstance();
            mEndDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        setRange(mWheels[0], mStartDate.get(Calendar.YEAR), mEndDate.get(Calendar.YEAR), mStartDate.get(Calendar.YEAR));
    }

    /** Turns the wheels to date (kept within the range). */
    public void setPicker(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (c.before(mStartDate)) {
            c = (Calendar) mStartDate.clone();
        } else if (c.after(mEndDate)) {
            c = (Calendar) mEndDate.clone();
        }
        int year = c.get(Calendar.YEAR);
        mWheels[0].setCurrentItem(year - mStartDate.get(Calendar.YEAR));
        showDate(year, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        setRange(mWheels[3], 0, 23, c.get(Calendar.HOUR_OF_DAY));
        setRange(mWheels[4], 0, 59, c.get(Calendar.MINUTE));
        setRange(mWheels[5], 0, 59, c.get(Calendar.SECOND));
    }

    /** The date the wheels show (hidden wheels keep the value they were set to). */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        return c.getTime();
    }

    /** Fills the month and day wheels for year, keeping month and day where the range allows. */
    private void showDate(int year, int month, int day) {
        int startYear = mStartDate.get(Calendar.YEAR);
        int endYear = mEndDate.get(Calendar.YEAR);
        int startMonth = mStartDate.get(Calendar.MONTH) + 1;
        int endMonth = mEndDate.get(Calendar.MONTH) + 1;
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = Math.max(minMonth, Math.min(month, maxMonth));
        setRange(mWheels[1], minMonth, maxMonth, month);

        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        monthStart.set(year, month - 1, 1);
        int maxDay = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDay = year == startYear && month == startMonth ? mStartDate.get(Calendar.DAY_OF_MONTH) : 1;
        if (year == endYear && month == endMonth) {
            maxDay = Math.min(maxDay, mEndDate.get(Calendar.DAY_OF_MONTH));
        }
        setRange(mWheels[2], minDay, maxDay, Math.max(minDay, Math.min(day, maxDay)));
    }

    private static void setRange(WheelView wheel, int min, int max, int value) {
        wheel.setAdapter(new NumericAdapter(min, max));
        wheel.setCurrentItem(value - min);
    }

    private int value(int wheel) {
        WheelView w = mWheels[wheel];
        return (Integer) w.getAdapter().getItem(w.getCurrentItem());
    }

    private static class NumericAdapter implements WheelAdapter<Integer> {
        private final int mMin;
        private final int mMax;

        NumericAdapter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public Integer getItem(int index) {
            return mMin + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - mMin;
        }
    }
}
