package com.pelneren.androidthirdtoollib;

/**
 * Receives the Facebook login outcome as token, cancel text, or error text.
 */
public interface FacebookLoginListener
{
    void onSuccess(String token);
    void onCancel(String info);
    void onError(String error);
}
