// Stand-in for com.google.android.gms.ads.AdRequest (Play Services Ads), which is not served here.
// A request carries nothing: the ads stand-in never has an ad to fill it with.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
