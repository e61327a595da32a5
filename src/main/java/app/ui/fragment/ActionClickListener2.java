package app.ui.fragment;

import android.view.View;

/**
 * Reloads using the fragment's category as read at click time, not at construction.
 */
public class ActionClickListener2 implements View.OnClickListener {
    public final RankingFragment owner;

    public ActionClickListener2(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.loadRankings(this.owner.category);
    }
}
