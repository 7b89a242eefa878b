package com.jalnoren.aiolos.util;

import android.util.Log;

import com.jalnoren.aiolos.DebugConfig2;

public class AioLogger {
    public static void log(String msg) {
        if (DebugConfig2.getInstance().isLogEnabled()) {
            Log.d("com.jalnoren.aiolos", msg);
        }
    }
}
