// Stand-in for Firebase Realtime Database's unchecked exception; not the real SDK.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
