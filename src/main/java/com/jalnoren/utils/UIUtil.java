package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

/**
 * 主线程任务与界面辅助
 */
public class UIUtil {
    /**
     * Creates a new Handler per call. All of them share the main thread's queue.
     */
    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void addSplashView(Activity activity) {
        App.get().addSplashView(activity);
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    /**
     * 在主线程执行：已在主线程时立即执行
     */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs synchronously and finishes before this returns, ahead
        // of anything already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler().post(task);
        }
    }

    /**
     * 从当前Activity启动，没有时从应用启动
     */
    public static void startActivityForResult(Intent intent) {
        // With no live Activity there is no result to receive, and request code 0 is always used.
        Activity activity = App.get().getCurrentAct();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, 0);
        } else {
            // Required because the application context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }

    public static void runOnUiThread(Runnable task) {
        postTaskSafely(task);
    }

    public static int dip2Px(int dip) {
        // Rounds to the nearest pixel. For example, 10 dip at density 2.75 gives 27.5 + 0.5, which
        // is 28 px.
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static int getColor(int resId) {
        return App.get().getColor(resId);
    }

    public static boolean isTablet() {
        // Both the large and the xlarge size classes count as tablet.
        return (App.get().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 系统语言，如 zh、en */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 语言编号：中文1，英文2，其他3 */
    public static int getLanguageInt() {
        String language = getLanguage();
        // Only the language is compared, so zh-CN and zh-TW both give 1.
        return "zh".equals(language) ? 1 : "en".equals(language) ? 2 : 3;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /** 用资源图片作为控件背景 */
    public static void drawBackgroundWithId(android.view.View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
