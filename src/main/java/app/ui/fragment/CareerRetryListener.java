/*
 * Click handler for the career screen's retry control. It appends playerId straight onto
 * Constant.playerDetailUrl and passes the result to the owner's loadCareer.
 */
package app.ui.fragment;

import android.view.View;

import com.App.LiveCricketScore.utils.Constant;

/**
 * Reloads career data, reading the owner's playerId at click time.
 */
public class CareerRetryListener implements View.OnClickListener {

    public final CareerFragment owner;

    public CareerRetryListener(CareerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadCareer(Constant.playerDetailUrl + owner.playerId);
    }
}
