/*
 * Shows one tabbed page per schedule filter, each page listing the schedule for the item id under
 * that filter. setupViews reads the id, title and filter list from intent extras, styles the
 * toolbar title, then gives the ViewPager a FilterPagerAdapter. The adapter takes its page count
 * and titles straight from the filter list and reads that list on every call, so the list must be
 * set before the adapter is attached. Closing returns RESULT_OK with no data.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.ui.fragment.ScheduleDetailFragment;

import app.model.ScheduleCategory;

import com.App.LiveCricketScore.R;

import java.util.ArrayList;

public class ScheduleFilterActivity extends AppCompatActivity {
    public ArrayList<ScheduleCategory.ScheduleFilter> filters;
    public String title, itemId;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FilterPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        setupViews();
    }

    public void setupViews() {
        itemId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // The serializable extra is cast without a check. It must be present, because its size
        // sets both the offscreen limit and the page count.
        filters = (ArrayList<ScheduleCategory.ScheduleFilter>) getIntent().getSerializableExtra("filter");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        // Uses the same title styling as the series screen. The text is matched against the
        // default title before setTitle(title) replaces it.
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

        getSupportActionBar().setTitle(title);

        toolbar.setNavigationOnClickListener(new FilterCloseListener());

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(filters.size());
        pagerAdapter = new FilterPagerAdapter(getSupportFragmentManager());
        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }

        // Opens on the second filter's tab, so the list needs at least two entries for getTabAt(1)
        // to return a tab.
        tabLayout.getTabAt(1).select();
    }

    public class FilterPagerAdapter extends FragmentStatePagerAdapter {
        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return filters.get(position).title;
        }

        /**
         * Every page is a ScheduleDetailFragment. "id" carries the same item id on all pages; only
         * the filter id, position and name change. Example: filters [A, B] give page 1 the
         * arguments id=itemId, filter_id=B.id, pos=1 and filter_name=B.title.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle args = new Bundle();
            args.putString("id", itemId);
            args.putString("filter_id", filters.get(position).id);
            args.putInt("pos", position);
            args.putString("filter_name", filters.get(position).title);

            fragment = new ScheduleDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Unlike the series screen, closing here sets RESULT_OK with no intent, so the caller gets no
     * refresh extra.
     */
    public class FilterCloseListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
