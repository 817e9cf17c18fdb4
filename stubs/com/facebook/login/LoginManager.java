// Stand-in for Facebook's LoginManager (the login service is not here): the login screen answers RESULT_OK with
// the token and its expiry (epoch millis), or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager
{
    private static final int REQUEST_CODE = 0xFB;
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_EXPIRES = "expires";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance()
    {
        return instance;
    }

    /**
     * Just starts an activity for result with this intent, unlike Facebook's, which opens its
     * login screen.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) ->
        {
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null)
            {
                // The token and expiry come from the result extras; a missing expiry gives epoch
                // 0, which is already expired.
                AccessToken accessToken = new AccessToken(token, new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                callback.onCancel();
            }
            else
            {
                callback.onError(new FacebookException("login gave no token: result " + resultCode));
            }
        });
    }
}
