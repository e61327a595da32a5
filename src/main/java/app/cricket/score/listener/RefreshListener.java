/*
 * Handles the swipe gesture on the more-apps screen. When online, it resets the activity's loaded
 * count and starts a request for the first page, with the activity as the task's listener. When
 * offline, it stops the spinner at once, since nothing else is started here.
 */
package app.cricket.score.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import com.App.LiveCricketScore.Activity.MoreappActivity;
import com.App.LiveCricketScore.utils.Constant;

import app.net.task.HttpRequestTask;

/** Pull to refresh: loads the first page again (method 1, offset 0), which replaces the cache. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public MoreappActivity activity;

    public RefreshListener(MoreappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.networkHelper.isNetworkAvailable()) {
            loadFirstPage(activity);
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    /** The count restarts at 0: the first page replaces the cached apps. */
    static void loadFirstPage(MoreappActivity activity) {
        // Reset before the task is built because the offset argument is read from loadedCount. For
        // example, after 40 loaded apps the request is still sent with offset "0".
        activity.loadedCount = 0;
        HttpRequestTask task = new HttpRequestTask(activity.app.getIpAddress2(), activity.getPackageName(),
                String.valueOf(Constant.apiVersion), String.valueOf(activity.loadedCount), 1);
        // Set before execute so the result is delivered to the activity.
        task.listener = activity;
        task.execute();
    }
}
