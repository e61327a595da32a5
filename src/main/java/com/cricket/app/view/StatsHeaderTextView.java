/*
 * Uses the same 10-pixel side padding as StatsCellTextView plus the default bold typeface, so
 * headers keep the data cells' spacing but stand out from them.
 */
package com.cricket.app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.StatsDetailActivity;

/**
 * A header cell of StatsDetailActivity's stats table.
 */
public class StatsHeaderTextView extends TextView {
    public StatsHeaderTextView(StatsDetailActivity.StatsFetchTask task, Context context) {
        super(context);
        setPadding(10, 0, 10, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
