/*
 * Receives Google sign-in outcomes; GoogleSignInHandle calls only onSuccess and onError.
 */
package com.pelneren.androidthirdtoollib;

public interface GoogleLoginListener
{
    void onSuccess(String token);
    void onCancel(String info);
    void onResult(StringBuffer result);
    void onError(String error);
}
