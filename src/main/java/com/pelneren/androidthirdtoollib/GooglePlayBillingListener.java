package com.pelneren.androidthirdtoollib;

/**
 * Purchase outcome callbacks: consumed token, user cancel, or response code with message.
 */
public interface GooglePlayBillingListener
{
    void onSuccess(String token);
    void onCancel();
    void onError(int code, String info);

}
