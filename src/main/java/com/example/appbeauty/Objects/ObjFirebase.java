/*
 * Static shortcuts to the Firebase Auth and Realtime Database singletons, so callers need not
 * repeat getInstance.
 */
package com.example.appbeauty.Objects;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ObjFirebase {

    public static FirebaseAuth gAuth (){
        return FirebaseAuth.getInstance();
    }

    /**
     * When someone is signed in, a reload is started but not awaited, so the returned user can
     * still carry the previous profile; with no user it returns null.
     */
    public static FirebaseUser gUser (){
        if (FirebaseAuth.getInstance().getCurrentUser() != null){
            FirebaseAuth.getInstance().getCurrentUser().reload();
        }
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static FirebaseDatabase gDb(){
        return FirebaseDatabase.getInstance();
    }

    public static DatabaseReference gDbUser (){
        return FirebaseDatabase.getInstance().getReference();
    }
}
