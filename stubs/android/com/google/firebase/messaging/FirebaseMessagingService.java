/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a push service that can't be had
 * here). The Firebase SDK would call these on a message, a deletion and a new token; here the start
 * class and tests call them.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
