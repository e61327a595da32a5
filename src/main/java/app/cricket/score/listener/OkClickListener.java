/*
 * Closes the more-apps screen when the no-record view's button is tapped. It only calls finish on
 * the activity it was given.
 */
package app.cricket.score.listener;

import android.view.View;

import com.App.LiveCricketScore.Activity.MoreappActivity;

/** "Okay" on the no-record view: there are no apps to show, so the screen closes. */
public class OkClickListener implements View.OnClickListener {
    public MoreappActivity activity;

    public OkClickListener(MoreappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
