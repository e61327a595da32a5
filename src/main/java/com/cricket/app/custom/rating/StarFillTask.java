/*
 * One step of ScaleRatingBar's fill, run as a Runnable so the bar can post steps one after
 * another. Only the star whose position equals max takes a partial fill and pops; every other star
 * fills fully.
 */
package com.cricket.app.custom.rating;

import android.view.animation.ScaleAnimation;
import android.view.animation.Animation;

import com.App.LiveCricketScore.CustomClass.ScaleRateBar.ScaleRatingBar;

/**
 * Fills one star of a ScaleRatingBar: the star at position max (the last one reached) takes the
 * rating's fraction and pops with a scale animation; earlier ones fill fully.
 */
public class StarFillTask implements Runnable {
    public ScaleRatingBar ratingBar;
    public int position;
    public double max;
    public StarView star;
    public float rating;

    public StarFillTask(ScaleRatingBar ratingBar, int position, double max, StarView star, float rating) {
        this.ratingBar = ratingBar;
        this.position = position;
        this.max = max;
        this.star = star;
        this.rating = rating;
    }

    @Override
    public void run() {
        // max is a double, so the int position is widened before comparing.
        if (position == max) {
            // The fraction is the rating minus the stars before this one. For example, rating 3.5
            // at position 4 gives 0.5.
            star.setFilled(rating - (position - 1));
            // The star scales from 1.0 to 1.2 around its centre. It plays once and reverses once,
            // growing and shrinking back over about 300 ms.
            ScaleAnimation pop = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(150);
            pop.setRepeatCount(1);
            pop.setRepeatMode(Animation.REVERSE);
            star.startAnimation(pop);
        } else {
            star.setFilled(1f);
        }
    }
}
