package app.ui.fragment;

import android.view.View;

/**
 * Each tap passes the held fragment to LiveMatchFragment.refresh.
 */
public class RetryClickListener2 implements View.OnClickListener {

    public final LiveMatchFragment fragment;

    public RetryClickListener2(LiveMatchFragment liveMatchFragment){

        fragment = liveMatchFragment;
    }

    @Override
    public void onClick(View v) {
        LiveMatchFragment.refresh(fragment);
    }
}
