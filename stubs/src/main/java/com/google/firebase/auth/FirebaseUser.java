// Stand-in for Firebase Authentication's user: an anonymous user with its id.
package com.google.firebase.auth;

public class FirebaseUser {
    /**
     * This stub has no getUid, unlike Firebase's user.
     */
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }
}
