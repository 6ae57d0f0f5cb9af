/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common). The real library needs Google Play
 * services and Google's servers, which these machines lack. Here it only holds the application
 * context, which on a device FirebaseInitProvider hands it before Application.onCreate runs; the
 * other stand-ins in stubs/ take their context from here. Robolectric does not create manifest
 * providers, so when none has run, getInstance takes the context from
 * ActivityThread.currentApplication(), which both the platform and Robolectric set before
 * Application.onCreate. That one is not kept, as Robolectric makes a new application per test.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Reads no options from string resources, so it never returns null. The library returns null
     * when its API keys are missing.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            try {
                Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (application != null) {
                    return new FirebaseApp(application.getApplicationContext());
                }
            } catch (ReflectiveOperationException e) {
                // Handled below as if no application were known.
            }
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
