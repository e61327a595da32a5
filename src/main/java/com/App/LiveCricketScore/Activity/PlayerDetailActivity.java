/*
 * Shows one player's details in a five-tab swiping pager under a styled toolbar, and starts
 * loading a full-screen ad. onCreate calls initViews, which reads the player id, series id and
 * series name from the intent and then sets up the toolbar, pager and tabs. After that, onCreate
 * builds the ad, requests it and attaches its listener. The nested pager adapter reads the outer
 * activity's fields each time it builds a page, so those fields must be filled before the pager
 * asks for pages. Leaving through the toolbar's back arrow returns RESULT_OK with a "refresh"
 * value of "0".
 */
package com.App.LiveCricketScore.Activity;

import android.support.v4.app.FragmentStatePagerAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.ui.ads.PlayerDetailAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.ui.fragment.CareerFragment;
import app.ui.fragment.NewsFragment;
import app.ui.fragment.PlayerInfoFragment;
import app.ui.fragment.PlayerStatsFragment;

import com.App.LiveCricketScore.R;

public class PlayerDetailActivity extends AppCompatActivity {
    /**
     * The order here must match the branches in getItem(int): 0 info, 1 batting, 2 bowling, 3 career, 4
     * news. Reordering one without the other gives tabs the wrong content.
     */
    public static String[] tabTitles = {"INFO", "BATTING", "BOWLING", "CAREER", "NEWS"};
    public PlayerDetailPagerAdapter pagerAdapter;
    public String playerId;
    public String seriesId;
    public String seriesName;
    public InterstitialAd interstitialAd;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);
        // This must run first so the id fields hold the intent values before the adapter set up
        // inside it builds any page.
        initViews();

        interstitialAd = new InterstitialAd(PlayerDetailActivity.this);
        // The ad unit id is read from string resources, not written into the code.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_ad_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd has been called, and it is handed this activity.
        interstitialAd.setAdListener(new PlayerDetailAdListener(this));

    }

    public void initViews() {
        // Each of these is null when the intent lacks that extra, and the value is passed on to
        // the fragments unchanged.
        seriesId = getIntent().getStringExtra("seriesId");
        playerId = getIntent().getStringExtra("playerId");
        seriesName = getIntent().getStringExtra("seriesName");


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This finds the toolbar TextView whose text equals the activity title and gives it the
        // regular font from assets, 16sp and white, then stops at the first match. A typeface is
        // loaded for every TextView child, matching or not. The loop runs before the title is
        // replaced below, so it matches the title in effect at this point.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                Typeface fontRobotoMedium = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(fontRobotoMedium);
                    tv.setTextSize(16f);
                    tv.setTextColor(Color.WHITE);
                    break;
                }
            }
        }

        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        // The title text is replaced after the styling loop has already picked its TextView.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new BackClickListener());


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With five tabs the limit is 5, which is more than the four other pages any page can
        // have. Every page therefore stays alive once built, rather than being destroyed when
        // swiped far away.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new PlayerDetailPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            // One tab is created per adapter page and labelled through getPageTitle, and tab taps
            // and swipes are kept in step.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public class PlayerDetailPagerAdapter extends FragmentStatePagerAdapter {
        public PlayerDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle argument = null;
            if (position == 0) {
                argument = new Bundle();
                argument.putString("playerId", playerId);
                fragment = new PlayerInfoFragment();
            } else if (position == 1) {
                argument = new Bundle();
                argument.putString("seriesId", seriesId);
                argument.putString("playerId", playerId);
                argument.putString("seriesName", seriesName);
                argument.putString("type", "bat");
                fragment = new PlayerStatsFragment();
            } else if (position == 2) {
                argument = new Bundle();
                argument.putString("seriesId", seriesId);
                argument.putString("playerId", playerId);
                argument.putString("seriesName", seriesName);
                argument.putString("type", "bow");
                fragment = new PlayerStatsFragment();
            } else if (position == 3) {
                argument = new Bundle();
                argument.putString("playerId", playerId);
                fragment = new CareerFragment();
            } else if (position == 4) {
                argument = new Bundle();
                // The news page gets the player id under "id", not "playerId", with "type" set to
                // "player".
                argument.putString("id", playerId);
                argument.putString("type", "player");
                fragment = new NewsFragment();
            } else {
                // Positions outside 0..4 yield no fragment. The pager only asks for positions
                // below getCount(), which is the tab count.
                return null;
            }
            fragment.setArguments(argument);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This indexes tabTitles directly, so position must be below its length of five.
            return tabTitles[position];
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The caller receives RESULT_OK with "refresh" set to the string "0" before the
            // activity finishes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("refresh", "0");
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
