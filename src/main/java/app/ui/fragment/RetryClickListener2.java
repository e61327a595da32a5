package app.ui.fragment;

import android.view.View;

/**
 * Each tap passes the held fragment to RecentMatchesFragment.refresh.
 */
public class RetryClickListener2 implements View.OnClickListener {

    public final RecentMatchesFragment fragment;

    public RetryClickListener2(RecentMatchesFragment liveMatchFragment){

        fragment = liveMatchFragment;
    }

    @Override
    public void onClick(View v) {
        RecentMatchesFragment.refresh(fragment);
    }
}
