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

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import app.errors.DividerItemDecoration;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.StatsItem;
import app.scorecard.ui.StatsAdapter;

/**
 * Shows the batting or bowling record headings from the browse-record feed in statsList. Retry
 * reruns the whole load.
 */
public class MatchRecordFragment extends Fragment {

    public RecyclerView statsList;
    public Context context;
    public LinearLayout noDataLayout, mainLayout, noInternetLayout;
    public LinearLayoutManager layoutManager;
    public Button retryButton;
    public ProgressBar progressBar;
    public String requestUrl;
    public MyApplication app;
    public StatsAdapter adapter;
    public RecordLoadTask loadTask = null;
    public String statsType;
    public ArrayList<StatsItem> statsItems;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    public View rootView;

    public MatchRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statsType = getArguments().getString("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished task means AsyncTask calls onCancelled instead of
        // onPostExecute, so the views of a fragment that is going away are not updated.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // These are set before loadStats because both the load and the task's error path use them.
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        statsList = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        statsList.addItemDecoration(new DividerItemDecoration(getActivity()));
        statsList.setLayoutManager(layoutManager);

        // Calling method to load api contents
        loadStats();

        /*
        * Retry Click Listener
        * User Click On Retry Button
        * */
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStats();
            }
        });



        return rootView;
    }

    /*
    * Loading API Contents on This Method
    * or
    * If User Get Internet and Click On _Retry Button This Method Get Call
    * */

    public final void loadStats() {
        // Reset to the main layout first so a retry clears a no-internet or no-data panel left by
        // an earlier attempt.
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // When offline no task starts, and only the no-internet panel is shown.
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            requestUrl = Constant.browseRecordUrl;

            // Implement Async Task for Calling WebService
            loadTask = new RecordLoadTask();
            // An AsyncTask instance can run only once, so each load makes a new one. loadTask
            // keeps only the latest, which is the one cancelled in onDestroy().
            loadTask.execute(requestUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public class RecordLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... arg0) {
            // statsItems is replaced on every run, so a retry does not append to the previous
            // list.
            statsItems = new ArrayList<StatsItem>();
            StringBuilder str = new StringBuilder();
            String json;

            // Both read steps only print IOExceptions, so the task returns whatever text was
            // appended, possibly "". An empty result leads onPostExecute to the no-data panel.
            try {
                UrlFetcher.fetch(arg0[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                for (String s : UrlFetcher.lines()) {
                    str.append(s);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // This runs whether or not the reads above failed.
            UrlFetcher.clear();
            json = str.toString();

            return json;
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            try {
                if (s.length() > 0) {
                    // Malformed JSON throws here, outside the inner try, so the outer catch logs
                    // it before the no-data panel is shown.
                    JSONObject jObj = new JSONObject(s);
                    try {
                        JSONObject topStats = jObj.getJSONObject("top-stats");

                        // "0" selects battingStats and any other value selects bowlingStats.
                        // statsType is read from key "type" in onCreate.
                        if (statsType.equals("0")) {
                            // Check json contain battingStats or not
                            if (topStats.has("battingStats")) {
                                JSONArray jArr = topStats.getJSONArray("battingStats");

                                // An empty or missing stats array falls through to the no-data
                                // panel below.
                                if (jArr.length() > 0) {
                                    for (int i = 0; i < jArr.length(); i++) {
                                        StatsItem stats = new StatsItem();
                                        JSONObject jObjChild = jArr.getJSONObject(i);

                                        // Each entry needs string keys "type" and "header". A
                                        // missing key throws into the inner catch.
                                        stats.type = jObjChild.getString("type");
                                        stats.header = jObjChild.getString("header");

                                        statsItems.add(stats);
                                    }

                                    adapter = new StatsAdapter(getActivity(), statsItems, statsType);
                                    statsList.setAdapter(adapter);
                                    // Only these two successful paths return after setting an
                                    // adapter, so the no-data panel below is skipped.
                                    return;

                                }

                            }

                        } else {
                            // Check json contain bowlingStats or not
                            if (topStats.has("bowlingStats")) {

                                JSONArray jArr = topStats.getJSONArray("bowlingStats");

                                if (jArr.length() > 0) {
                                    for (int i = 0; i < jArr.length(); i++) {
                                        StatsItem stats = new StatsItem();
                                        JSONObject jObjChild = jArr.getJSONObject(i);

                                        stats.type = jObjChild.getString("type");
                                        stats.header = jObjChild.getString("header");

                                        statsItems.add(stats);
                                    }

                                    // Set Adapter
                                    adapter = new StatsAdapter(getActivity(), statsItems, statsType);
                                    statsList.setAdapter(adapter);
                                    return;

                                }

                            }
                        }

                    } catch (Exception e) {
                        // If logging itself throws, it is tried once more with the second
                        // exception, and the method then returns before the no-data panel.
                        try {
                            // Logging Error
                            errorLogger.logError(app.getIpAddress2(),e.toString(), "GetMatchData -> RecordFragment",requestUrl);
                        } catch (Exception e1) {
                            errorLogger.logError(app.getIpAddress2(), e1.toString(), "GetMatchData -> RecordFragment",requestUrl);
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                // Logging Error
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> RecordFragment",requestUrl);
                // Invalid JSON goes on to the no-data panel below.
            }

            // Set No Data Found Message (empty response or parse error)
            try {
                // Reached for an empty body, invalid JSON, an empty or missing stats array, or after
                // the inner catch has logged a failure below the root object, such as a missing
                // "top-stats" or a missing "type" or "header".
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> RecordFragment",requestUrl);
            }
        }
    }
}
