/*
 * Walks through the calls a Unity host makes, in order, and prints each outcome instead of
 * asserting it. The steps are a message to Unity, a Google login answered with an id token,
 * sign-out, and two Facebook logins, the second answered from the stored token. It ends with
 * billing set-up and one purchase. It runs as a single test, so the shared FirebaseAuth and
 * AccessToken state carries from one step to the next.
 */
package com.pelneren.androidthirdtoollib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** The start, doing the Unity host's part (README): mvn -q test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run()
    {
        UnityToAndroid game = Robolectric.buildActivity(UnityToAndroid.class).setup().get();
        ShadowActivity screen = shadowOf(game);
        FirebaseAuth auth = FirebaseAuth.getInstance();

        Utils.SetUnityName("GameRoot");
        Utils.SendMessage("OnSdkReady", "hello");
        // Utils.SendMessage writes to the log under tag Unity as object.method(argument), so this
        // prints "GameRoot.OnSdkReady(hello)".
        System.out.println("Utils.SendMessage -> Unity log: " + ShadowLog.getLogsForTag("Unity").get(0).msg);

        Recorder google = new Recorder();
        game.onGoogleLogin(google);
        // the player picks an account on Google's account picker
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token-of-player-one"));
        System.out.println("onGoogleLogin -> " + google.calls + ", Firebase: " + auth.getCurrentUser());

        game.signOut();
        System.out.println("signOut -> Firebase: " + auth.getCurrentUser());

        Recorder facebook = new Recorder();
        game.onFacebookLogin(facebook);
        // the player logs in on Facebook's login screen, for an hour
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_TOKEN, "facebook-token-of-player-one")
                .putExtra(LoginManager.EXTRA_EXPIRES, System.currentTimeMillis() + 3_600_000));
        // The token from the first login is valid for an hour, so this call starts no activity and
        // facebook.calls prints two onSuccess entries.
        game.onFacebookLogin(facebook);
        System.out.println("onFacebookLogin, twice -> " + facebook.calls + ", Firebase: " + auth.getCurrentUser());

        Recorder billing = new Recorder();
        game.onInitGooglePlayPay(billing);
        // Run alone, the stub owns nothing and no outcome is set, so the flow ends as
        // USER_CANCELED and billing.calls prints as [onCancel].
        game.onGooglePlayPay("coins_100");
        System.out.println("onInitGooglePlayPay, onGooglePlayPay(coins_100) -> " + billing.calls);
    }
}
