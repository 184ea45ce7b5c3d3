// Stand-in for Firebase Auth's signed-in user: one in-memory account; not the real SDK.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    final String email;
    final String password;
    private String displayName;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    /** Accounts live in memory, so there is nothing to refresh. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }

    /** No mail leaves the process. */
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
