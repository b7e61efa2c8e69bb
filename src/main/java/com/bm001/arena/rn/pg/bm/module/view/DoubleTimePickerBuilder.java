/*
 * Collects settings for a two-group date-time picker and hands itself to DoubleTimePickerView,
 * which reads its package-private fields directly. Start-group values and shared styling go into
 * one PickerOptions instance; the end group keeps only its own column type, initial date and range
 * in separate fields. Every setter returns this for chaining. Call build after all setters, since
 * the wheels are created in the view's constructor from these values.
 */
package com.bm001.arena.rn.pg.bm.module.view;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;

/**
 * 双时间选择弹窗的构建器：不带2的设置用于开始时间（及两组共用的样式），带2的用于结束时间
 */
public class DoubleTimePickerBuilder {
    final PickerOptions mPickerOptions = new PickerOptions();
    final OnDoubleTimeSelectListener mListener;
    /**
     * Captures the type array PickerOptions holds at construction. A later setType puts a new
     * array into mPickerOptions.type and leaves this one alone, so the end group keeps the default
     * columns until setType2 is called.
     */
    boolean[] mType2 = mPickerOptions.type;
    /**
     * If left null, the end group opens on the current time.
     */
    Calendar mDate2;
    Calendar mStartDate2;
    Calendar mEndDate2;

    public DoubleTimePickerBuilder(Context context, OnDoubleTimeSelectListener listener) {
        mPickerOptions.context = context;
        mListener = listener;
    }

    public DoubleTimePickerBuilder setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }

    public DoubleTimePickerBuilder setType2(boolean[] type) {
        mType2 = type;
        return this;
    }

    public DoubleTimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    public DoubleTimePickerBuilder setDate2(Calendar date) {
        mDate2 = date;
        return this;
    }

    public DoubleTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    public DoubleTimePickerBuilder setRangDate2(Calendar startDate, Calendar endDate) {
        mStartDate2 = startDate;
        mEndDate2 = endDate;
        return this;
    }

    /** res 中需有 timepicker1、timepicker2 两个容器，各含 year、month、day、hour、min、second 滚轮 */
    public DoubleTimePickerBuilder setLayoutRes(int res, CustomListener customListener) {
        // Both the layout and the listener go to the shared options, so one layout hosts both
        // wheel groups.
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = customListener;
        return this;
    }

    public DoubleTimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    public DoubleTimePickerBuilder setContentTextSize(int textSizeContent) {
        mPickerOptions.textSizeContent = textSizeContent;
        return this;
    }

    public DoubleTimePickerBuilder setDividerColor(int dividerColor) {
        mPickerOptions.dividerColor = dividerColor;
        return this;
    }

    public DoubleTimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        mPickerOptions.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public DoubleTimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mPickerOptions.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public DoubleTimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    /**
     * Each call builds a new view over the same PickerOptions object, so views from one builder
     * share its styling state.
     */
    public DoubleTimePickerView build() {
        return new DoubleTimePickerView(this);
    }
}
