/*
 * A ScrollView that forwards every scroll-position change to one optional ScrollViewListener,
 * after the base class has handled it.
 */
package com.App.LiveCricketScore.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.errors.ScrollViewListener;

public class ScrollViewExt extends ScrollView {
    /**
     * Holds a single listener; setting a new one replaces the old, and null turns forwarding off.
     */
    public ScrollViewListener scrollListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.scrollListener != null) {
            // Passes this view along with the new and old offsets so that one listener can serve
            // several scroll views.
            this.scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }
}
