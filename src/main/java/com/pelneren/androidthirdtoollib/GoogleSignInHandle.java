/*
 * Builds a Google sign-in intent, handles its result and then signs into Firebase with the Google
 * ID token. OnGoogleSignIn stores the listener and Firebase auth on the shared instance. It
 * configures the client to request an ID token, a server auth code, the email and the Drive
 * app-data scope for webClientId, then returns the intent. The caller must start that intent with
 * request code 1001 and pass the result to onActivityResult. That method reports the ID token to
 * the listener and starts the Firebase sign-in alongside it.
 */
package com.pelneren.androidthirdtoollib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class GoogleSignInHandle {
    private static final String TAG = "GoogleActivity";

    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private GoogleLoginListener listener;
    private static final GoogleSignInHandle curInstance = new GoogleSignInHandle();
    /**
     * Used both as the ID-token audience and as the client for the server auth code.
     */
    private String  webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    public  static  GoogleSignInHandle getInstance()
    {
        return curInstance;
    }

    public Intent OnGoogleSignIn(Activity activity, GoogleLoginListener receive)
    {
        listener = receive;
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestIdToken(webClientId)
                .requestServerAuthCode(webClientId)
                .requestEmail()
                .build();
        // A new client is built on each call, using the options above.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);

        return mGoogleSignInClient.getSignInIntent();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // 1001 must match the request code UnityToAndroid uses when it starts the sign-in intent.
        if(requestCode == 1001)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try
            {
                // getResult throws ApiException when sign-in failed; the catch below only logs it,
                // so the listener is not told.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if(account != null)
                {
                    // Google Sign In was successful, authenticate with Firebase
                    firebaseAuthWithGoogle(activity, account.getIdToken());
                    // onSuccess fires right after the Firebase sign-in starts, not after it
                    // completes.
                    if(listener != null)
                    {
                        // The empty-string concatenation turns a null ID token into the text
                        // "null" rather than passing null.
                        String info = "" + account.getIdToken();
                        listener.onSuccess(info);
                    }
                }
            }
            catch (ApiException e)
            {
                Log.w(TAG, "Google sign in failed", e);
            }
        }
        else
        {
            if(listener != null)
            {
                // Any other request code is reported as an error, for example requestCode 5 with
                // resultCode 0 gives "requestCode :5 resultCode : 0".
                String info = "requestCode :" + requestCode + " resultCode : " + resultCode;
                listener.onError(info);
            }
        }
    }

    private void firebaseAuthWithGoogle(Activity activity, String idToken)
    {
        try
        {
            // Only the ID token is used; the access-token argument is null.
            AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>()
                    {
                        @Override
                        public void onComplete(Task<AuthResult> task)
                        {
                            if (task.isSuccessful())
                            {
                                FirebaseUser user = mAuth.getCurrentUser();
                                // A failed Firebase sign-in skips this and is not reported
                                // anywhere.
                                updateUI(user);
                            }
                        }
                    });
        }
        catch (Exception e){
            // Exceptions thrown while building the credential or starting the sign-in are printed
            // and not passed to the listener.
            e.printStackTrace();
        }
    }

    private void updateUI(FirebaseUser user)
    {
        // The user's ID, name and email are read below without being stored, so the log line is
        // the only visible effect.
        Log.d(TAG, "updateUI: 更新用户" + user);
        if(user != null)
        {
            user.getUid();
            user.getDisplayName();
            user.getEmail();
        }
    }
}
