// Stand-in for Google Play services' Task: one that is already complete, holding a result or an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult>
{
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(exception))
        {
            throw exceptionType.cast(exception);
        }
        if (exception != null)
        {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener)
    {
        // Calls the listener before returning, while Play services' Task posts it to the main
        // thread.
        listener.onComplete(this);
        return this;
    }
}
