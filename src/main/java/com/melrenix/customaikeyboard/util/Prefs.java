/*
 * Every Prefs instance opens the same private file, prefs, so a value set through one is read
 * through any other.
 */
package com.melrenix.customaikeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The premium flag: 1 while a subscription is active, 0 otherwise (and until first set).
 */
public class Prefs {
    private static final String PREFS_NAME = "prefs";
    private static final String PREMIUM = "premium";

    private SharedPreferences sharedPreferences;

    public Prefs(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPremium() {
        return sharedPreferences.getInt(PREMIUM, 0);
    }

    public void setPremium(int premium) {
        // apply changes the in-memory value at once and writes the file later.
        sharedPreferences.edit().putInt(PREMIUM, premium).apply();
    }
}
