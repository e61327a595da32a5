/*
 * Draws a rating bar whose fill proceeds star by star through delayed tasks, using the handler,
 * token and star views inherited from RatingBarBase.
 */
package com.App.LiveCricketScore.CustomClass.ScaleRateBar;

import android.content.Context;
import android.util.AttributeSet;

import com.cricket.app.custom.rating.RatingBarBase;
import com.cricket.app.custom.rating.StarView;
import com.cricket.app.custom.rating.StarFillTask;

public class ScaleRatingBar extends RatingBarBase {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void fillRatingBar(float rating) {
        // Removes callbacks still queued from an earlier fill, so a new rating doesn't mix with
        // the old animation.
        if (this.runnable != null) {
            this.handler.removeCallbacksAndMessages(this.handlerToken);
        }

        // Stars up to the rounded-up rating are animated one after another; the rest are emptied
        for (StarView star : this.starViews) {
            int pos = (Integer) star.getTag();
            // Rounded up, so a partly filled star still gets a task; for example, a rating of 2.5
            // gives 3, and stars tagged above 3 are emptied.
            double max = Math.ceil(rating);
            if (pos > max) {
                star.setEmpty();
            } else {
                StarFillTask task = new StarFillTask(this, pos, max, star, rating);
                // Only the last task posted is kept here; the check at the top needs it only to be
                // non-null, which shows that a fill has already run.
                this.runnable = task;
                postRunnable(task, 15L);
            }
        }
    }
}
