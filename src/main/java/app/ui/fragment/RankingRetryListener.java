/*
 * Retry handler for RankingFragment. It hands the fragment's own current category back to
 * loadRankings, so the reload uses whatever category the fragment holds at tap time.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Reloads using the fragment's category as read at click time, not at construction.
 */
public class RankingRetryListener implements View.OnClickListener {
    public final RankingFragment owner;

    public RankingRetryListener(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.loadRankings(this.owner.category);
    }
}
