/*
 * Opens ScheduleActivity for the tapped schedule type through the adapter's context. It passes the
 * type's series id, series name and match type, with "type" fixed to "0" and "tournament" fixed to
 * "false".
 */
package app.scorecard.ui;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.ScheduleActivity;

import app.scorecard.live.model.ScheduleType;

public class ScheduleClickListener implements View.OnClickListener
{
    public final ScheduleTypeAdapter adapter;
    public final ScheduleType scheduleType;

    public ScheduleClickListener(ScheduleTypeAdapter scheduleTypeAdapter, ScheduleType scheduleType)
    {
        this.adapter = scheduleTypeAdapter;
        this.scheduleType = scheduleType;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, ScheduleActivity.class);
        intent.putExtra("type", "0");
        // Concatenating with "" makes the extra a String, and a null field becomes the text
        // "null".
        intent.putExtra("seriesId", "" + scheduleType.seriesId);
        intent.putExtra("tournament", "false");
        intent.putExtra("seriesName", "" + scheduleType.seriesName);
        intent.putExtra("matchType", scheduleType.matchType);
        adapter.context.startActivity(intent);
    }
}
