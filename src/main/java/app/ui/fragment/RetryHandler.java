package app.ui.fragment;

import android.view.View;

/**
 * Passes retry clicks to MatchRecordFragment.loadStats for the fragment it was built with.
 */
public class RetryHandler implements View.OnClickListener {

    public final MatchRecordFragment owner;

    public RetryHandler(MatchRecordFragment matchRecordFragment) {
        this.owner = matchRecordFragment;
    }

    @Override
    public void onClick(View v) {
        owner.loadStats();
    }
}
