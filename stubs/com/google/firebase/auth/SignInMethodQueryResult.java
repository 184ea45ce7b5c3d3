// Stand-in for Firebase Auth's sign-in method lookup result: ["password"] for a known e-mail,
// empty otherwise; not the real SDK.
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult {

    private final List<String> methods;

    SignInMethodQueryResult(List<String> methods) {
        this.methods = methods;
    }

    public List<String> getSignInMethods() {
        return methods;
    }
}
