/*
 * Finishes the activity given at construction when the toolbar's navigation button is clicked; any
 * Activity can use it.
 */
package app.cricket.score.listener;

import android.app.Activity;
import android.view.View;

/** The toolbar's back arrow closes the screen. */
public class ToolbarBackListener implements View.OnClickListener {
    public Activity activity;

    public ToolbarBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
