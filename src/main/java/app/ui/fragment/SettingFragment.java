/*
 * Builds the settings menu, giving each row a click listener object that receives this fragment.
 * The two browse rows share this fragment's interstitial ads. Both ads are created and loaded when
 * the view is created. A browse listener shows its ad when loaded, and the ad's close callback
 * reloads it and then opens the matching activity, so the ad comes before the screen. Boolean
 * resources hide the rate, share and more-app rows.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.App.LiveCricketScore.Activity.BrowsePlayerActivity;
import com.App.LiveCricketScore.Activity.BrowseSeriesActivity;
import com.App.LiveCricketScore.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SettingFragment extends Fragment {

    public View rootView;

    public LinearLayout browseSeriesLayout, browsePlayerLayout, scheduleLayout, rankingLayout, recordsLayout, rateUsLayout,
            shareAppLayout, moreAppLayout, privacyPolicyLayout;

    /**
     * Both ads use the same ad unit id and are recreated on every onCreateView; the browse
     * listeners read them at tap time.
     */
    public InterstitialAd seriesAd, playerAd;

    public SettingFragment() {

    }

    /**
     * Called from onAdClosed so the next tap can show a fresh ad; until that ad loads, taps
     * navigate directly.
     */
    public void loadSeriesAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        seriesAd.loadAd(adRequest);
    }

    public void loadPlayerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        playerAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        seriesAd = new InterstitialAd(getContext());
        seriesAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad_id));

        // The listener is set before the first load, so closing any shown ad triggers both a
        // reload and the navigation.
        seriesAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload starts before navigation, so a new ad can load while the user is on
                // the browse screen.
                loadSeriesAd();
                startActivity(new Intent(getActivity(), BrowseSeriesActivity.class));
            }
        });

        playerAd = new InterstitialAd(getContext());
        playerAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad_id));

        playerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadPlayerAd();
                startActivity(new Intent(getActivity(), BrowsePlayerActivity.class));
            }
        });

        // One request object serves both ads for the first load; later loads build their own
        // request.
        AdRequest adRequest = new AdRequest.Builder().build();
        seriesAd.loadAd(adRequest);
        playerAd.loadAd(adRequest);

        browseSeriesLayout = (LinearLayout) rootView.findViewById(R.id.lout_browse_series);
        browsePlayerLayout = (LinearLayout) rootView.findViewById(R.id.lout_browse_player);
        scheduleLayout = (LinearLayout) rootView.findViewById(R.id.lout_Schedule);
        rankingLayout = (LinearLayout) rootView.findViewById(R.id.lout_ranking);
        recordsLayout = (LinearLayout) rootView.findViewById(R.id.lout_records);

        rateUsLayout = (LinearLayout) rootView.findViewById(R.id.ll_rate_us);
        shareAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_app);
        privacyPolicyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_policy);
        moreAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_app);

        // hide more app layout
        if(!getResources().getBoolean(R.bool.is_more_app_active)){
            moreAppLayout.setVisibility(View.GONE);
        }

        // hide rate us layout
        if(!getResources().getBoolean(R.bool.is_rate_us_active)){
            rateUsLayout.setVisibility(View.GONE);
        }

        // hide share app layout
        if(!getResources().getBoolean(R.bool.is_share_app_active)){
            shareAppLayout.setVisibility(View.GONE);
        }

        // Listeners keep this fragment and read seriesAd or playerAd only when tapped, so they see
        // the ads created above.
        browseSeriesLayout.setOnClickListener(new BrowseSeriesClickListener(this));

        browsePlayerLayout.setOnClickListener(new BrowsePlayerClickListener(this));

        scheduleLayout.setOnClickListener(new ScheduleClickListener(this));

        rankingLayout.setOnClickListener(new IccRankingClickListener(this));

        recordsLayout.setOnClickListener(new OpenRecordClickListener(this));

        rateUsLayout.setOnClickListener(new RateUsClickListener(this));

        shareAppLayout.setOnClickListener(new ShareAppClickListener(this));

        moreAppLayout.setOnClickListener(new MoreAppClickListener(this));

        privacyPolicyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));

        return rootView;
    }

}
