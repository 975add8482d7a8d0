/*
 * Picks the latest timestamp from a list of "yyyy-MM-dd HH:mm:ss" strings and returns it exactly
 * as given in the list.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LatestDateUtils {
    // 返回列表中最晚的时间
    public static String getLatestTime(ArrayList<String> dateList) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String[] timeArr = new String[dateList.size()];
        dateList.toArray(timeArr);
        Date[] dateArr = new Date[timeArr.length];
        for (int i = 0; i < timeArr.length; i++) {
            try {
                // Entries are trimmed before parsing; an entry that fails to parse stays null and
                // is skipped below.
                dateArr[i] = sdf.parse(timeArr[i].trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date nowDate = Calendar.getInstance().getTime();
        long diff = Long.MAX_VALUE;
        int t=0;
        for (int i = 0; i < dateArr.length; i++) {
            if (dateArr[i] == null) {
                continue;
            }
            // diff1 is now minus the entry, so the smallest value is the latest time, and future
            // times give negative values that win. With <=, a tie goes to the later index, and if
            // no entry parsed, t stays 0.
            long diff1 = nowDate.getTime() - dateArr[i].getTime();
            if (diff1 <= diff) {
                diff = diff1;
                t=i;
            }
        }
        Date minDate = dateArr[t];
        if (minDate != null) {
            System.out.println(sdf.format(minDate));
        }
        return timeArr[t];
    }
}
