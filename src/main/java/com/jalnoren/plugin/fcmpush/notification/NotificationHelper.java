/*
 * Posts a system notification for each incoming push message; tapping it starts
 * FcmPushClickService with the message's open URL. One lazily created instance keeps the
 * NotificationManager. The first showNotification call fetches it and, on Android 8.0 and later,
 * registers the one channel that every notification then uses. Each notification takes an id from
 * the current time, which serves as both its notification id and its PendingIntent request code.
 * Any error while building or posting is printed and the notification is dropped.
 */
package com.jalnoren.plugin.fcmpush.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalnoren.app.App;
import com.jalnoren.plugin.fcmpush.R;
import com.jalnoren.plugin.fcmpush.service.FcmPushClickService;
import com.jalnoren.utils.LogUtil;

public class NotificationHelper {

    /**
     * Used both to create the channel and to build each notification on Android 8.0+, so the two
     * always match.
     */
    private String channelId = "0";
    private String channelName = "新消息通知";
    private NotificationManager notificationManager;
    /**
     * Android 12 and later reject a PendingIntent without an explicit mutability flag.
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Called on every showNotification, but the early return means the manager lookup and channel
     * creation happen only once per instance.
     */
    private void initManager() {

        if (notificationManager != null) {
            return;
        }

        notificationManager = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createChannel());
        }
    }

    private NotificationChannel createChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(false);
        // Hides these notifications' content on a secure lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.enableVibration(true);
        notificationChannel.setBypassDnd(false);
        return notificationChannel;
    }

    private NotificationHelper() {
        super();
    }

    public void showNotification(String title, String content, String openUrl) {
        try {
            initManager();

            NotificationCompat.Builder mBuilder;
            // From Android 8.0 the builder must name the channel registered in initManager; before
            // that, the priority set below plays the role of channel importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //高版本
                mBuilder = new NotificationCompat.Builder(App.get(), channelId);
            } else {
                //低版本
                mBuilder = new NotificationCompat.Builder(App.get());
                mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }

            Intent intent = new Intent(App.get(), FcmPushClickService.class);
            intent.putExtra("openUrl", openUrl);
            // The low 32 bits of the millisecond clock (possibly negative) differ between
            // notifications, so a later one neither replaces this notification nor reuses this
            // PendingIntent, and with it this URL.
            int id = (int) System.currentTimeMillis();

            LogUtil.e("createID " + id);

            PendingIntent pendingIntent = PendingIntent.getService(App.get(),
                    id/*UNIQUE_REQUEST_CODE*/,
                    intent,
                    pendingIntentFlags);

            mBuilder.setContentTitle(title)//设置通知栏标题
                    .setContentText(content) //设置通知栏显示内容
                    .setContentIntent(pendingIntent) //设置通知栏点击意图
                    .setAutoCancel(true)//设置通知是否可以自动清除
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis());//通知产生的时间，会在通知信息里显示

            // Android rejects a notification without a small icon, so this must be set before
            // build.
            mBuilder.setSmallIcon(R.mipmap.fcm_push_icon);//设置通知小ICON

            Notification notification = mBuilder.build();
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
