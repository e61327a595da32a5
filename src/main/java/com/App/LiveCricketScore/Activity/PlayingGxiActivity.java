/*
 * Shows the playing squads of a match's two teams, one team per tab. initViews reads from the
 * intent the team, match and series ids, three toolbar titles, a starting tab index and three
 * serialized player lists. It writes the two team names into the static tabTitles, sets up the
 * toolbar, pager and tabs, and selects the starting tab. The nested adapter builds each page from
 * those activity fields when the pager asks for it. The toolbar's back arrow ends the activity
 * with RESULT_OK and a "refresh" value of "0".
 */
package com.App.LiveCricketScore.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.ui.fragment.TeamPlayersFragment;
import app.model.PlayerInfo;

import com.App.LiveCricketScore.R;

import java.util.ArrayList;

public class PlayingGxiActivity extends AppCompatActivity {
    /**
     * initViews overwrites both entries with the team names. Because the array is static, those
     * writes are seen by every instance and by getCount and getPageTitle.
     */
    public static String[] tabTitles = {"I", "S"};
    /**
     * initViews replaces this empty list with the list from the intent's "array" bundle.
     */
    public ArrayList<PlayerInfo> players = new ArrayList();
    public PlayingGxiPagerAdapter pagerAdapter;
    /**
     * This is the index of the tab selected at start, taken from the "pos" extra with 0 as the
     * default.
     */
    public int position;
    public String matchId;
    public String seriesId;
    public TabLayout tabLayout;
    public String team1Id;
    public ArrayList<String> team1Players = new ArrayList();
    public String team2Id;
    public ArrayList<String> team2Players = new ArrayList();
    public Toolbar toolbar;
    public String toolbarTitle;
    public String toolbarTitle1;
    public String toolbarTitle2;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the schedule layout, which supplies the toolbar, viewpager and tabs views
        // used below.
        setContentView(R.layout.activity_schedule);
        initViews();
    }

    public void initViews() {
        team1Id = getIntent().getStringExtra("team1Id");
        team2Id = getIntent().getStringExtra("team2Id");
        matchId = getIntent().getStringExtra("matchId");
        seriesId = getIntent().getStringExtra("seriesId");
        toolbarTitle = getIntent().getStringExtra("toolbarName");
        toolbarTitle1 = getIntent().getStringExtra("toolbarName1");
        toolbarTitle2 = getIntent().getStringExtra("toolbarName2");
        position = getIntent().getIntExtra("pos", 0);
        // The intent must carry the bundles "array", "array1" and "array2". If one is missing,
        // getBundleExtra returns null and getSerializable throws. The raw casts do not check
        // element types.
        players = (ArrayList) getIntent().getBundleExtra("array").getSerializable("player");
        team1Players = (ArrayList) getIntent().getBundleExtra("array1").getSerializable("team1");
        team2Players = (ArrayList) getIntent().getBundleExtra("array2").getSerializable("team2");

        // Tab titles are the two team names passed in the intent
        tabTitles[0] = toolbarTitle1;
        tabTitles[1] = toolbarTitle2;


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This styles the toolbar TextView whose text equals the activity title with the regular
        // font, 16sp and white, and stops at the first match. It runs before the title is set from
        // "toolbarName" below.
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
        // The bar title comes from the "toolbarName" extra, while the two tab labels come from
        // "toolbarName1" and "toolbarName2".
        getSupportActionBar().setTitle(toolbarTitle);
        toolbar.setNavigationOnClickListener(new BackClickListener());


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With two tabs the limit is 2, so both team pages are kept alive after they are first
        // built.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new PlayingGxiPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // In fixed mode both team tabs are shown at once and share the bar's width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // This must come after setupWithViewPager, since the tabs only exist from then on.
        // Selecting a tab also moves the pager to that page. "pos" must be 0 or 1, because
        // getTabAt returns null for other indexes and select() would then throw.
        tabLayout.getTabAt(position).select();

    }

    public class PlayingGxiPagerAdapter extends FragmentStatePagerAdapter {
        public PlayingGxiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * Both tabs build TeamPlayersFragment with the same keys. The second tab puts team 2's id and
         * players under "team1Id" and "team1", so the fragment reads whichever team it is given.
         * "play" carries the full player list to both.
         */
        @Override
        public Fragment getItem(int position) {
            // A fresh Bundle is made for each call, so the two pages never share argument objects.
            Bundle args = new Bundle();
             TeamPlayersFragment newsFragment2;
            if (position == 0) {
                args.putString("matchId", matchId);
                args.putString("team1Id", team1Id);
                args.putString("seriesId", seriesId);
                args.putSerializable("team1", team1Players);
                args.putSerializable("play", players);
                 newsFragment2 =new TeamPlayersFragment();
                newsFragment2.setArguments(args);
                return  newsFragment2;

            } else if (position == 1) {
                args.putString("matchId", matchId);
                args.putString("team1Id", team2Id);
                args.putString("seriesId", seriesId);
                args.putSerializable("team1", team2Players);
                args.putSerializable("play", players);
                newsFragment2 = new TeamPlayersFragment();
                newsFragment2.setArguments(args);
                return newsFragment2;
            } else {
                // Only positions 0 and 1 exist, since getCount() returns the two-entry title count.
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("refresh", "0");
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }
}
