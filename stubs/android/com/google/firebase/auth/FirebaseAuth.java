/*
 * Stand-in for Firebase Authentication, which the package registry does not serve (see README).
 * Anonymous sign-in only: there is no current user until signInAnonymously's Task succeeds (it
 * needs the network), then one, kept in the app's SharedPreferences as the real library keeps it.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseAuth {
    private static final String UID = "uid";

    private final Context context;

    private FirebaseAuth(Context context) {
        this.context = context;
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(ActivityThread.currentApplication());
    }

    public FirebaseUser getCurrentUser() {
        String uid = store().getString(UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return Tasks.forException(new IOException("A network error has occurred"));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString());
        store().edit().putString(UID, user.getUid()).commit();
        return Tasks.forResult(() -> user);
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE);
    }
}
