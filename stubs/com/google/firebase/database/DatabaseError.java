// Stand-in for Firebase Realtime Database's read error; the in-memory tree never cancels a
// listener, so nothing here creates one; not the real SDK.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
