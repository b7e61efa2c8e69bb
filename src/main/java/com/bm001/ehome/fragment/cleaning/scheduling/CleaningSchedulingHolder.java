/*
 * Scheduling sub-page whose nav bar lists seven days with today first, each later day formatted as
 * month-day.
 */
package com.bm001.ehome.fragment.cleaning.scheduling;

import com.bm001.ehome.fragment.cleaning.CleaningSubPageHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 排班表分页：导航条为今天起的七天
 */
public class CleaningSchedulingHolder extends CleaningSubPageHolder {
    @Override
    protected List<String> getNavNames() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        List<String> days = new ArrayList<>(7);
        days.add("今天");
        for (int i = 1; i < 7; i++) {
            // Calendar.add rolls over the month and year, so starting on 12-30 the entries run 今天,
            // 12-31, 01-01 and so on, up to six days ahead.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            days.add(format.format(calendar.getTime()));
        }
        return days;
    }

    @Override
    protected String getTitle() {
        return "排班";
    }
}
