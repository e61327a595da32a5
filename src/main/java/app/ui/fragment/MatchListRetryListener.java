/*
 * Holds the MatchListFragment given at construction in a final field, so every tap reloads that
 * same fragment's match list.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Retry handler that calls loadMatches() on every tap, with no connectivity check of its own.
 */
public class MatchListRetryListener implements View.OnClickListener{
    public final MatchListFragment fragment;

    public MatchListRetryListener(MatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadMatches();
    }
}
