// Stand-in for Google Sign-In's account (the sign-in service is not here): the account picked, by its id token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String idToken;

    GoogleSignInAccount(String idToken)
    {
        this.idToken = idToken;
    }

    public String getIdToken()
    {
        return idToken;
    }
}
