/*
 * Stand-in for com.google.firebase.database.DatabaseReference (firebase-database). The Realtime
 * Database library is not served by the package registry, and the real one talks to Google's
 * servers. Each listener added is given the subtree once: it is fetched off the main thread from
 * <database url>/<path>.json and delivered on the main thread, a failed fetch to onCancelled.
 * There is no streaming of later changes.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * The path is not checked here. The library throws DatabaseException for paths containing '.',
     * '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(url, path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                final DataSnapshot snapshot = new DataSnapshot(DataSnapshot.lastSegment(path), toValue(new JSONTokener(fetch()).nextValue()));
                mainHandler.post(() -> listener.onDataChange(snapshot));
            } catch (Exception e) {
                final DatabaseError error = DatabaseError.fromException(e);
                mainHandler.post(() -> listener.onCancelled(error));
            }
        }, "FirebaseDatabase " + path);
        worker.setDaemon(true);
        worker.start();
        return listener;
    }

    private String fetch() throws IOException {
        String base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path + ".json").openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    // JSON into the types the real getValue() gives: Map, List, String, Long, Double, Boolean or null.
    private static Object toValue(Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>(DataSnapshot.KEY_ORDER);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toValue(object.get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list.isEmpty() ? null : list;
        }
        // JSONTokener gives Integer, Long or Double for numbers; the database gives Long or Double.
        return json instanceof Integer ? (Object) ((Integer) json).longValue() : json;
    }
}
