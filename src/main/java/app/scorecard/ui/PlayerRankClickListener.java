/*
 * Builds the PlayerDetailActivity intent for one entry of a PlayerRankAdapter, reading the
 * adapter's rankings list and activity when the click happens rather than when the listener is
 * created. Only the index is kept, so if the list changes without a rebind, a tap opens whatever
 * ranking then sits at that position.
 */
package app.scorecard.ui;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;

import app.strings.MessageBuilder;

/**
 * Opens PlayerDetailActivity for the ranking at the position captured when the listener was made.
 */
public class PlayerRankClickListener implements View.OnClickListener {

    public final PlayerRankAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {

        // The adapter's activity is both the intent's context and the one that starts it below.
        Intent intent = new Intent(adapter.activity, PlayerDetailActivity.class);

        // The seriesId value and the "seriesId" key go to MessageBuilder.putExtra along with the
        // intent. The "playerId" extra is the resulting text followed by playerId.
        intent.putExtra(
                "playerId",
                MessageBuilder
                        .putExtra(
                                MessageBuilder.newBuilder(""),
                                adapter.rankings.get(
                                        position).seriesId, intent, "seriesId", "")

                        .append(adapter.rankings.get(position).playerId).toString());

        // seriesName is passed through unchanged.
        intent.putExtra("seriesName",
                adapter.rankings.get(position).seriesName);
        adapter.activity.startActivity(intent);
    }

    public PlayerRankClickListener(PlayerRankAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
