// Stand-in for Firebase Authentication (sign-in is not rebuilt): an anonymous sign-in makes a local user.
package com.google.firebase.auth;

import java.util.UUID;

public final class FirebaseAuth {
    public static final FirebaseAuth instance = new FirebaseAuth();

    // The signed-in user's id, or null
    public volatile String currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized void signInAnonymously() {
        if (currentUser == null) {
            currentUser = UUID.randomUUID().toString();
        }
    }
}
