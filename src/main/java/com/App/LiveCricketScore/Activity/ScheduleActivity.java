/*
 * Shows one series as four tabbed pages: matches, squad, stats and points table. onCreate inflates
 * the layout and calls setupViews. setupViews reads the intent extras into fields, styles and
 * titles the toolbar, then attaches SchedulePagerAdapter to the ViewPager and links the tabs to
 * it. The adapter builds each page's fragment from those same fields, so the extras have to be
 * read before the adapter is attached. The back arrow finishes the screen with a RESULT_OK result
 * that carries a refresh extra.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.ui.fragment.MatchListFragment;
import app.ui.fragment.PointsTableFragment;
import app.ui.fragment.SquadFragment;
import app.ui.fragment.StatsFragment;

import com.App.LiveCricketScore.R;

public class ScheduleActivity extends AppCompatActivity {
    /**
     * The order of these titles fixes the page positions, so getItem's cases 0 to 3 and the tab
     * indexes chosen from type must match these entries.
     */
    public static String[] tabTitles = {"MATCHES", "SQUAD", "STATS", "POINTS TABLE"};
    /**
     * seriesId, tournament and matchType go into the fragments' arguments, while type only picks
     * the starting tab. seriesName becomes the toolbar title.
     */
    public String type, seriesId, tournament, seriesName, matchType;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SchedulePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        setupViews();
    }

    public void setupViews() {
        type = getIntent().getStringExtra("type");
        seriesId = getIntent().getStringExtra("seriesId");
        tournament = getIntent().getStringExtra("tournament");
        seriesName = getIntent().getStringExtra("seriesName");
        matchType = getIntent().getStringExtra("matchType");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        // Finds the toolbar's title TextView by comparing its text with the activity's current
        // title. This runs before setTitle(seriesName), so the comparison still uses the default
        // label. The same view then shows seriesName.
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(myCustomFont);
                    textView.setTextSize(16);
                    textView.setTextColor(Color.WHITE);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle(seriesName);

        toolbar.setNavigationOnClickListener(new ScheduleCloseListener());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps every page's fragment alive once it is created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new SchedulePagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // A type of "0" opens on MATCHES and "3" opens on POINTS TABLE. Any other value leaves the
        // pager on its first page.
        if (type.equals("0"))
            tabLayout.getTabAt(0).select();
        if (type.equals("3"))
            tabLayout.getTabAt(3).select();
    }

    /**
     * Each call to getItem makes a new fragment with a fresh arguments bundle. The keys differ by
     * page: matches and squad read "seriesId", while stats and points table read "id".
     */
    public class SchedulePagerAdapter extends FragmentStatePagerAdapter {
        public SchedulePagerAdapter(FragmentManager fm) {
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
            Fragment fragment = null;
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new MatchListFragment();
                    args.putString("seriesId", seriesId);
                    break;
                case 1:
                    fragment = new SquadFragment();
                    args.putString("seriesId", seriesId);
                    break;
                case 2:
                    fragment = new StatsFragment();
                    args.putString("id", seriesId);
                    args.putString("matchType", matchType);
                    break;
                case 3:
                    fragment = new PointsTableFragment();
                    args.putString("id", seriesId);
                    args.putString("isTournament", tournament);
                    break;
                default:
                    return null;
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * The result is set before finish, so the caller receives RESULT_OK with refresh set to "0".
     */
    public class ScheduleCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent refreshIntent = new Intent();
            refreshIntent.putExtra("refresh", "0");
            setResult(Activity.RESULT_OK, refreshIntent);
            finish();
        }
    }
}
