/*
 * Receives Firebase Cloud Messaging callbacks. Each received message becomes a local notification
 * through NotificationHelper, carrying the notification title, the body and the data field
 * open_url. Each new non-empty token is stored with the analytics service under the key "fcm".
 * Deleted messages are only logged.
 */
package com.jalnoren.plugin.fcmpush.service;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.plugin.fcmpush.notification.NotificationHelper;
import com.jalnoren.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * 消息被删除时的回调
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtil.e("onDeletedMessages ");
    }

    /**
     * 接收消息的回调
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // getNotification() is null for data-only messages
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();
        // Stays empty when there is no data payload; map.get returns null if the data lacks
        // open_url, so both null and empty can reach NotificationHelper.
        String openUrl = "";

        Map<String, String> map = remoteMessage.getData();
        if (map != null && !map.isEmpty()) {
            openUrl = map.get("open_url");
            LogUtil.e("onMessageReceived map " + new Gson().toJson(map));
        }

        LogUtil.e("title:" + title + " body:" + body + " openUrl:" + openUrl);
        // Runs even when title and body are both null, as for a data-only message.
        NotificationHelper.getInstance().showNotification(title, body, openUrl);
    }

    /**
     * token 分配或刷新时调用
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (!TextUtils.isEmpty(token)) {
            AiolosAnalytics.get().setTofKey("fcm", token);
        }

        Log.e("PluginFcmPush", "onNewToken " + token);
    }
}
