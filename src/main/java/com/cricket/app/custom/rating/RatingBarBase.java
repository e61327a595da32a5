/*
 * onTouchEvent turns a finger lift into a whole-star rating. setRating clamps the value to
 * 0..NUM_STARS and passes it to the subclass's fillRatingBar. Subclasses schedule delayed drawing
 * steps with postRunnable, all on the one handler and tagged with handlerToken.
 */
package com.cricket.app.custom.rating;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of five stars (StarView, tagged 1..5) that the user rates by touching a star. A new
 * rating goes to fillRatingBar, which subclasses draw, posting their steps with postRunnable on
 * handler under handlerToken.
 */
public abstract class RatingBarBase extends LinearLayout {
    public static final int NUM_STARS = 5;

    public Runnable runnable;
    public Handler handler = new Handler();
    /**
     * Every runnable posted through postRunnable carries this token, so all pending steps share
     * one group on the handler.
     */
    public Object handlerToken = new Object();
    public ArrayList<StarView> starViews = new ArrayList<StarView>();
    public float rating;

    public RatingBarBase(Context context) {
        this(context, null);
    }

    public RatingBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each star is a 40dp square in pixels; at density 2.0 that is 80 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int i = 1; i <= NUM_STARS; i++) {
            StarView star = new StarView(context);
            // The tag is the star's 1-based position, which onTouchEvent reads back as the rating.
            star.setTag(i);
            addView(star, new LayoutParams(size, size));
            starViews.add(star);
        }
    }

    public abstract void fillRatingBar(float rating);

    public void postRunnable(Runnable task, long delayMillis) {
        handler.postAtTime(task, handlerToken, SystemClock.uptimeMillis() + delayMillis);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Out-of-range values are clamped, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        fillRatingBar(this.rating);
    }

    /** A touch on (or right of) a star rates that star's position. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it passes to the parent.
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float picked = 0;
            for (StarView star : starViews) {
                // Stars run left to right, so the last star whose left edge is at or before the
                // touch wins. For example, a lift between the left edges of stars 3 and 4 gives 3,
                // and a lift left of star 1 gives 0.
                if (event.getX() >= star.getLeft()) {
                    picked = (Integer) star.getTag();
                }
            }
            setRating(picked);
            // Lets click listeners and accessibility services see the rating action.
            performClick();
        }
        // Consuming ACTION_DOWN is what lets this view receive the later ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
