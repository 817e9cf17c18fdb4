// Stand-in for Google Sign-In's client (the sign-in service is not here): its intent opens the account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options)
    {
        this.options = options;
    }

    public Intent getSignInIntent()
    {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtras(options.requested);
    }
}
