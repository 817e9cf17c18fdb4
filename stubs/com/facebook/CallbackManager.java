// Stand-in for Facebook's CallbackManager (the login service is not here): hands an activity result for the
// request code registered to its callback.
package com.facebook;

import android.content.Intent;

public class CallbackManager
{
    public interface ResultCallback
    {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory
    {
        public static CallbackManager create()
        {
            return new CallbackManager();
        }
    }

    private int requestCode;
    private ResultCallback callback;

    public void registerCallback(int requestCode, ResultCallback callback)
    {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (callback == null || requestCode != this.requestCode)
        {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
