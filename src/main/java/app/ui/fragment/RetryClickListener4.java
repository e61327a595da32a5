package app.ui.fragment;

import android.view.View;

public class RetryClickListener4 implements View.OnClickListener {

    public final LiveMatchesFragment fragment;

    public RetryClickListener4(LiveMatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Retry reruns refreshMatches on the fragment passed in.
        fragment.refreshMatches();
    }
}
