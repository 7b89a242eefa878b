package com.jalnoren.utils;

import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * 提示
 */
public class ToastUtil {

    public static void showToastShort(String text) {
        // Toasts need a looper thread, so this lets callers on any thread show one.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.get(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShort(String text) {
        showToastShort(text);
    }
}
