/*
 * Retry handler for the player info screen. playerId is read on each click, so a value set on the
 * fragment after this listener was built is still used.
 */
package app.ui.fragment;

import android.view.View;

import com.App.LiveCricketScore.utils.Constant;

public class PlayerInfoRetryListener implements View.OnClickListener {

    public final PlayerInfoFragment fragment;

    public PlayerInfoRetryListener(PlayerInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reloads using playerDetailUrl with the fragment's playerId appended.
     */
    @Override
    public void onClick(View v) {
        fragment.loadPlayer(Constant.playerDetailUrl + fragment.playerId);
    }
}
