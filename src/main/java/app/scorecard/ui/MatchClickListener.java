/*
 * Handles a tap on a match row. It rebuilds the owning adapter's team lists, then either shows a
 * short toast for matches that have not started or opens LiveMatchActivity with the match's
 * details as intent extras. The team lists reach the next screen through static fields on
 * LiveMatchActivity, not through the intent. That is why they are assigned just before
 * startActivity.
 */
package app.scorecard.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;

import app.model.HomeMatchItem;

import app.strings.MessageBuilder;

import java.util.ArrayList;

public class MatchClickListener implements View.OnClickListener
{
    public final SeriesMatchAdapter owner;
    public final HomeMatchItem match;

    public MatchClickListener(SeriesMatchAdapter owner, HomeMatchItem match)
    {
        this.owner = owner;
        this.match = match;
    }

    @Override
    public void onClick(View view)
    {
        // Fresh lists are made on every tap, even when only a toast follows, so teams from an
        // earlier tap never carry over. At most team 1 is added here.
        owner.teamIds = new ArrayList<>();
        owner.teamNames = new ArrayList<>();
        // This state check ignores case, but the check below is exact. Team 1 is recorded only for
        // in-progress or complete matches that have a mini score.
        if(match.header.matchState.equalsIgnoreCase("inprogress") || match.header.matchState.equalsIgnoreCase("Complete"))
        {
            if(match.miniScore!=null)
            {
                owner.teamIds.add(match.team1.id);
                owner.teamNames.add(match.team1.name);
            }
        }

        // These two states must match exactly, case included. For them nothing is launched.
        if(match.header.matchState.equals("nextlive") || match.header.matchState.equals("upcomming"))
        {
            Toast.makeText(owner.activity, "Sorry, no more data found!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent(owner.activity, LiveMatchActivity.class);
            LiveMatchActivity.teamIds = owner.teamIds;
            LiveMatchActivity.teamNames = owner.teamNames;
            // The innermost call runs first, so team1Id, team2Id, team1 and team2 are passed in
            // that order. The "time" extra ends with match.header.startTime appended.
            intent.putExtra("time", MessageBuilder.putExtra(
                    MessageBuilder.putExtra(
                            MessageBuilder.putExtra(
                                    MessageBuilder.putExtra(
                                            MessageBuilder.newBuilder(""),
                                            match.team1.id, intent, "team1Id", ""),
                                    match.team2.id, intent, "team2Id", ""),
                            match.team1.shortName, intent, "team1", ""),
                    match.team2.shortName, intent, "team2", "").append(match.header.startTime).toString());

            intent.putExtra("state", match.header.matchState);
            // The status extra is built the same way from the adapter's score1 and score2, with
            // the header status appended at the end.
            intent.putExtra("status", MessageBuilder.putExtra(MessageBuilder.putExtra(new StringBuilder().append(""), owner.score1, intent, "score1", ""), owner.score2, intent, "score2", "").append(match.header.status).toString());
            intent.putExtra("id", match.matchId);
            intent.putExtra("seriesid", match.seriesId);
            intent.putExtra("datapath", match.datapath);
            // Joins the description and the series name with " . ". For example, "Final" and "Cup"
            // give "Final . Cup".
            intent.putExtra("name", match.header.matchDesc+" . "+match.seriesName);
            intent.putExtra("timeDiff", match.header.timeDiff);
            owner.activity.startActivity(intent);
        }
    }
}
