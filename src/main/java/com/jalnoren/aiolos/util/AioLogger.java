package com.jalnoren.aiolos.util;

import android.util.Log;

import com.jalnoren.aiolos.DebugConfig;

public class AioLogger {
    public static void log(String msg) {
        // The flag is checked on every call, so toggling it takes effect at once.
        if (DebugConfig.getInstance().isLogEnabled()) {
            Log.d("com.jalnoren.aiolos", msg);
        }
    }
}
