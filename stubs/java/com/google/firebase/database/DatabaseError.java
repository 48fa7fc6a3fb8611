// Stand-in for the Firebase Realtime Database's DatabaseError (firebase-database, not served by
// any registry): given to listeners when the database file could not be loaded.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
