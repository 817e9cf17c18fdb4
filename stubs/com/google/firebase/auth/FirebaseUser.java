// Stand-in for Firebase Auth's user: its uid is made from the credential it signed in with; a credential
// carries no profile, so the name and email are unknown.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser
{
    private final String uid;

    FirebaseUser(AuthCredential credential)
    {
        // Unlike Firebase, each new token yields a different uid.
        uid = UUID.nameUUIDFromBytes((credential.provider + ":" + credential.token).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getUid()
    {
        return uid;
    }

    public String getDisplayName()
    {
        return null;
    }

    public String getEmail()
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "FirebaseUser " + uid;
    }
}
