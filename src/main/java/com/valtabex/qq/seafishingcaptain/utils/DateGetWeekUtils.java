/*
 * Turns a year, month and day into a Chinese weekday name, and reformats date strings.
 * StringToDate parses with one pattern and formats with another, and getMyDate uses it to drop
 * leading zeros from yyyy-MM-dd dates.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateGetWeekUtils {
    // 根据输入的年月日计算是星期几
    public static String CalculateWeekDay(int y, int m, int d) {
        String weekNum = "周一";
        // The formula treats January and February as months 13 and 14 of the previous year, so m=1
        // becomes 13 and y drops by one.
        if (m == 1 || m == 2) {
            m += 12;
            y--;
        }
        // For positive inputs the result is 0..6, which the switch maps to Monday through Sunday;
        // the initial value is returned only if no case matches.
        int iWeek = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7;
        switch (iWeek) {
            case 0:
                weekNum = "星期一";
                System.out.printf("星期一\n");
                break;
            case 1:
                weekNum = "星期二";
                System.out.printf("星期二\n");
                break;
            case 2:
                weekNum = "星期三";
                System.out.printf("星期三\n");
                break;
            case 3:
                weekNum = "星期四";
                System.out.printf("星期四\n");
                break;
            case 4:
                weekNum = "星期五";
                System.out.printf("星期五\n");
                break;
            case 5:
                weekNum = "星期六";
                System.out.printf("星期六\n");
                break;
            case 6:
                weekNum = "星期日";
                System.out.printf("星期日\n");
                break;
        }
        return weekNum;
    }

    public static String getMyDate(String str) {
        Log.i("str", str);
        // For example, a month "03" and a day "05" come out as "3" and "5".
        return StringToDate(str, "yyyy-MM-dd", "yyyy-M-d");

    }

    public static String StringToDate(String dateStr, String dateFormatStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(dateFormatStr);
        Date date = null;
        String mDate = "";
        // An unparseable string leaves date null, so the method returns an empty string.
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat s = new SimpleDateFormat(formatStr);
        if (date != null) {
            mDate = s.format(date);
        }
        Log.i("mData", mDate);
        return mDate;

    }
}
