package com.App.LiveCricketScore.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.cricket.app.receiver.ConnectivityReceiver;
import app.errors.NetworkChecker;
import app.strings.MessageBuilder;

import com.App.LiveCricketScore.MyAsyncTask.IpServiceCallTask;

/**
 * Keeps one cached IP address for the process and registers the connectivity receiver at start.
 */
public class MyApplication extends Application {
    /**
     * "0" and "" both mean not known yet; getIpAddress2 fetches only in that case.
     */
    public String ipAddress = "0";
    public boolean ipFetching = false;
    public BroadcastReceiver connectivityReceiver;
    public NetworkChecker networkHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        if (networkHelper == null) {
            networkHelper = new NetworkChecker(getApplicationContext());
        }
        connectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        this.getIpAddress2();
    }

    public String getIpAddress2() {
        if (ipAddress != null && !ipAddress.equals("0") && !ipAddress.equals("")) {
            return ipAddress;
        }
        if (networkHelper.isConnected()) {
            // While a fetch is in progress, callers get the current value instead of starting
            // another.
            if (ipFetching) return ipAddress;
            ipFetching = true;
            try {
                String logMessage = "else " + this.ipAddress;

                IpServiceCallTask ipServiceAsync = new IpServiceCallTask();
                // get() blocks the calling thread until the task returns.
                String ipAddress2 = (String) ipServiceAsync.execute().get();
                this.ipAddress = ipAddress2;
                this.ipFetching = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure the Wi-Fi interface address is used instead, formatted as dotted
                // IPv4.
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
                this.ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
                this.ipFetching = false;
            }
            MessageBuilder.newBuilder("IP get: ").append(ipAddress).toString();
            return ipAddress;
        } else {
            return ipAddress;
        }
    }

    static {
        // Loaded once, when the class is initialized, before onCreate runs.
        System.loadLibrary("glob-lib");
    }

}
