/*
 * Passes each tap to the static PointsTableFragment.retry with the owner held since construction.
 * The listener keeps no other state and checks no connectivity itself.
 */
package app.ui.fragment;

import android.view.View;

/**
 * On every click, retries the points table load for the owner.
 */
public class PointsTableRetryListener implements View.OnClickListener {

    public final PointsTableFragment owner;

    public PointsTableRetryListener(PointsTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PointsTableFragment.retry(owner);
    }
}
