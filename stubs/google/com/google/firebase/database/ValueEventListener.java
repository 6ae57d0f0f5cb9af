/*
 * Stand-in for com.google.firebase.database.ValueEventListener (firebase-database). The Realtime
 * Database library is not served by the package registry, and the real one talks to Google's
 * servers.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
