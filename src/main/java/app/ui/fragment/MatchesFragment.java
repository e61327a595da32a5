/*
 * Builds a pager with one tab per TAB_TITLES entry and links the tab strip to it. The nested
 * adapter is given the child fragment manager, so the live and recent list fragments are managed
 * under this fragment. The length of TAB_TITLES sets both the page count and the offscreen limit.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.App.LiveCricketScore.R;

public class MatchesFragment extends Fragment {

    public View rootView;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The array is static, so every instance shares it, and changing its length changes the page
     * count.
     */
    public static String[] TAB_TITLES = new String[]{"LIVE", "RECENT"};
    public MatchesPagerAdapter pagerAdapter;

    public MatchesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_matches, container, false);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // A limit equal to the tab count keeps every tab's fragment alive once created, instead of
        // rebuilding it when it is swiped away.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);

        pagerAdapter = new MatchesPagerAdapter(getChildFragmentManager());

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        if (tabLayout != null)
            tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    public class MatchesPagerAdapter extends FragmentPagerAdapter {

        public MatchesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // pos stays below getCount, because the pager asks only for positions it counted.
            return TAB_TITLES[pos];
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 0 (LIVE) gets LiveMatchesFragment, and every other position gets
            // RecentMatchesFragment. TAB_TITLES order must match this mapping.
            if (pos == 0)
                return new LiveMatchesFragment();
            else
                return new RecentMatchesFragment();
        }

    }

}
