/*
 * Click handler for the live match screen's retry button, created in onCreateView. It stores the
 * fragment once and keeps no other state.
 */
package app.ui.fragment;

import android.view.View;

public class LiveMatchesRetryListener implements View.OnClickListener {

    public final LiveMatchesFragment fragment;

    public LiveMatchesRetryListener(LiveMatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Retry reruns refreshMatches on the fragment passed in.
        fragment.refreshMatches();
    }
}
