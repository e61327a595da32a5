// Stand-in for com.google.android.gms.ads.InterstitialAd (Play Services Ads), which is not served
// here. It never has an ad: every load fails with "no fill", isLoaded() stays false and show()
// shows nothing, so the app takes its no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** The "no fill" error code of the real API: the request was fine but there was no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        // The context would show the ad; there never is one.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once, even when no ad unit is set, whereas the real one requires a unit and answers
     * later.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Nothing is loaded, so there is nothing to show.
    }
}
