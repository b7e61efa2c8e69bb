/*
 * Binds two WheelTime groups to the timepicker1 and timepicker2 containers of the builder's
 * layout. Each group has its own column type, range and initial date, and both share one
 * PickerOptions for styling. returnData reads both wheels and passes the pair to the listener.
 */
package com.bm001.arena.rn.pg.bm.module.view;

import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.bm001.arena.rn.R;

import java.util.Calendar;

/**
 * 双时间选择弹窗：布局中 timepicker1（开始）和 timepicker2（结束）两组时间滚轮，
 * returnData() 把两组时间交给 OnDoubleTimeSelectListener
 */
public class DoubleTimePickerView extends BasePickerView {
    private final OnDoubleTimeSelectListener mListener;
    private final WheelTime mWheelTime1;
    private final WheelTime mWheelTime2;

    DoubleTimePickerView(DoubleTimePickerBuilder builder) {
        super(builder.mPickerOptions.context);
        // Uses the builder's options object itself, without copying, so styling set on the builder
        // applies to both groups.
        mPickerOptions = builder.mPickerOptions;
        mListener = builder.mListener;
        View v = initViews();
        mWheelTime1 = initWheelTime(v.findViewById(R.id.timepicker1), mPickerOptions.type,
                mPickerOptions.startDate, mPickerOptions.endDate, mPickerOptions.date);
        mWheelTime2 = initWheelTime(v.findViewById(R.id.timepicker2), builder.mType2,
                builder.mStartDate2, builder.mEndDate2, builder.mDate2);
    }

    private WheelTime initWheelTime(View container, boolean[] type, Calendar startDate, Calendar endDate, Calendar date) {
        WheelTime wheelTime = new WheelTime(container, type, mPickerOptions);
        wheelTime.setRangDate(startDate, endDate);
        // A null initial date falls back to the current time.
        wheelTime.setPicker(date != null ? date : Calendar.getInstance());
        return wheelTime;
    }

    public void returnData() {
        if (mListener != null) {
            // Passes null as the view, and reports nothing when no listener was given.
            mListener.onTimeSelect(mWheelTime1.getDate(), mWheelTime2.getDate(), null);
        }
    }
}
