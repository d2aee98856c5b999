/*
 * Listens for connectivity broadcasts. When there is no connected active network, it writes a line
 * through MLogUtils.td and shows a network error toast. Broadcasts that report a connection are
 * ignored.
 */
package com.garrora.sylanix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the user when the network goes away while a lesson page is open.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * The filter to register this receiver with, matching only the connectivity-change action.
     */
    public static IntentFilter makeNetworkStatusFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            MLogUtils.td("network disconnected");
            ToastUtils.getInstance().showNetworkError();
        }
    }
}
