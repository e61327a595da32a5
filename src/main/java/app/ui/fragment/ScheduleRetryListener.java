/*
 * Retry click listener bound to one ScheduleDetailFragment, fixed at construction, that calls back
 * into that fragment each time the view is tapped.
 */
package app.ui.fragment;

import android.view.View;

public class ScheduleRetryListener implements View.OnClickListener {

    public final ScheduleDetailFragment fragment;

    public ScheduleRetryListener(ScheduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Retry reruns loadSchedule, which resets the layouts and checks the network again.
        fragment.loadSchedule();
    }
}
