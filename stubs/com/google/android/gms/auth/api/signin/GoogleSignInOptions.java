// Stand-in for Google Sign-In's options (the sign-in service is not here): keeps what the builder is asked for,
// which the account picker's intent carries.
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    final Bundle requested = new Bundle();

    public static class Builder
    {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base)
        {
            options.requested.putAll(base.requested);
        }

        public Builder requestScopes(Scope scope)
        {
            // A second call overwrites the first scope here, while Google Sign-In adds each
            // requested scope to a set.
            options.requested.putString("scope", scope.toString());
            return this;
        }

        public Builder requestIdToken(String serverClientId)
        {
            options.requested.putString("idTokenClientId", serverClientId);
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId)
        {
            options.requested.putString("serverAuthCodeClientId", serverClientId);
            return this;
        }

        public Builder requestEmail()
        {
            options.requested.putBoolean("email", true);
            return this;
        }

        public GoogleSignInOptions build()
        {
            return options;
        }
    }
}
