/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database). The Realtime
 * Database library is not served by the package registry, and the real one talks to Google's
 * servers. This one reads the tree over HTTP, in the Realtime Database REST form
 * <database url>/<path>.json, from the URL in the string resource "firebase_database_url".
 */
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            int id = context.getResources().getIdentifier("firebase_database_url", "string", context.getPackageName());
            instance = new FirebaseDatabase(context.getString(id));
        }
        return instance;
    }

    // Nothing is cached on the device by this stand-in, so the setting has no effect.
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url, path);
    }
}
