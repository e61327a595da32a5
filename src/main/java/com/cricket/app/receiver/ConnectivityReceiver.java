/*
 * Handles each connectivity broadcast by asking the application's networkHelper for the current
 * state instead of reading the intent. It then refreshes or clears the shared ipAddress field on
 * the application.
 */
package com.cricket.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.App.LiveCricketScore.Application.MyApplication;

/**
 * Registered by MyApplication for connectivity changes. The cached public address belongs to the
 * network it was looked up on: when the connection is lost it is forgotten ("0"), and when a
 * connection is back the address is looked up again through getIpAddress2().
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public MyApplication application;

    public ConnectivityReceiver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (application.networkHelper.isConnected()) {
            application.getIpAddress2();
        } else {
            // ipAddress keeps "0" until a later broadcast finds a connection and calls
            // getIpAddress2 again.
            application.ipAddress = "0";
        }
    }
}
