/*
 * Shows match records in two tabs, batting and bowling, under a toolbar titled "Records".
 * initViews styles the toolbar and then attaches a pager whose adapter builds one
 * MatchRecordFragment per tab. Each fragment receives its tab index as a string "type". The tabs
 * take their labels from tabTitles. The back arrow ends the activity with RESULT_OK and a
 * "refresh" value of "0".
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

import app.ui.fragment.MatchRecordFragment;

import com.App.LiveCricketScore.R;

public class RecordActivity extends AppCompatActivity {
    /**
     * There are two entries, so the pager has two pages, and getItem maps index 0 to "0" and 1 to
     * "1".
     */
    public static String[] tabTitles = {"BATTING", "BOWLING"};
    public RecordPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the schedule layout, which supplies the toolbar, viewpager and tabs views.
        setContentView(R.layout.activity_schedule);
        initViews();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This gives the toolbar TextView whose text equals the current activity title the regular
        // font, 16sp and white text. It stops at the first match, before the title is replaced
        // with "Records".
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
        // The title is a fixed literal here, not a string resource or an intent extra.
        getSupportActionBar().setTitle("Records");
        toolbar.setNavigationOnClickListener(new BackClickListener());


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 2 with two pages keeps both record lists alive after they are first built.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // In fixed mode the batting and bowling tabs are shown together and split the bar's width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public class RecordPagerAdapter extends FragmentStatePagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * The tab position becomes the "type" argument as a string: 0 gives "0" for batting and 1
         * gives "1" for bowling. Any other position would get a fragment with no "type", but getCount()
         * keeps positions to 0 and 1.
         */
        @Override
        public Fragment getItem(int position) {
            // A new Bundle is made for each call, so each page gets its own arguments.
            Bundle args = new Bundle();

            if (position == 0) {
                args.putString("type", "0");
            } else if (position == 1) {
                args.putString("type", "1");
            }
            // Both tabs use the same fragment class, and only the "type" argument tells them
            // apart.
            Fragment fragment = new MatchRecordFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
