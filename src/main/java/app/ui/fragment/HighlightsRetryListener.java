/*
 * The fragment reference is final and set once, so every tap acts on the HighlightsFragment
 * instance this listener was built with.
 */
package app.ui.fragment;

import android.view.View;

/**
 * Routes the click to HighlightsFragment.refresh on the held fragment; the view is ignored.
 */
public class HighlightsRetryListener implements View.OnClickListener {
    public final HighlightsFragment owner;

    public HighlightsRetryListener(HighlightsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        HighlightsFragment.refresh(this.owner);
    }
}
