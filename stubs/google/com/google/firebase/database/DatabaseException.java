/*
 * Stand-in for com.google.firebase.database.DatabaseException (firebase-database). The Realtime
 * Database library is not served by the package registry, and the real one talks to Google's
 * servers.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
