/*
 * Stand-in for com.google.firebase.database.DatabaseError (firebase-database). The Realtime Database
 * library is not served by the package registry, and the real one talks to Google's servers. Here
 * it carries why a fetch failed.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;
    private final Throwable cause;

    private DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError("Could not load the data: " + e, e);
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }
}
