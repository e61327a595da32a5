/*
 * Wraps a list row that holds a banner ad view and requests a fresh ad in the constructor, so each
 * created holder loads an ad once rather than on every bind.
 */
package app.scorecard.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.App.LiveCricketScore.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdView adView;

    public AdViewHolder(View view) {
        super(view);

        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest req=new AdRequest.Builder().build();
        adView.loadAd(req);

    }
}
