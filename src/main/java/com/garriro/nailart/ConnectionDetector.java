/*
 * Answers whether a network is usable by asking the system ConnectivityManager through the Context
 * kept at construction, so callers can check before starting a request.
 */
package com.garriro.nailart;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device's active network is connected.
 */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When no network is active, getActiveNetworkInfo gives null, which reads as offline.
        return info != null && info.isConnected();
    }
}
