/*
 * Date helpers: two shared patterns, a setter that copies a date and overrides some of its
 * calendar fields, and a chat-list style formatter. getNewChatTimeSketchy compares a timestamp
 * with the start of today and of yesterday in the default time zone. From that it picks a today,
 * yesterday, this-year or other-year text.
 */
package com.bm001.arena.util.time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtil {

    /**
     * 年月日，例如 2021-03-08
     */
    public static final SimpleDateFormat DATE_FORMATER_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * 年月日时分秒，例如 2021-03-08 14:05:00
     */
    public static final SimpleDateFormat DATE_FORMATER_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 返回 date 的一个副本，把年、月（1-12）、时、分、秒改成给定值，传 -1 的项保持不变；毫秒清零。
     * 例如 setTime(date, -1, -1, 0, 0, 0) 得到当天 00:00:00。
     */
    public static Date setTime(Date date, int year, int month, int hour, int minute, int second) {
        // Works on a new Calendar in the default zone, so the passed Date itself is not changed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (year != -1) {
            calendar.set(Calendar.YEAR, year);
        }
        if (month != -1) {
            // Calendar months are 0-based, so March (3) is stored as 2. Calendar is lenient by
            // default, so out-of-range values roll over: hour 25 becomes 01:00 the next day.
            calendar.set(Calendar.MONTH, month - 1);
        }
        if (hour != -1) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (minute != -1) {
            calendar.set(Calendar.MINUTE, minute);
        }
        if (second != -1) {
            calendar.set(Calendar.SECOND, second);
        }
        // Milliseconds are always cleared, even when every other argument is -1.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 聊天列表式的粗略时间：
     * 今天（或以后）为"今天" + timeFormat，昨天为"昨天" + timeFormat（useDayWord 为 false 时今天只显示 timeFormat，
     * 昨天按更早的日期显示）；今年更早的日期为 dateFormat，往年为"yyyy-" + dateFormat；
     * showTimeForOlder 为 true 时更早的日期后面再接 timeFormat。结果去掉首尾空白。
     *
     * @param time            毫秒时间戳
     * @param showTimeForOlder 昨天以前的日期是否也显示时分
     * @param useDayWord      今天、昨天是否用"今天""昨天"表示
     * @param timeFormat      时分格式，例如 " HH:mm"
     * @param dateFormat      日期格式，例如 " MM-dd"
     */
    public static String getNewChatTimeSketchy(long time, boolean showTimeForOlder, boolean useDayWord, String timeFormat, String dateFormat) {
        Date date = new Date(time);
        // Built up front because most branches append it.
        String timeText = new SimpleDateFormat(timeFormat, Locale.CHINA).format(date);

        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // Midnight at the start of today by the current clock. Yesterday's start is cloned from it
        // and moved back one day.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        Calendar yesterdayStart = (Calendar) todayStart.clone();
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);

        String result;
        // Anything at or after midnight today counts as today, including future times.
        if (!target.before(todayStart)) {
            result = useDayWord ? "今天" + timeText : timeText;
        } else if (useDayWord && !target.before(yesterdayStart)) {
            result = "昨天" + timeText;
        } else {
            // dateFormat is trimmed before the year prefix so no space follows "yyyy-". Example: "
            // MM-dd" stays " MM-dd" this year and becomes "yyyy-MM-dd" for other years, giving
            // "2019-03-08".
            String pattern = target.get(Calendar.YEAR) == todayStart.get(Calendar.YEAR)
                    ? dateFormat : "yyyy-" + dateFormat.trim();
            result = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
            if (showTimeForOlder) {
                result = result + timeText;
            }
        }
        // Removes the leading space of formats like " HH:mm" when no day word comes before them.
        return result.trim();
    }
}
