// Stand-in for Firebase Auth, a sign-in service: in-memory e-mail/password accounts that live as
// long as the process; not the real SDK. Failures carry English messages that the login and
// sign-up screens match.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Every call finishes before it returns, with a task already completed by Tasks.forResult or
 * Tasks.forException, where the Firebase SDK completes its tasks later after a server round trip.
 * Failures are plain Exception objects rather than the SDK's FirebaseAuthException subclasses, so
 * callers can tell the cases apart only by the message text.
 */
public class FirebaseAuth {

    static final String BAD_EMAIL = "The email address is badly formatted.";
    static final String EMAIL_IN_USE = "The email address is already in use by another account.";
    static final String WEAK_PASSWORD = "Password should be at least 6 characters";
    static final String NO_USER =
            "There is no user record corresponding to this identifier. The user may have been deleted.";
    static final String WRONG_PASSWORD = "The password is invalid or the user does not have a password.";

    private static final Pattern EMAIL = Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$");
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by lower-cased e-mail. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        if (!validEmail(email)) {
            return fail(BAD_EMAIL);
        }
        List<String> methods = new ArrayList<>();
        if (accounts.containsKey(email.toLowerCase())) {
            methods.add("password");
        }
        return Tasks.forResult(new SignInMethodQueryResult(methods));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!validEmail(email)) {
            return fail(BAD_EMAIL);
        }
        if (password == null || password.length() < 6) {
            return fail(WEAK_PASSWORD);
        }
        if (accounts.containsKey(email.toLowerCase())) {
            return fail(EMAIL_IN_USE);
        }
        FirebaseUser user = new FirebaseUser(email, password);
        accounts.put(email.toLowerCase(), user);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!validEmail(email)) {
            return fail(BAD_EMAIL);
        }
        FirebaseUser user = accounts.get(email.toLowerCase());
        if (user == null) {
            return fail(NO_USER);
        }
        if (!user.password.equals(password)) {
            return fail(WRONG_PASSWORD);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** No mail leaves the process: succeeds when the account exists. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!validEmail(email)) {
            return fail(BAD_EMAIL);
        }
        if (!accounts.containsKey(email.toLowerCase())) {
            return fail(NO_USER);
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static boolean validEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    private static <T> Task<T> fail(String message) {
        return Tasks.forException(new Exception(message));
    }
}
