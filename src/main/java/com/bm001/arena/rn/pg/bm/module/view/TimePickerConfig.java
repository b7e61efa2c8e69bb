/*
 * Plain holder for one picker's string settings; the constructor stores all five values as given,
 * nulls included, and nothing is parsed or checked here.
 */
package com.bm001.arena.rn.pg.bm.module.view;

/**
 * 时间选择弹窗的一组配置（RN传入）：value 初始时间，mode 可选字段（datetime/date/time，其它为年月日时分秒），
 * minDate/maxDate 可选范围（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss），format 返回值的格式。
 */
public class TimePickerConfig {
    public String value;
    public String mode;
    public String minDate;
    public String maxDate;
    public String format;

    public TimePickerConfig(String value, String mode, String minDate, String maxDate, String format) {
        this.value = value;
        this.mode = mode;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.format = format;
    }
}
