package com.jalnoren.utils;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtil {

    public static int getNowYear() {
        // Year in the device's default time zone and calendar.
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
