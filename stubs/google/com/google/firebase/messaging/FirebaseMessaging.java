/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging). The real library
 * needs Google Play services and Google's servers, which these machines lack. The registration
 * token is made on the device: a random UUID kept in the application's SharedPreferences
 * ("com.google.firebase.messaging", key "token"), so it stays the same until the app data is cleared.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
