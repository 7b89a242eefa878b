package com.jalnoren.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "jalnoren";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    /** 启动耗时等跟踪日志 */
    public static void t(String msg) {
        // Tag suffixes such as _t, _ad, _biap and _inter keep each log channel separately
        // filterable.
        Log.i(TAG + "_t", String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** 广告日志，level为日志级别 */
    public static void ad(String msg, int level) {
        // Levels 2 and above log at INFO, lower ones at DEBUG.
        Log.println(level >= 2 ? Log.INFO : Log.DEBUG, TAG + "_ad", String.valueOf(msg));
    }

    /** 广告配置（BIAP）日志 */
    public static void biapLog(String msg) {
        Log.i(TAG + "_biap", String.valueOf(msg));
    }

    /** 插屏广告日志 */
    public static void inter(String msg) {
        Log.i(TAG + "_inter", String.valueOf(msg));
    }
}
