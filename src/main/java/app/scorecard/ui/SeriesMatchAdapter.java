/*
 * Binds HomeMatchItem entries into the row holder shared with MatchListAdapter. Each row gets the
 * header line, the team names, scores placed beside the right team, a status line and two flags
 * loaded by Glide. A tap first copies the row's shown scores into score1 and score2 and then hands
 * over to MatchClickListener, so those fields hold the last tapped row's values.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.HomeMatchItem;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The matches of one series: both teams with their scores from the mini score, and the status
 * (the start time for a match not yet begun). A row's tap goes to MatchClickListener, which reads
 * the team lists, the activity and the tapped row's scores from this adapter.
 */
public class SeriesMatchAdapter extends RecyclerView.Adapter<MatchListAdapter.RecentMatchViewHolder> {
    public ArrayList<HomeMatchItem> items;
    public Activity activity;
    /**
     * teamIds and teamNames are never assigned in this class, so they stay null unless set from
     * outside.
     */
    public ArrayList<String> teamIds;
    public ArrayList<String> teamNames;
    /**
     * Written only by the row click, just before MatchClickListener runs.
     */
    public String score1, score2;

    public SeriesMatchAdapter(Activity activity, ArrayList<HomeMatchItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Requires items to be non-null; there is no empty fallback here.
        return items.size();
    }

    @Override
    public MatchListAdapter.RecentMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MatchListAdapter.RecentMatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_recentmatch, parent, false));
    }

    @Override
    public void onBindViewHolder(final MatchListAdapter.RecentMatchViewHolder holder, int position) {
        // As in the other match lists, a row whose data can't be shown is only printed.
        try {
            HomeMatchItem item = items.get(position);
            // For example, matchDesc "3rd ODI" with venue "Lord's" becomes "3rd ODI • Lord's"; a
            // null venue leaves only the description.
            holder.matchNumberView.setText(item.header.matchDesc + (item.venue != null ? " \u2022 " + item.venue : ""));
            holder.country1View.setText(item.team1.name);
            holder.country2View.setText(item.team2.name);
            holder.showMatchType(item.header.matchType);

            // The mini score is oriented to the batting team; an innings not yet begun shows "".
            String batScore = item.miniScore == null || item.miniScore.batTeamScore == null ? ""
                    : item.miniScore.batTeamScore + " (" + item.miniScore.overs + ")";
            String bowlScore = item.miniScore == null || item.miniScore.bowlTeamScore == null ? ""
                    : item.miniScore.bowlTeamScore + " (" + item.miniScore.bowlTeamOvers + ")";
            // For example, when batTeamId equals team2's id the batting score goes to the second
            // column. With no mini score both scores are "", so the order does not matter.
            boolean teamOneBats = item.miniScore == null || item.team1.id.equals(item.miniScore.batTeamId);
            holder.score1View.setText(teamOneBats ? batScore : bowlScore);
            holder.score2View.setText(teamOneBats ? bowlScore : batScore);

            // A match not yet started shows its start time in date_color. startTime must be a
            // numeric string, or parseLong throws and the catch below leaves the row partly bound.
            if (item.header.matchState.equals("preview") || item.header.matchState.equals("upcomming")) {
                holder.statusView.setText(HomeMatchAdapter.formatTimestamp(Long.parseLong(item.header.startTime)));
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.date_color));
            } else {
                holder.statusView.setText(item.header.status);
                holder.statusView.setTextColor(activity.getResources().getColor(R.color.text_color4));
            }
            // Hidden on every bind, so a recycled holder never shows it in this list.
            holder.notificationIcon.setVisibility(View.GONE);
            // The flag URL is flagUrl + team id + ".png", so team id 2 loads flagUrl + "2.png".
            Glide.with(activity).load(Constant.flagUrl + item.team1.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.flag1View);
            Glide.with(activity).load(Constant.flagUrl + item.team2.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.flag2View);

            // A new listener per bind, tied to this row's item rather than to a position.
            final MatchClickListener listener = new MatchClickListener(this, item);
            holder.matchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's scores, as its card shows them.
                    score1 = holder.score1View.getText().toString();
                    score2 = holder.score2View.getText().toString();
                    listener.onClick(v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
