/*
 * Hands each click to StatsFragment.retry so the held fragment fetches its stats again.
 */
package app.ui.fragment;

import android.view.View;

public class StatsRetryListener implements View.OnClickListener {
    public final StatsFragment fragment;

    public StatsRetryListener(StatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatsFragment.retry(this.fragment);
    }
}
