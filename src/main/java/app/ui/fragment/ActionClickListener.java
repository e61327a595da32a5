package app.ui.fragment;

import android.view.View;

/**
 * On every click, runs the squad fragment's refresh for its owner.
 */
public class ActionClickListener implements View.OnClickListener {

    public final SquadFragment owner;

    public ActionClickListener(SquadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SquadFragment.refresh(owner);
    }
}
