/*
 * A TextView with 10 pixels of padding on the left and right and none at top or bottom, so
 * neighbouring table cells keep apart.
 */
package com.cricket.app.view;

import android.content.Context;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.StatsDetailActivity;

/**
 * A data cell of StatsDetailActivity's stats table.
 */
public class StatsCellTextView extends TextView {
    public StatsCellTextView(StatsDetailActivity.StatsFetchTask task, Context context) {
        super(context);
        setPadding(10, 0, 10, 0);
    }
}
