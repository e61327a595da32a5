package app.ui.fragment;

import android.view.View;

/**
 * On every click, retries the points table load for the owner.
 */
public class RefreshClickListener implements View.OnClickListener {

    public final PointsTableFragment owner;

    public RefreshClickListener(PointsTableFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PointsTableFragment.retry(owner);
    }
}
