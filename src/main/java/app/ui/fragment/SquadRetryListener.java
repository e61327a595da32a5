/*
 * Click listener for the squad retry view, holding the SquadFragment passed in and delegating each
 * tap to its static refresh.
 */
package app.ui.fragment;

import android.view.View;

/**
 * On every click, runs the squad fragment's refresh for its owner.
 */
public class SquadRetryListener implements View.OnClickListener {

    public final SquadFragment owner;

    public SquadRetryListener(SquadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SquadFragment.refresh(owner);
    }
}
