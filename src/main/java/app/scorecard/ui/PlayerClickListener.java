package app.scorecard.ui;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;

/**
 * Opens player details for one row of owner.players. The series id goes under the "seriesId" key,
 * and seriesName is always the literal "name".
 */
public class PlayerClickListener implements View.OnClickListener {
    public final int position;
    public final TeamPlayerAdapter owner;

    public PlayerClickListener(TeamPlayerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, PlayerDetailActivity.class);
        intent.putExtra("seriesId", "" + owner.seriesId);
        intent.putExtra("playerId", "" + owner.players.get(position).playerId);
        intent.putExtra("seriesName", "name");
        owner.activity.startActivity(intent);
    }
}
