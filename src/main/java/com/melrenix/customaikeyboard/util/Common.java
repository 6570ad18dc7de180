/*
 * One static helper that reads the device's active network from the system ConnectivityManager.
 */
package com.melrenix.customaikeyboard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Common {

    /**
     * True when the device has an active, connected network.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
