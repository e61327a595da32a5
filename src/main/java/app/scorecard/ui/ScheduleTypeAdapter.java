/*
 * Shows a list of schedule types, each row holding a title and a description taken from the item's
 * title() and description(). Each bound row gets a ScheduleClickListener that opens that type's
 * schedule. The context passed in is used both to inflate rows and, through the listener, to start
 * the activity.
 */
package app.scorecard.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.App.LiveCricketScore.R;

import app.scorecard.live.model.ScheduleType;

import java.util.ArrayList;

public class ScheduleTypeAdapter extends RecyclerView.Adapter
{
    public Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount and
     * onBindViewHolder read the caller's list directly.
     */
    public ArrayList<ScheduleType> scheduleTypes = new ArrayList<>();

    @Override
    public int getItemCount()
    {
        return scheduleTypes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ScheduleTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_schedule_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ScheduleTypeViewHolder scheduleTypeViewHolder = (ScheduleTypeViewHolder) viewHolder;
        ScheduleType scheduleType = scheduleTypes.get(position);
        scheduleTypeViewHolder.titleView.setText(scheduleType.title());
        scheduleTypeViewHolder.descriptionView.setText(scheduleType.description());
        // A new listener is set on each bind, so a recycled row opens the item now at its
        // position, not the one it first showed.
        scheduleTypeViewHolder.itemView.setOnClickListener(new ScheduleClickListener(this, scheduleType));
    }

    public ScheduleTypeAdapter(Context context, ArrayList<ScheduleType> scheduleTypes)
    {
        this.context = context;
        this.scheduleTypes = scheduleTypes;
    }

    public class ScheduleTypeViewHolder extends RecyclerView.ViewHolder
    {
        public View itemView;
        public TextView titleView, descriptionView;
        public ScheduleTypeViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            // The two text views are looked up once per holder and reused on every bind.
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDesc);
        }
    }
}
