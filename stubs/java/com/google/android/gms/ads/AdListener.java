// Stand-in for com.google.android.gms.ads.AdListener (Play Services Ads), which is not served here.
// The app overrides the callbacks it needs; the stand-in only ever reports a failed load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
