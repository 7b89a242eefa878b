package com.jalnoren.aiolos.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Aiolos的本地配置：所有读写同一个SharedPreferences文件
 */
public class PreferenceUtils {
    public static final String OPERATION_DAYS_TIME_KEY = "aiolos_operation_days_time";
    public static final String DEVICE_USER_TYPE_KEY = "aiolos_device_user_type";
    public static final String APP_USER_TYPE_KEY = "aiolos_app_user_type";
    public static final String USER_BID_KEY = "aiolos_user_bid";

    private static SharedPreferences sp(Context context) {
        // Every helper opens the same "aiolos_sdk" file, so the keys above share one namespace.
        return context.getSharedPreferences("aiolos_sdk", Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        // apply() writes to disk in the background; reads in this process see the new value at
        // once.
        sp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
