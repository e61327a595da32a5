/*
 * Retry button handler for LiveCommentaryFragment that repeats the swipe listener's steps but
 * never touches the refresh spinner.
 */
package app.ui.fragment;

import android.view.View;

import java.util.ArrayList;

public class CommentaryRetryListener implements View.OnClickListener {

    public final LiveCommentaryFragment owner;

    public CommentaryRetryListener(LiveCommentaryFragment liveCommentaryFragment) {
        this.owner = liveCommentaryFragment;
    }

    @Override
    public void onClick(View v) {
        // The panels are reset first, so the check below decides the final visibility.
        owner.mainLayout.setVisibility(View.VISIBLE);
        owner.noInternetLayout.setVisibility(View.GONE);

        // check if you are connected or not
        if (owner.networkChecker.isConnected()) {
            // A retry drops earlier commentary lines and restarts from page 0.
            owner.commentryList = new ArrayList<>();
            owner.page = 0;
            // The first argument is page, which was just set to 0. The values 11 and 12 are
            // forwarded unchanged.
            owner.startFetch(owner.page, 11, 12);
        } else {
            owner.mainLayout.setVisibility(View.GONE);
            owner.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }
}
