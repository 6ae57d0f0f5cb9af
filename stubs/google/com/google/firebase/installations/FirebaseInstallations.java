/*
 * Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations).
 * The real library needs Google Play services and Google's servers, which these machines lack. The
 * installation id is made on the device: a random UUID kept in the application's SharedPreferences
 * ("com.google.firebase.installations", key "id"), so it stays the same until the app data is cleared.
 */
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    private FirebaseInstallations() {
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getId() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("com.google.firebase.installations", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
