/*
 * Handles a tap on a push notification. It counts the click through FcmAnalytics, then passes the
 * notification's open URL to a platform method looked up by reflection, and stops itself after
 * each start command.
 */
package com.jalnoren.plugin.fcmpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnoren.plugin.fcmpush.analytics.FcmAnalytics;
import com.jalnoren.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 点击推送通知后，利用携带的url打开协议
 */
public class FcmPushClickService extends Service {

    /**
     * 取出携带的url并打开
     *
     * @param intent 上一个页面带过来的数据
     */
    private void handleOpenUrl(Intent intent) {

        // Can be null or empty when the push message carried no open_url; it is passed on
        // unchanged either way.
        final String openUrl = intent.getStringExtra("openUrl");

        try {
            //统计推送点击量
            FcmAnalytics.reportFcmEvent();

            // Lookup happens at run time, so a missing class or method only reaches the catch
            // below, after the click has already been counted.
            Class<?> clazz = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
            Method method = clazz.getMethod("openProtocol", String.class, String.class);
            // The null receiver means openProtocol is invoked as a static method; the second
            // argument is the fixed string "4".
            method.invoke(null, openUrl, "4");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.e("FcmPushClickService:" + openUrl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Exceptions are caught here as well, so stopSelf below always runs.
            handleOpenUrl(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click is handled, so the service stops.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
