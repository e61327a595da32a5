/*
 * Click handler that calls loadMatchInfo on the held LiveMatchInfoFragment each time its view is
 * clicked, ignoring which view fired.
 */
package app.ui.fragment;

import android.view.View;

public class TargetClickListener implements View.OnClickListener {
    public final LiveMatchInfoFragment target;

    public TargetClickListener(LiveMatchInfoFragment fragment) {
        target = fragment;
    }

    @Override
    public void onClick(View view) {
        target.loadMatchInfo();
    }


}
