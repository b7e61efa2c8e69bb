/*
 * Callback that receives the picked start and end dates; the view argument may be null.
 */
package com.bm001.arena.rn.pg.bm.module.view;

import android.view.View;

import java.util.Date;

/**
 * 双时间选择弹窗的结果：开始时间和结束时间
 */
public interface OnDoubleTimeSelectListener {
    void onTimeSelect(Date startDate, Date endDate, View view);
}
