/*
 * Shows ICC rankings in three swipeable tabs. Each tab is a RankingFragment that reads the same
 * Constant.iccRankingUrl with a different type argument. initViews styles the toolbar, attaches a
 * RankingPagerAdapter to the ViewPager and links the TabLayout to it, so tab labels come from
 * getPageTitle. The back arrow returns RESULT_OK to the caller and finishes.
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
import android.view.View;
import android.widget.TextView;

import app.ui.fragment.RankingFragment;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

public class IccRankingActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Titles are positional and must stay in the order that RankingPagerAdapter.getItem() builds pages:
     * 0 TEST, 1 ODI, 2 T20I. The third page is sent type "T20", not "T20I".
     */
    public static String[] tabTitles = new String[]{"TEST", "ODI", "T20I"};
    public RankingPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initViews();
    }

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        // Styles the toolbar TextView whose text matches the activity title at this moment, which
        // is before setTitle below. Only the first match gets the regular font, size 16 and white.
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
        getSupportActionBar().setTitle("ICC Ranking");
        toolbar.setNavigationOnClickListener(new IccRankingBackListener());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the tab count, 3, keeps every ranking page alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Fixed mode shares the width among the three tabs instead of letting the strip scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * FragmentStatePagerAdapter creates pages through getItem and may save and rebuild them later.
     * Each page's url and type therefore travel in its arguments bundle rather than in fields.
     */
    public class RankingPagerAdapter extends FragmentStatePagerAdapter {

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count and labels both come from tabTitles, so a new title needs a matching
            // branch in getItem to get url and type arguments.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle;
            Fragment fragment;
                bundle = new Bundle();
                // A position outside 0..2 would get a bundle with neither url nor type. The count
                // from getCount() is 3, so only 0..2 are expected.
                if (position == 0) {
                    bundle.putString("url", Constant.iccRankingUrl);
                    bundle.putString("type", "TEST");
                } else if (position==1){
                    bundle.putString("url", Constant.iccRankingUrl);
                    bundle.putString("type", "ODI");
                }else if(position==2){
                    bundle.putString("url", Constant.iccRankingUrl);
                    bundle.putString("type", "T20");
                }

                fragment = new RankingFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }

    /**
     * Sends RESULT_OK with refresh "0" back to the starting activity and closes this one.
     */
    public class IccRankingBackListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent data = new Intent();
            data.putExtra("refresh", "0");
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
