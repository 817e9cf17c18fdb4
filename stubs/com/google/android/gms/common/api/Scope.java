// Stand-in for Google Play services' Scope: an OAuth scope asked of the user.
package com.google.android.gms.common.api;

public class Scope
{
    private final String scopeUri;

    public Scope(String scopeUri)
    {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString()
    {
        return scopeUri;
    }
}
