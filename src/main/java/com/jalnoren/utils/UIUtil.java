package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

/**
 * 主线程任务与界面辅助
 */
public class UIUtil {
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
        Activity activity = App.get().getCurrentAct();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }
}
