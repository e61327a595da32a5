/*
 * Shows a single-tab pager holding the match list for one series. The series id comes from the
 * "seriesId" intent extra. onCreate reads the extra, then attaches SeriesPagerAdapter, which
 * passes that id to a MatchListFragment.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import app.ui.fragment.MatchListFragment;

import com.App.LiveCricketScore.R;

public class SeriesListActivity extends AppCompatActivity {
    public static String[] tabTitles = {"MATCHES"};
    public SeriesPagerAdapter pagerAdapter;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Starts as an empty string and is replaced by the extra, which is null when the intent lacks
     * it.
     */
    public String seriesId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_list);
        viewPager = (ViewPager) findViewById(R.id.vp_series_list);
        tabLayout = (TabLayout) findViewById(R.id.tl_series_list);
        try {
            seriesId = getIntent().getStringExtra("seriesId");
        } catch (Exception e) {
            e.printStackTrace();
            // finish() only schedules the close, so onCreate carries on and still attaches the
            // pager.
            finish();
        }
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Titles come from tabTitles by position; the one page is the series' match list.
     */
    public class SeriesPagerAdapter extends FragmentPagerAdapter {
        public SeriesPagerAdapter(FragmentManager fm) {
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
            // position is ignored because there is only one page. Each call builds a new fragment
            // holding the current seriesId.
            Fragment fragment = new MatchListFragment();
            Bundle args = new Bundle();
            args.putString("seriesId", seriesId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
