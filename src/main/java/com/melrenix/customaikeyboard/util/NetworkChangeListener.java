/*
 * On each broadcast it receives, checks Common.isConnectedToInternet and passes the result to the
 * registered INetworkListener.
 */
package com.melrenix.customaikeyboard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeListener extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeListener";

    private INetworkListener iNetworkListener;

    public void setiNetworkListener(INetworkListener iNetworkListener) {
        this.iNetworkListener = iNetworkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The listener must be set before any broadcast arrives, because it is called without a
        // null check.
        if (!Common.isConnectedToInternet(context)) {
            iNetworkListener.notworkConnection(false);
        } else {
            iNetworkListener.notworkConnection(true);
        }
    }
}
