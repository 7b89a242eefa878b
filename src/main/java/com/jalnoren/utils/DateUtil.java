package com.jalnoren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期辅助
 */
public class DateUtil {

    /** 当天日期 yyyy-MM-dd */
    public static String getCurDate() {
        // Uses the device time zone; Locale.US keeps the digits ASCII under any system language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
