// Stand-in for com.google.android.gms.ads.AdView (Play Services Ads banner), which is not served
// here. It inflates from XML like the real banner and never gets an ad, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request, whereas the real banner fetches an ad and reports the result to its
     * AdListener.
     */
    public void loadAd(AdRequest adRequest) {
        // No ad arrives, so the banner keeps no content.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty banner wraps to nothing; only sizes the layout fixes are kept.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
