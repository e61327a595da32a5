package app.ui.fragment;

import android.view.View;

/**
 * Each tap passes the held fragment to HomeFragment.refresh.
 */
public class RefreshClickListener2 implements View.OnClickListener {

    public final HomeFragment fragment;

    public RefreshClickListener2(HomeFragment r2) {
        fragment = r2;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.refresh(fragment);
    }
}
