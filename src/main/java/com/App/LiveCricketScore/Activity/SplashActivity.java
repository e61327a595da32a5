/*
 * Runs the launch screen. It installs the crash handler, starts loading an interstitial ad,
 * reports an error passed in through the intent, schedules a daily notification alarm and sends a
 * one-time request before moving on. Navigation waits 1500 ms through SplashNavigationTask, which
 * shows the ad if it has loaded and otherwise opens MainActivity; the ad's close listener then
 * opens MainActivity. The user-info preference flag is set before the request and cleared in
 * onSuccess when the reply lacks "Success", so the request is sent again on a later launch.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.errors.CrashHandler;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.net.task.EmailTask;
import app.net.task.ErrorLog;
import app.net.task.SimpleRequestTask;
import app.storage.PrefHelper;

import app.model.RequestState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.notification.DailyAlarmReceiver;
import com.App.LiveCricketScore.utils.Constant;

import java.util.Calendar;

public class SplashActivity extends AppCompatActivity implements SimpleRequestTask.SimpleCallback {

    public ErrorReporter helper;
    public MyApplication application;
    public Context context;
    public NetworkChecker networkChecker;
    public InterstitialAd interstitialAd;
    public String logTag = "_*_&_*_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that a crash anywhere in the rest of startup reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_id));
        // Closing the ad is how the splash moves on when SplashNavigationTask found the ad loaded.
        // loadAd then starts a fresh request on the same object.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        application = (MyApplication) getApplication();
        context = this;
        networkChecker = new NetworkChecker(this);
        helper = new ErrorReporter(context);
        try {
            // The error extra is read only when is_error is true. The report goes out only when
            // the device is online and the error text is non-empty.
            boolean isError = getIntent().getBooleanExtra("is_error", false);
            if (isError) {
                String error = getIntent().getStringExtra("error");
                if (networkChecker.isConnected() && error.length() > 0) {
                    new ErrorLog(application.getIpAddress2(), "E", "1 " + getPackageName(), context.getClass().toString(), error, "", "", "", "").execute();
                    new EmailTask(Constant.errorTag + "1 " + getPackageName(), helper.buildReport(this, error).toString()).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ///// Scheduling daily notification
        Intent alarmIntent = new Intent(this, DailyAlarmReceiver.class);
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists, so
        // this tells whether the alarm is already registered. The request code and intent must
        // match the ones used below for the check to find it.
        boolean alarmRunning = (PendingIntent.getBroadcast(this, 123, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
        if (!alarmRunning) {
            Log.d(logTag, "to be working");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Set the alarm to start at 01:00 a.m.
            Calendar calendar = Calendar.getInstance();
            // HOUR is the 12-hour field, so AM_PM is set as well. Called at 15:30, this gives
            // 01:00:00 on the same day. Milliseconds keep their current value.
            calendar.set(Calendar.HOUR, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);
            AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

            // RTC_WAKEUP wakes the device, and the alarm repeats every INTERVAL_DAY counted from
            // that start time.
            mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            Log.d(logTag, "Working well");
        }


        // Both branches end in the same 1500 ms delayed SplashNavigationTask. When the request is
        // sent, the delay is posted from onSuccess instead of from here.
        if (!PrefHelper.getDefaultPrefs(this).getBoolean("user_info_key", false) && helper.canSendRequest()) {
            PrefHelper.setUserInfo(SplashActivity.this, true);
            SimpleRequestTask simpleRequestTask = new SimpleRequestTask(application.getIpAddress2(), getPackageName());
            simpleRequestTask.listener = this;
            simpleRequestTask.execute();
        } else {
            scheduleNextScreen();
        }
    }

    @Override
    public void onSuccess(String data, RequestState response) {
        if (!data.contains("Success")) {
            PrefHelper.setUserInfo(SplashActivity.this, false);
        }
        // The delay counts from the reply, so the request's time adds to how long the splash stays
        // up.
        new Handler().postDelayed(new SplashNavigationTask(SplashActivity.this), 1500);
    }

    public final void scheduleNextScreen() {
        new Handler().postDelayed(new SplashNavigationTask(this), 1500);
    }

    /**
     * Builds a new AdRequest for the same interstitial object, replacing the ad that was just
     * shown.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
