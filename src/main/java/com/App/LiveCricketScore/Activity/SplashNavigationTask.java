package com.App.LiveCricketScore.Activity;

import android.content.Intent;

/**
 * Runs after the 1500 ms splash delay. When interstitialAd.isLoaded() is false, it opens MainActivity and
 * finishes the splash. Otherwise navigation is left to the ad listener set in SplashActivity.
 */
public class SplashNavigationTask implements Runnable {

    public final SplashActivity splashActivity;

    public SplashNavigationTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        if (splashActivity.interstitialAd.isLoaded()) {
            splashActivity.interstitialAd.show();
        } else {
            splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
            splashActivity.finish();
        }
    }
}
