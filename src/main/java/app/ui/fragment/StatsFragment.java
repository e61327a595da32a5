/*
 * Loads the list of statistic types for a series and shows them in a RecyclerView through
 * StatsAdapter, with no-internet and no-data layouts as fallbacks. onCreateView binds the views
 * and calls fetchStats, which starts a StatsTask on the series-stats URL when connected. The task
 * reads the body in the background, and onPostExecute turns each entry of series-stats.statsType
 * into a StatsItem. The series id and match type from the arguments go to the adapter, not into
 * the URL. onDestroy cancels a task still running, and StatsRetryListener reruns fetchStats
 * through the static retry.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.errors.DividerItemDecoration;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.StatsItem;

import app.scorecard.ui.StatsAdapter;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsFragment extends Fragment {

    public String matchType;
    public RecyclerView recyclerView;
    public LinearLayout noInternetLayout, noDataLayout, mainLayout;
    public LinearLayoutManager layoutManager;
    public Button retryButton;
    public ProgressBar progressBar;
    public View rootView;
    public String seriesId;
    public StatsAdapter statsAdapter;
    /**
     * Latest task, held so onDestroy can cancel it.
     */
    public StatsTask loadTask = null;
    /**
     * Reset by doInBackground on each run and filled by onPostExecute before the adapter is built
     * on it.
     */
    public ArrayList<StatsItem> stats;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    public MyApplication app;
    public Context context;

    public StatsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesId = getArguments().getString("id");
            // Neither value is used in the request; both are handed to StatsAdapter.
            matchType = getArguments().getString("matchType");
        }
    }

    @Override
    public void onDestroy() {
        // marks the lifecycle callback as handled
        super.onDestroy();
        // A cancelled task gets onCancelled instead of onPostExecute, so no adapter is set on a
        // destroyed fragment's views.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // Vertical list with a divider between items.
        recyclerView.setLayoutManager(layoutManager);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        fetchStats();
        retryButton.setOnClickListener(new StatsRetryListener(this));
        return rootView;
    }

    public static void retry(StatsFragment fragment) {
        fragment.fetchStats();
    }

    /**
     * Resets to the main layout first so a retry starts from the same state; the URL is the same
     * for every series.
     */
    public final void fetchStats() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            loadTask = new StatsTask();
            loadTask.execute(Constant.seriesStatesUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public class StatsTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            stats = new ArrayList<StatsItem>();

            StringBuilder stringBuilder = new StringBuilder();

            String fileUrl = params[0];
            // A failed fetch is only printed and reading still runs, so this task never returns
            // null; an empty body is shown as no data.
            try {
                UrlFetcher.fetch(fileUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                for (String linedle : UrlFetcher.lines()) {
                    stringBuilder.append(linedle);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both attempts, whether or not either threw.
            UrlFetcher.clear();

            String result = stringBuilder.toString();

            return result;
        }

        @Override
        public void onPostExecute(String result) {


            progressBar.setVisibility(View.GONE);
            try {
                // An empty body takes the else branch and shows the no-data layout.
                if (result.length() > 0) {

                    JSONObject newObject = new JSONObject(result);
                    StatsItem statsItem = null;
                    JSONArray allItemsArray = null;
                    JSONObject allItemsObject = null;
                    try {

                        // Example: {"series-stats":{"statsType":[{"type":"a","header":"Most
                        // runs"},{"type":"b","header":"Most wickets"}]}} yields two StatsItems in
                        // that order. An entry missing type or header throws into the inner catch,
                        // which logs and shows no data.
                        if (newObject.has("series-stats")) {
                            newObject = newObject.getJSONObject("series-stats");
                            allItemsArray = newObject.getJSONArray("statsType");
                            // An empty statsType array shows the no-data layout instead of an
                            // empty list.
                            if (allItemsArray.length() > 0) {

                                for (int i = 0; i < allItemsArray.length(); i++) {
                                    statsItem = new StatsItem();
                                    allItemsObject = allItemsArray.getJSONObject(i);

                                    statsItem.type = allItemsObject.getString("type");
                                    statsItem.header = allItemsObject.getString("header");

                                    stats.add(statsItem);

                                }

                                // A new adapter is built on each load over the full list,
                                // replacing any earlier one.
                                statsAdapter = new StatsAdapter(getActivity(), stats, seriesId, matchType);
                                recyclerView.setAdapter(statsAdapter);

                            } else {
                                mainLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {

                        errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> StatsFragment", Constant.seriesStatesUrl);
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);

                    }
                } else {

                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A body that is not a JSON object throws at the JSONObject constructor and is
                // only logged here; the layouts are left as they are.
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> StatsFragment", Constant.seriesStatesUrl);
            }
        }
    }


}
