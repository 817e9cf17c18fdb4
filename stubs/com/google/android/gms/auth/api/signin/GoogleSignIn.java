// Stand-in for Google Sign-In (the sign-in service is not here): the account picker answers with the id token
// of the account picked in its result data, under EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn
{
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "idToken";
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null)
        {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "no account was picked"));
        }
        return new Task<>(new GoogleSignInAccount(idToken), null);
    }
}
