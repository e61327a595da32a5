/*
 * Retry click handler for OverFragment. It delegates to the fragment's static loadOverPage and
 * keeps no state besides the final fragment reference.
 */
package app.ui.fragment;

import android.view.View;

public class OverRetryListener implements View.OnClickListener {
    public final OverFragment fragment;

    public OverRetryListener(OverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calls loadOverPage on the held fragment with 0 as the argument.
        OverFragment.loadOverPage(fragment, 0);
    }
}
