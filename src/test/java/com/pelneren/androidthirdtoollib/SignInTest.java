/*
 * Checks UnityToAndroid's Google and Facebook logins and its sign-out against the sign-in stubs.
 * Each test calls a login method and answers the activity it started through Robolectric's
 * ShadowActivity. It then checks the Recorder's calls and FirebaseAuth's current user. Setup signs
 * Firebase out and clears the current Facebook token, both held statically by the stubs, so no
 * login carries over between tests. The stubs call back before returning, so assertions can follow
 * the delivered result directly.
 */
package com.pelneren.androidthirdtoollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private final Recorder listener = new Recorder();
    private UnityToAndroid game;
    private ShadowActivity screen;

    @Before
    public void startGame()
    {
        auth.signOut();
        AccessToken.setCurrentAccessToken(null);
        game = Robolectric.buildActivity(UnityToAndroid.class).setup().get();
        screen = shadowOf(game);
    }

    /**
     * Hands the result back with the request code of the next activity started for result, so the
     * game's onActivityResult sees the code it asked with; if nothing was started, the null from
     * getNextStartedActivityForResult makes this throw.
     */
    private void answer(int resultCode, Intent data)
    {
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, resultCode, data);
    }

    /**
     * Signs in again with the expected credential and compares uids, so it passes only when that
     * credential gives the same uid as the user the game signed in; it replaces the current user
     * and needs one to be signed in already.
     */
    private void assertFirebaseUserSignedInWith(AuthCredential credential)
    {
        String uid = auth.getCurrentUser().getUid();
        auth.signInWithCredential(credential);
        assertEquals(uid, auth.getCurrentUser().getUid());
    }

    @Test
    public void googleLoginGivesTheIdTokenAndSignsInToFirebase()
    {
        game.onGoogleLogin(listener);
        // RESULT_OK with an id token extra is what the GoogleSignIn stub turns into a successful
        // account.
        answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g1"));

        assertEquals(List.of("onSuccess g1"), listener.calls);
        assertFirebaseUserSignedInWith(GoogleAuthProvider.getCredential("g1", null));
    }

    @Test
    public void googleLoginIgnoresNoAccountAndReportsAnotherRequestCode()
    {
        game.onGoogleLogin(listener);
        // Null data gives the stub no id token, so getSignedInAccountFromIntent yields a failed
        // task, and the game reports nothing for it.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), listener.calls);
        assertNull(auth.getCurrentUser());

        // Request code 7 belongs to no login, and -1 in the message is the value of
        // Activity.RESULT_OK.
        game.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(List.of("onError requestCode :7 resultCode : -1"), listener.calls);
    }

    @Test
    public void facebookLoginGivesTheTokenAndSignsInToFirebaseThenAnswersAtOnce()
    {
        game.onFacebookLogin(listener);
        // The expiry is 60 s ahead, so the stored AccessToken is still valid when the login at 191
        // runs.
        answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "f1")
                .putExtra(LoginManager.EXTRA_EXPIRES, System.currentTimeMillis() + 60_000));
        assertFirebaseUserSignedInWith(FacebookAuthProvider.getCredential("f1"));

        game.onFacebookLogin(listener);
        // No new activity is started: the game answers from the current token, which gives the
        // second "onSuccess f1".
        assertNull(screen.getNextStartedActivityForResult());
        assertEquals(List.of("onSuccess f1", "onSuccess f1"), listener.calls);
    }

    @Test
    public void facebookLoginReportsCancelAndErrorAndLogsInAgainOnceExpired()
    {
        // This token expired 1 ms ago, so isExpired is true and the game has to open the login
        // screen.
        AccessToken.setCurrentAccessToken(new AccessToken("old", new Date(System.currentTimeMillis() - 1)));
        game.onFacebookLogin(listener);
        // A cancelled result makes the LoginManager stub call onCancel, which the game reports as
        // "onCancel Cancel the login".
        answer(Activity.RESULT_CANCELED, null);
        game.onFacebookLogin(listener);
        // RESULT_OK with null data carries no token, so the stub calls onError; the game's message
        // starts with "Loading Failure".
        answer(Activity.RESULT_OK, null);

        assertEquals(2, listener.calls.size());
        assertEquals("onCancel Cancel the login", listener.calls.get(0));
        assertTrue(listener.calls.get(1).startsWith("onError Loading Failure"));
        // Neither login succeeded and setup signed Firebase out, so no user is expected.
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void signOutLeavesNoFirebaseUser()
    {
        game.onGoogleLogin(listener);
        answer(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g2"));
        // A user must exist first, so that the null checked at 219 comes from signOut.
        assertNotNull(auth.getCurrentUser());

        game.signOut();
        assertNull(auth.getCurrentUser());
    }
}
