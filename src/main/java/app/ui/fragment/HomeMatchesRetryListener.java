/*
 * Retry click handler for the home match list. Its only state is the final fragment reference, and
 * it adds no connectivity check of its own.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Each tap passes the held fragment to HomeFragment.refresh.
 */
public class HomeMatchesRetryListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public HomeMatchesRetryListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.refresh(fragment);
    }
}
