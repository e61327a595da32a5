/*
 * Swipe-refresh callback that works directly on a LiveCommentaryFragment's public fields: it
 * resets the panels, checks connectivity, and then either restarts the paged commentary fetch or
 * shows the no-internet panel.
 */
package app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;

public class CommentaryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final LiveCommentaryFragment fragment;

    public CommentaryRefreshListener(LiveCommentaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh for LiveCommentaryFragment: when online it clears the lines, resets page
        // to 0 and fetches again.
        fragment.mainLayout.setVisibility(View.VISIBLE);
        fragment.noInternetLayout.setVisibility(View.GONE);

        if(fragment.networkChecker.isConnected()){

            // A new list replaces the old one instead of clearing it, so any reference taken
            // earlier still holds the old lines.
            fragment.commentryList = new ArrayList<>();
            fragment.page = 0;

            // page is set to 0 just above, so the fetch starts from the first page. 11 and 12 are
            // passed through as they stand.
            fragment.startFetch(fragment.page, 11, 12);
        } else {
            // No fetch runs when offline, so the refresh spinner has to be stopped here or it
            // keeps spinning.
            fragment.swipeRefresh.setRefreshing(false);
            fragment.mainLayout.setVisibility(View.GONE);
            fragment.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }
}
