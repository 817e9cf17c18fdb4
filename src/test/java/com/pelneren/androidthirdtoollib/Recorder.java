/*
 * Implements the three listener interfaces with one list, so a test can assert the exact order and
 * text of the callbacks. Each entry is the method name followed by its arguments, joined by single
 * spaces. The no-argument onCancel gives the bare word.
 */
package com.pelneren.androidthirdtoollib;

import java.util.ArrayList;
import java.util.List;

/** A game script's listener: notes each call it gets. */
class Recorder implements GoogleLoginListener, FacebookLoginListener, GooglePlayBillingListener
{
    final List<String> calls = new ArrayList<>();

    public void onSuccess(String token) { calls.add("onSuccess " + token); }
    public void onCancel(String info) { calls.add("onCancel " + info); }
    public void onCancel() { calls.add("onCancel"); }
    public void onResult(StringBuffer result) { calls.add("onResult " + result); }
    public void onError(String error) { calls.add("onError " + error); }
    public void onError(int code, String info) { calls.add("onError " + code + " " + info); }
}
