package app.cricket.score.listener;

import android.view.View;

import com.App.LiveCricketScore.Activity.MoreappActivity;


/** "Retry" on the no-internet view: loads the first page again once the network is back. */
public class RetryClickListener implements View.OnClickListener {
    public MoreappActivity activity;

    public RetryClickListener(MoreappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.networkHelper.isNetworkAvailable()) {
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.swipeRefresh.setVisibility(View.VISIBLE);
            activity.progressDialog.show();
            RefreshListener.loadFirstPage(activity);
        }
    }
}
