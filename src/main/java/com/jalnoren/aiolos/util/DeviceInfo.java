package com.jalnoren.aiolos.util;

import android.content.Context;

import com.jalnoren.app.App;

/**
 * 用户类型请求所带的设备标识（同DeviceUtils）
 */
public class DeviceInfo extends DeviceUtils {
    public static String readMacAddress() {
        return getCachedMacAddress(App.get());
    }

    public static String getImei(Context context) {
        return getCachedImei(context);
    }
}
