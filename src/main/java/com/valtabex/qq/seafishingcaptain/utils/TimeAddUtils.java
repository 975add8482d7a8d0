package com.valtabex.qq.seafishingcaptain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeAddUtils {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Adds hours to a "yyyy-MM-dd HH:mm:ss" time and returns it in the same format, e.g.
     * ("2024-05-01 18:00:00", 24) gives "2024-05-02 18:00:00". Unparseable input is returned as
     * it is.
     */
    public static String addDateHours(String date, int hours) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    // 根据 "yyyy-MM-dd" 日期返回星期几，如 "2024-05-01" 得 "星期三"
    public static String getWeekOfDate(String date) throws ParseException {
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
