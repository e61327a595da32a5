/*
 * Shows one match in a tabbed pager whose pages get the details the caller passed as intent
 * extras. initViews copies those extras into fields. It chooses a two-tab set when the match state
 * is preview, upcomming or nextlive, and the five-tab set otherwise. It then builds a
 * MatchPagerAdapter and opens on the LIVE tab. MatchPagerAdapter turns the fields into per-page
 * argument bundles, and MatchPageChangeListener points the shown fragment at the shared header
 * views when the user changes tabs. The static teamIds list is rebuilt at the end of initViews for
 * the highlights page.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.fragment.OverFragment;
import app.ui.fragment.HighlightsFragment;
import app.ui.fragment.LiveCommentaryFragment;
import app.ui.fragment.ScoreCardFragment;
import app.ui.fragment.LiveMatchInfoFragment;

import com.App.LiveCricketScore.R;

import java.util.ArrayList;

public class LiveMatchActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Replaced in initViews before the adapter is created; this default equals the five-tab set.
     */
    public String[] tabTitles = new String[]{"INFO", "LIVE", "SCORECARD", "OVERS", "HIGHLIGHTS"};
    public LiveMatchActivity.MatchPagerAdapter pagerAdapter;
    public String datapath;
    /**
     * Static, so one list is shared by every LiveMatchActivity instance. teamNames is never
     * assigned in this class and is handed to the highlights page as it stands.
     */
    public static ArrayList<String> teamIds;
    public static ArrayList<String> teamNames;
    public String matchId, team1Name, team2Name, score1, score2, status, seriesId, state, time, team1Id, team2Id;
    public TextView appNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initViews();
    }

    public void initViews() {
        // Every extra is read as a String. Missing ones stay null and go on to the pages
        // unchanged, except state, which is used right away.
        datapath = getIntent().getStringExtra("datapath");
        team1Id = getIntent().getStringExtra("team1Id");
        team2Id = getIntent().getStringExtra("team2Id");
        team1Name = getIntent().getStringExtra("team1");
        team2Name = getIntent().getStringExtra("team2");
        matchId = getIntent().getStringExtra("id");
        score1 = getIntent().getStringExtra("score1");
        score2 = getIntent().getStringExtra("score2");
        status = getIntent().getStringExtra("status");
        time = getIntent().getStringExtra("time");
        seriesId = getIntent().getStringExtra("seriesid");
        state = getIntent().getStringExtra("state");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        // The state extra must be present, since equalsIgnoreCase is called on it. For example,
        // state "Preview" matches case-insensitively and leaves only INFO and LIVE, so positions 2
        // to 4 are never built.
        if (state.equalsIgnoreCase("preview") || state.equalsIgnoreCase("upcomming") || state.equalsIgnoreCase("nextlive")) {
            tabTitles = new String[]{"INFO", "LIVE"};
        } else {
            tabTitles = new String[]{"INFO", "LIVE", "SCORECARD", "OVERS", "HIGHLIGHTS"};
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Gives the toolbar TextView showing the activity title the regular font, size 16 and
        // white, stopping at the first match.
        for (int i = 0, len = toolbar.getChildCount(); i < len; i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16.0F);
                    tv.setTextColor(Color.WHITE);
                    break;
                }
            }
        }
        // The header shows the caller's name extra until a page change overwrites it.
        appNameView=(TextView)findViewById(R.id.tvappName);
        appNameView.setText(new StringBuilder("").append(getIntent().getStringExtra("name")).toString());
        toolbar.setNavigationOnClickListener(new LiveMatchBackListener());
        // Uses the chosen tab count, 2 or 5, so every page stays alive once created and the
        // listener's instantiateItem call finds that fragment.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new LiveMatchActivity.MatchPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // open on the second tab
        tabLayout.getTabAt(1).select();
        // Added after the initial tab selection, so opening on index 1 does not call
        // onPageSelected. Index 1 is LIVE in both tab sets.
        viewPager.addOnPageChangeListener(new LiveMatchActivity.MatchPageChangeListener());
        // teamIds is static and shared across instances, so it is rebuilt on every initViews. It
        // holds team1Id at index 0 and team2Id at index 1.
        teamIds = new ArrayList<>();
        teamIds.add(team1Id);
        teamIds.add(team2Id);
    }

    /**
     * On each page change, sets the header to "team1 v team2" and hides lout_refresh, except LIVE,
     * which calls iniToolbar. Each branch's cast must match the fragment type that
     * MatchPagerAdapter.getItem() creates at that index.
     */
    public class MatchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // instantiateItem with the current index returns the fragment already attached for
            // that page rather than a new one, so the assignments below reach the page on screen.
            String name;
            // each branch takes the fragment shown at the current page
            if (position == 0) {
                LiveMatchInfoFragment fragment = (LiveMatchInfoFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                name = team1Name + " v " + team2Name;
                AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                if (activity.getSupportActionBar() != null) {
                    // The views found here belong to the activity layout, not the fragment's own
                    // view, so every page writes to the same header and lout_refresh.
                    fragment.statusView = (TextView) fragment.getActivity().findViewById(R.id.tvappName);
                    fragment.statusView.setText(name);
                    fragment.placeholderLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.lout_refresh);
                    fragment.placeholderLayout.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                LiveCommentaryFragment fragment = (LiveCommentaryFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                fragment.iniToolbar();
            } else if (position == 2) {
                ScoreCardFragment fragment = (ScoreCardFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                name = team1Name + " v " + team2Name;
                AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                if (activity.getSupportActionBar() != null) {
                    fragment.emptyLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.lout_refresh);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.headerText = (TextView) fragment.getActivity().findViewById(R.id.tvappName);
                    fragment.headerText.setText(name);
                }
            } else if (position == 3) {
                OverFragment fragment = (OverFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                name = team1Name + " v " + team2Name;
                AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                if (activity.getSupportActionBar() != null) {
                    fragment.team2Runs = (TextView) fragment.getActivity().findViewById(R.id.tvappName);
                    fragment.team2Runs.setText(name);
                    fragment.containerLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.lout_refresh);
                    fragment.containerLayout.setVisibility(View.GONE);
                }
            }else if (position == 4) {
                HighlightsFragment fragment = (HighlightsFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                name = team1Name + " v " + team2Name;
                AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                if (activity.getSupportActionBar() != null) {
                    fragment.statusText = (TextView) fragment.getActivity().findViewById(R.id.tvappName);
                    fragment.statusText.setText(name);
                    fragment.contentLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.lout_refresh);
                    fragment.contentLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The page count follows tabTitles. In the two-tab state only positions 0 and 1 are requested,
     * so the later getItem branches are not reached.
     */
    public class MatchPagerAdapter extends FragmentStatePagerAdapter {
        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own bundle built from the activity's fields.
            // FragmentStatePagerAdapter can rebuild a page later, so anything a page needs has to
            // be in this bundle.
            Bundle bundle;
            Fragment fragment;
            if (position == 0) {
                bundle = new Bundle();
                bundle.putString("id", matchId);
                bundle.putString("datapath", datapath);
                fragment = new LiveMatchInfoFragment();
            } else if (position == 1) {
                // LIVE gets the widest set of arguments, including timeDiff, which is read
                // straight from the intent rather than from a field.
                bundle = new Bundle();
                bundle.putString("id", matchId);
                bundle.putString("score1", score1);
                bundle.putString("score2", score2);
                bundle.putString("status", status);
                bundle.putString("team1", team1Name);
                bundle.putString("team2", team2Name);
                bundle.putString("seriesid", seriesId);
                bundle.putString("time", time);
                bundle.putString("state", state);
                bundle.putString("datapath", datapath);
                bundle.putString("timeDiff", getIntent().getStringExtra("timeDiff"));
                fragment = new LiveCommentaryFragment();
            } else if (position == 2) {
                bundle = new Bundle();
                bundle.putString("id", matchId);
                bundle.putString("seriesid", seriesId);
                bundle.putString("datapath", datapath);
                fragment = new ScoreCardFragment();
            } else if (position == 3) {
                // OVERS is the only page given the two team ids as separate strings.
                bundle = new Bundle();
                bundle.putString("id", matchId);
                bundle.putString("score1", score1);
                bundle.putString("score2", score2);
                bundle.putString("status", status);
                bundle.putString("seriesid", seriesId);
                bundle.putString("state", state);
                bundle.putString("team1Id", team1Id);
                bundle.putString("team2Id", team2Id);
                bundle.putString("team1", team1Name);
                bundle.putString("team2", team2Name);
                fragment = new OverFragment();
            } else if (position == 4) {
                // Logs the size of teamIds, which is 2 once initViews has filled it.
                Log.d("TAG", new StringBuilder("getItem:live match ").append(LiveMatchActivity.this.teamIds.size()).toString());
                bundle = new Bundle();
                // putStringArrayList receives the static lists; teamNames goes in as it stands.
                bundle.putStringArrayList("teamId", LiveMatchActivity.this.teamIds);
                bundle.putStringArrayList("teamName", LiveMatchActivity.this.teamNames);
                bundle.putString("datapath", LiveMatchActivity.this.datapath);
                bundle.putString("team1", LiveMatchActivity.this.team1Name);
                bundle.putString("team2", LiveMatchActivity.this.team2Name);
                bundle.putString("id", LiveMatchActivity.this.matchId);
                fragment = new HighlightsFragment();
            } else {
                // Only reached for a position of 5 or more, which getCount never allows.
                return null;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Back arrow: returns RESULT_OK with refresh "0" to the caller and finishes.
     */
    public class LiveMatchBackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent data = new Intent();
            data.putExtra("refresh", "0");
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
