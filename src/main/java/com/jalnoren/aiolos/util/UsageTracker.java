package com.jalnoren.aiolos.util;

import android.content.Context;

/**
 * 应用使用状态：前台Activity数（由Aiolos的生命周期回调维护）与安装天数
 */
public class UsageTracker {
    /** 缓存的安装天数，-1为未计算（新session时重置） */
    public static int cachedDays = -1;
    /** 已start、未stop的Activity数 */
    public static int startedActivities;

    /** 应用仍有可见的Activity */
    public static boolean isActive(Context context) {
        return startedActivities > 0;
    }

    /** 应用刚打开（回到前台）：只有一个可见的Activity */
    public static boolean isFirstOpen(Context context) {
        // Also true when no Activity is started.
        return startedActivities <= 1;
    }

    /** 距首次运行（OPERATION_DAYS_TIME_KEY，秒）的天数 */
    public static int getInstallDays(Context context) {
        if (cachedDays == -1) {
            // -1 means the first-run time was never stored.
            long first = PreferenceUtils.getLong(context, PreferenceUtils.OPERATION_DAYS_TIME_KEY, -1L);
            // Whole days, truncated: 200000 s since first run gives 2. The result is cached until
            // cachedDays is reset to -1.
            cachedDays = first == -1 ? 0 : (int) ((TimeUtils.currentTimeSeconds() - first) / 86400);
        }
        return cachedDays;
    }
}
