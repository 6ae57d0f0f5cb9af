/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging). The real
 * library needs Google Play services and Google's servers, which these machines lack. Here a message
 * arrives as an intent started at the service: its extras become a RemoteMessage (keys listed in
 * RemoteMessage) handed to onMessageReceived on the main thread. Nothing here calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
