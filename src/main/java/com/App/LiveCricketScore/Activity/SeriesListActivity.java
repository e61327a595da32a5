package com.App.LiveCricketScore.Activity;

import a.b.f.a.FragmentManager;
import a.b.f.a.q;
import a.b.g.a.AppCompatActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.App.LiveCricketScore.R;

/**
 * A single MATCHES tab for the series named by the "seriesId" extra.
 */
public class SeriesListActivity extends AppCompatActivity {
    public static String[] tabTitles = {"MATCHES"};
    public SeriesPagerAdapter pagerAdapter;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Overwritten in onCreate. An absent extra leaves it null rather than empty.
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
            finish();
        }
        // The limit equals the tab count (one), so the page is never released while this screen
        // exists.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new SeriesPagerAdapter(d());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Only the page count and titles are defined here. Titles come from tabTitles by position.
     */
    public class SeriesPagerAdapter extends q {
        public SeriesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int a() {
            return tabTitles.length;
        }

        @Override
        public CharSequence a(int position) {
            return tabTitles[position];
        }
    }
}
