/*
 * Click handler that calls loadScoreCard on the held ScoreCardFragment each time its view is
 * clicked, ignoring which view fired.
 */
package app.ui.fragment;

import android.view.View;

public class ParentClickListener implements View.OnClickListener {
    public final ScoreCardFragment target;

    public ParentClickListener(ScoreCardFragment fragment) {
        target=fragment;
    }

    @Override
    public void onClick(View v)
    {
        target.loadScoreCard();
    }
}
