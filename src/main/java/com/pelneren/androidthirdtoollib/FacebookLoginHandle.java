/*
 * Runs Facebook login for an activity, reports the access token to a FacebookLoginListener and
 * also signs into Firebase with that token. InitFacebookLogin stores the callback manager,
 * listener, Firebase auth and activity on the one shared instance. If an unexpired token already
 * exists, it reports that token at once; otherwise it starts the login and registers the result
 * callback. The hosting activity must pass its activity results to onActivityResult so the
 * callback manager can deliver the outcome. That call must come after InitFacebookLogin, because
 * callbackManager starts out null.
 */
package com.pelneren.androidthirdtoollib;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;

public class FacebookLoginHandle
{
    /**
     * Created eagerly and shared, so every InitFacebookLogin call replaces the listener and
     * activity that earlier calls stored.
     */
    private static final FacebookLoginHandle curInstance = new FacebookLoginHandle();

    public  static  FacebookLoginHandle getInstance()
    {
        return curInstance;
    }

    private CallbackManager callbackManager = null;
    private FacebookLoginListener listener = null;
    private FirebaseAuth mAuth;
    private Activity mActivity = null;

    public void InitFacebookLogin(Activity activity, FacebookLoginListener receive)
    {
        callbackManager = CallbackManager.Factory.create();
        listener = receive;

        mAuth = FirebaseAuth.getInstance();
        mActivity = activity;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token counts only when it is present and not expired; a null or expired token starts a
        // fresh login.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if(isLoggedIn)
        {
            // On this cached-token path only the listener is told; no Firebase sign-in is started.
            curInstance.listener.onSuccess(accessToken.getToken());
        }
        else
        {
            handleLoginEvent();
        }
    }

    private void handleLoginEvent()
    {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));

        // The callback is registered right after the login starts, and the result only arrives
        // later through onActivityResult, so the callback is in place by then.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        // A null result or a null token ends here without calling the listener.
                        if(loginResult != null)
                        {
                            AccessToken accessToken = loginResult.getAccessToken();
                            if(accessToken != null)
                            {
                                String token = accessToken.getToken();
                                // The Firebase sign-in runs asynchronously, and onSuccess below
                                // fires without waiting for it.
                                FacebookLoginHandle.this.firebaseAuthWithFacebook(token);
                                FacebookLoginHandle.curInstance.listener.onSuccess(token);
                            }
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        FacebookLoginHandle.curInstance.listener.onCancel("Cancel the login");
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        // The exception's string form is appended to the message, so the listener
                        // receives text only.
                        FacebookLoginHandle.curInstance.listener.onError("Loading Failure " + exception);
                    }
                });
    }

    private void firebaseAuthWithFacebook(String token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // On success the code only reads the current user; a failed Firebase
                            // sign-in is not reported to the listener.
                            mAuth.getCurrentUser();
                        }
                    }
                });
    }

    /**
     * Protected, so it is reachable from the same package, where UnityToAndroid forwards its
     * results here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
