// Stand-in for Firebase Auth (the sign-in service is not here): one per process; signing in with a credential
// makes the current user from it, and signing out clears it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth
{
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance()
    {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential)
    {
        // Any token signs in at once, unverified.
        currentUser = new FirebaseUser(credential);
        return new Task<>(new AuthResult(), null);
    }

    public FirebaseUser getCurrentUser()
    {
        return currentUser;
    }

    public void signOut()
    {
        currentUser = null;
    }
}
