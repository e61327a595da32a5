/*
 * Click listener for a retry view: it keeps the fragment it was built with and hands it to the
 * static refresh method on every click.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Each tap passes the held fragment to RecentMatchesFragment.refresh.
 */
public class RecentMatchesRetryListener implements View.OnClickListener {

    public final RecentMatchesFragment fragment;

    public RecentMatchesRetryListener(RecentMatchesFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        RecentMatchesFragment.refresh(fragment);
    }
}
