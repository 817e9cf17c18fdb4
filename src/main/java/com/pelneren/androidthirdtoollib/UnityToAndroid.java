/*
 * A Unity player activity that gives Unity code Google and Facebook login, Google Play billing and
 * Firebase sign-out, passing each to the matching singleton handler. It records which login was
 * started last so that onActivityResult forwards results to the right handler. Results that arrive
 * while the type is still visitor are not forwarded anywhere.
 */
package com.pelneren.androidthirdtoollib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.player.UnityPlayerActivity;

public class UnityToAndroid extends UnityPlayerActivity
{
    public  Activity activity;
    /**
     * Static, so the last login type outlives the activity instance; it starts out as visitor.
     */
    private static int curLoginType = Utils.LOGINTYPE_VISITOR;

    @Override
    public void onCreate(Bundle bundle, PersistableBundle persist)
    {
        super.onCreate(bundle,persist);
        activity = this;
    }

    public void onGoogleLogin(GoogleLoginListener listener)
    {
        curLoginType = Utils.LOGINTYPE_GOOGLE;
        Intent signInIntent = GoogleSignInHandle.getInstance().OnGoogleSignIn(this, listener);
        if(signInIntent != null)
        {
            // Must match the 1001 that GoogleSignInHandle checks for, or the result is reported as
            // an error.
            startActivityForResult(signInIntent, 1001);
        }
    }

    public void onFacebookLogin(FacebookLoginListener listener)
    {
        // Set before the call, because the Facebook flow's result returns through
        // onActivityResult, which routes on this value.
        curLoginType = Utils.LOGINTYPE_FACEBOOK;
        FacebookLoginHandle.getInstance().InitFacebookLogin(this, listener);
    }

    public void onInitGooglePlayPay(GooglePlayBillingListener listener)
    {
        GooglePlayBillHandle.getInstance().initGooglePlayBill(this, listener);
    }

    public void onGooglePlayPay(String productID)
    {
        GooglePlayBillHandle.getInstance().pay(productID, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
        Log.e(Utils.LogTAG, "onActivityResult: " + curLoginType );
        if (curLoginType == Utils.LOGINTYPE_GOOGLE)
        {
            GoogleSignInHandle.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
        else if (curLoginType == Utils.LOGINTYPE_FACEBOOK)
        {
            FacebookLoginHandle.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }
}
