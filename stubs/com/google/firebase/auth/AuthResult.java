// Stand-in for Firebase Auth's sign-in result; callers read the user from FirebaseAuth, so it holds nothing.
package com.google.firebase.auth;

public class AuthResult
{
}
