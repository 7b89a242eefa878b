package com.jalnoren.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "jalnoren";

    public static void e(String msg) {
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
        Log.i(TAG + "_t", String.valueOf(msg));
    }
}
