// Stand-in for Firebase Realtime Database's node reference: a path into the in-memory tree of
// FirebaseDatabase; not the real SDK.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** A null path throws NullPointerException; '/' separates segments; . # $ [ ] are refused. */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("child path must not be null");
        }
        List<String> full = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid path segment '" + key + "': it may not contain . # $ [ ]");
            }
            full.add(key);
        }
        return new DatabaseReference(db, full);
    }

    /** Replaces the node with value (null removes it). */
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    /** Calls onDataChange once with the current data; later changes are not reported. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.readOnce(path, listener);
    }
}
