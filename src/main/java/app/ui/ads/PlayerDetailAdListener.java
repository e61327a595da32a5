/*
 * Holds the player detail activity so the load callback can reach its interstitialAd field. That
 * field must be set before any ad load completes, because show is called on it directly.
 */
package app.ui.ads;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Shows the player screen's interstitial as soon as it has loaded.
 */
public class PlayerDetailAdListener extends AdListener {
    public final PlayerDetailActivity activity;

    public PlayerDetailAdListener(PlayerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.interstitialAd.show();
    }
}
