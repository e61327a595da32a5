package app.ui.fragment;

import android.view.View;

/**
 * Retry handler that calls loadMatches() on every tap, with no connectivity check of its own.
 */
public class RetryClickListener5 implements View.OnClickListener{
    public final MatchListFragment fragment;

    public RetryClickListener5(MatchListFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view) {
        fragment.loadMatches();
    }
}
