/*
 * Stand-in for Firebase Authentication, which the package registry does not serve (see README).
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
