/*
 * Sets up process-wide network state at start: a NetworkChecker, a receiver registered for
 * connectivity-change broadcasts, and a first IP lookup. getIpAddress2 returns the cached
 * ipAddress, in which "0" or an empty string means not known. When connected, it starts a
 * background lookup, and ipFetching keeps a second one from starting while one is pending. A
 * native library is loaded when the class is first initialised.
 */
package com.App.LiveCricketScore.Application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.cricket.app.receiver.ConnectivityReceiver;
import app.errors.NetworkChecker;

import com.App.LiveCricketScore.MyAsyncTask.IpServiceCallTask;

public class MyApplication extends Application {
    /**
     * "0" marks the address as not known yet; getIpAddress2 treats it, null and the empty string
     * alike.
     */
    public String ipAddress = "0";
    /**
     * Stays true while a lookup is pending, so repeated calls don't start another.
     */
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

    /**
     * Returns at once when the address is known. When offline, or while a lookup runs, it returns
     * the current value without starting anything.
     */
    public String getIpAddress2() {
        if (ipAddress != null && !ipAddress.equals("0") && !ipAddress.equals("")) {
            return ipAddress;
        }
        if (networkHelper.isConnected()) {
            if (ipFetching) return ipAddress;
            ipFetching = true;
            try {
                // The lookup runs in the background; its answer is kept when it arrives, and
                // callers get the current value meanwhile.
                IpServiceCallTask ipServiceAsync = new IpServiceCallTask() {
                    @Override
                    public void onPostExecute(String fetchedIp) {
                        MyApplication.this.ipAddress = fetchedIp;
                        MyApplication.this.ipFetching = false;
                    }
                };
                ipServiceAsync.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure the Wi-Fi interface address is used instead, formatted as dotted
                // IPv4. Without one (0, e.g. on mobile data) the address stays not known.
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
                int wifiAddress = wifiManager.getConnectionInfo().getIpAddress();
                this.ipAddress = wifiAddress != 0 ? Formatter.formatIpAddress(wifiAddress) : "0";
                this.ipFetching = false;
            }
            return ipAddress;
        } else {
            return ipAddress;
        }
    }

    static {
        System.loadLibrary("glob-lib");
    }

}
