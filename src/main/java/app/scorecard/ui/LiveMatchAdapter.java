/*
 * Shows recent matches as cards or ad slots and opens a match's screen on tap. getItemViewType
 * reduces itemType to 2 or 1, and onCreateViewHolder builds the shared RecentMatchViewHolder or an
 * AdViewHolder. onBindViewHolder leaves ad rows untouched. The click handler passes the team lists
 * through static fields on LiveMatchActivity and everything else through intent extras, so the
 * static fields must be set before startActivity.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.model.LiveMatchItem;
import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Recent matches. Items whose itemType is 2 show an ad holder, every other item a match card with
 * both teams, their scores from the mini score and the status (the start time for a preview). A
 * card opens the match screen, except for a "nextlive" match.
 */
public class LiveMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<LiveMatchItem> items;
    public Activity activity;
    /**
     * Rebuilt on every card click and handed to LiveMatchActivity by reference.
     */
    public ArrayList<String> teamIds;
    public ArrayList<String> teamNames;

    public LiveMatchAdapter(Activity activity, ArrayList<LiveMatchItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than 2 counts as a match, so an unexpected value still gets a card.
        if (items.get(position).itemType == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new MatchListAdapter.RecentMatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_recentmatch, parent, false));
            case 2:
                // The holder only wraps the inflated ad layout; binding skips ad rows, so nothing
                // is filled in here.
                return new AdViewHolder(View.inflate(parent.getContext(), R.layout.flicker_native_adview, null));
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows return here, before the cast below, which would fail on an AdViewHolder.
        if (getItemViewType(position) == 2) {
            return;
        }
        // As in the other match lists, a row whose data can't be shown is only printed.
        try {
            final MatchListAdapter.RecentMatchViewHolder matchHolder = (MatchListAdapter.RecentMatchViewHolder) holder;
            final LiveMatchItem item = items.get(position);
            // Joins the match number and the series name with a bullet; for example, match number
            // "2nd T20" gives "2nd T20 • " followed by the series name.
            matchHolder.matchNumberView.setText(item.header.matchNumber + " \u2022 " + item.seriesName);
            matchHolder.country1View.setText(item.team1.name);
            matchHolder.country2View.setText(item.team2.name);
            matchHolder.showMatchType(item.header.matchType);

            // The mini score is oriented to the batting team; "n" marks a match the feed gave none.
            String score1 = "", score2 = "";
            if (!item.miniScore.batTeamId.equals("n")) {
                String batScore = item.miniScore.batTeamScore + " (" + item.miniScore.overs + ")";
                String bowlScore = item.miniScore.bowlTeamScore + " (" + item.miniScore.bowlTeamOvers + ")";
                // For example, team1 id "5", batTeamId "5", score "120/3" and overs "18.2" give
                // score1 "120/3 (18.2)" and put the bowling side in score2; the id match ignores
                // case.
                if (item.team1.id.equalsIgnoreCase(item.miniScore.batTeamId)) {
                    score1 = batScore;
                    score2 = bowlScore;
                } else {
                    score1 = bowlScore;
                    score2 = batScore;
                }
            }
            matchHolder.score1View.setText(score1);
            matchHolder.score2View.setText(score2);

            // A preview shows the start time instead of the status. startTime is parsed as a long
            // for formatting, so a non-numeric value lands in the catch below.
            if (item.header.matchState.equals("preview")) {
                matchHolder.statusView.setText(HomeMatchAdapter.formatTimestamp(Long.parseLong(item.header.startTime)));
                matchHolder.statusView.setTextColor(activity.getResources().getColor(R.color.date_color));
            } else {
                matchHolder.statusView.setText(item.header.status);
                matchHolder.statusView.setTextColor(activity.getResources().getColor(R.color.text_color4));
            }
            // This list never shows the notification icon.
            matchHolder.notificationIcon.setVisibility(View.GONE);
            // Flags are fetched by team id from Constant.flagUrl (id "5" loads flagUrl + "5.png")
            // and cached on disk.
            Glide.with(activity).load(Constant.flagUrl + item.team1.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(matchHolder.flag1View);
            Glide.with(activity).load(Constant.flagUrl + item.team2.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(matchHolder.flag2View);

            // item and matchHolder are final so the listener can read them; item is the entry
            // bound at this position.
            matchHolder.matchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.header.matchState.equals("nextlive")) {
                        Toast.makeText(activity, "Sorry, no more data found!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Team one goes to the match screen's lists only once the match has begun.
                    teamIds = new ArrayList<>();
                    teamNames = new ArrayList<>();
                    // The comparison ignores case, so "complete" also counts; any other state,
                    // including a preview, sends empty lists.
                    if (item.header.matchState.equalsIgnoreCase("inprogress") || item.header.matchState.equalsIgnoreCase("Complete")) {
                        teamIds.add(item.team1.id);
                        teamNames.add(item.team1.shortName);
                    }
                    Intent intent = new Intent(activity, LiveMatchActivity.class);
                    // Set on the static fields before startActivity so the new screen finds them
                    // when it starts.
                    LiveMatchActivity.teamIds = teamIds;
                    LiveMatchActivity.teamNames = teamNames;
                    // Concatenating with "" turns a null id into the text "null" rather than
                    // passing null.
                    intent.putExtra("team1Id", "" + item.team1.id);
                    intent.putExtra("team2Id", "" + item.team2.id);
                    intent.putExtra("team1", "" + item.team1.shortName);
                    intent.putExtra("team2", "" + item.team2.shortName);
                    intent.putExtra("time", "" + item.header.startTime);
                    intent.putExtra("state", item.header.matchState);
                    // The scores are read back from the views just filled, so the match screen
                    // gets the same text as the card, or "" when there was no mini score.
                    intent.putExtra("score1", matchHolder.score1View.getText().toString());
                    intent.putExtra("score2", matchHolder.score2View.getText().toString());
                    intent.putExtra("status", "" + item.header.status);
                    intent.putExtra("id", item.matchId);
                    intent.putExtra("seriesid", item.seriesId);
                    intent.putExtra("datapath", item.dataPath);
                    intent.putExtra("name", item.header.matchDesc + " \u2022 " + item.seriesName);
                    intent.putExtra("timeDiff", "");
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Views set before the failing line keep their new values; the rest keep whatever the
            // recycled holder showed.
            e.printStackTrace();
        }
    }
}
