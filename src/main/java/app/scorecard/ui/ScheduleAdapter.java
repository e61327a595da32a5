/*
 * Runs in one of two modes fixed at construction. The Activity constructor fills categories and
 * leaves matches null, and the Context constructor fills matches and leaves categories null; which
 * one is chosen follows the list's element type. getItemCount and getItemViewType both test
 * categories for null, so all rows of one adapter share a type, and onBindViewHolder picks its
 * branch from the holder's class. Category rows start ScheduleFilterActivity on tap, while match
 * rows only show text.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.ScheduleFilterActivity;
import com.App.LiveCricketScore.R;

import java.util.ArrayList;

import app.model.ScheduleCategory;
import app.model.ScheduleMatch;

/**
 * Either the schedule categories (a row opens ScheduleFilterActivity with the category's filters)
 * or the matches of one schedule filter.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Inflates the rows and, in category mode, starts ScheduleFilterActivity when a row is tapped.
     */
    public Context context;
    public ArrayList<ScheduleCategory> categories;
    public ArrayList<ScheduleMatch> matches;

    public ScheduleAdapter(Activity activity, ArrayList<ScheduleCategory> categories) {
        this.context = activity;
        this.categories = categories;
    }

    public ScheduleAdapter(Context context, ArrayList<ScheduleMatch> matches) {
        this.context = context;
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        // For example, an adapter built with 4 categories reports 4 and never reads matches.
        return categories != null ? categories.size() : matches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, never on the position: 0 for categories, 1 for
        // matches.
        return categories != null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            return new CategoryViewHolder(inflater.inflate(R.layout.schedule_adapter_category, parent, false));
        }
        // Any type other than 0 gets a match row.
        return new MatchViewHolder(inflater.inflate(R.layout.schedule_adapter_match, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CategoryViewHolder) {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            // Declared final so the click listener can use it later; each bind captures that row's
            // category.
            final ScheduleCategory category = categories.get(position);
            holder.titleView.setText(category.title);
            holder.descriptionView.setText(category.description);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScheduleFilterActivity.class);
                    intent.putExtra("id", category.id);
                    intent.putExtra("title", category.title);
                    intent.putExtra("filter", category.filters);
                    context.startActivity(intent);
                }
            });
            // Stops here so the match branch below only ever sees a MatchViewHolder.
            return;
        }
        MatchViewHolder holder = (MatchViewHolder) viewHolder;
        ScheduleMatch match = matches.get(position);
        // Values are joined with fixed separators, and a null one shows as "null". For example, a
        // missing startTime gives the date followed by ", null".
        holder.dateView.setText(match.startDate + ", " + match.startTime);
        holder.teamsView.setText(match.team1 + " vs " + match.team2);
        holder.descriptionView.setText(match.description + ", " + match.seriesName);
        holder.venueView.setText(match.venue);
        holder.resultView.setText(match.getResult());
    }

    /**
     * Has no listener of its own; onBindViewHolder sets the click on itemView.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            descriptionView = itemView.findViewById(R.id.tvDesc);
        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView, teamsView, descriptionView, venueView, resultView;

        public MatchViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tvDate);
            teamsView = itemView.findViewById(R.id.tvTeams);
            descriptionView = itemView.findViewById(R.id.tvDesc);
            venueView = itemView.findViewById(R.id.tvVenue);
            resultView = itemView.findViewById(R.id.tvResult);
        }
    }
}
