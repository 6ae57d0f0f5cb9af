/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging). The real library
 * needs Google Play services and Google's servers, which these machines lack. It reads the extras
 * of the intent FirebaseMessagingService received, with the keys the real message bundle uses:
 *   "from"                      -> getFrom()
 *   "gcm.notification.title"    -> getNotification().getTitle()
 *   "gcm.notification.body"     -> getNotification().getBody()
 *   "gcm.notification.sound"    -> getNotification().getSound()
 *   "gcm.notification.icon"     -> getNotification().getIcon()
 *   "gcm.notification.color"    -> getNotification().getColor()
 *   any other String extra not starting with "gcm." or "google." -> getData()
 * getNotification() is null when none of the gcm.notification.* keys is present.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }

        public String getSound() {
            return bundle.getString("gcm.notification.sound");
        }

        public String getIcon() {
            return bundle.getString("gcm.notification.icon");
        }

        public String getColor() {
            return bundle.getString("gcm.notification.color");
        }
    }
}
