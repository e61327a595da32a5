/*
 * The field named activity holds the PlayerStatsFragment. playerId is read on each tap, so the
 * latest value set on the fragment is the one loaded.
 */
package app.ui.fragment;

import android.view.View;

import com.App.LiveCricketScore.utils.Constant;

public class PlayerStatsRetryListener implements View.OnClickListener {
    public final PlayerStatsFragment activity;

    public PlayerStatsRetryListener(PlayerStatsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Loads player stats from the player detail URL with playerId appended directly, with no
        // separator.
        activity.loadStats(Constant.playerDetailUrl+activity.playerId);
    }
}
