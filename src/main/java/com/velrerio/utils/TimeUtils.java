package com.velrerio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /** 一小时后的时间，yyyy-MM-dd HH:mm */
    public static String getAdd1HourTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(System.currentTimeMillis() + 3600 * 1000L);
    }

    /** 按 pattern 把时间文字转成毫秒，转不了返回 0 */
    public static long getString2Date_long(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
