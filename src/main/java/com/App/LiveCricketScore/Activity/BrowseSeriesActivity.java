/*
 * Shows a list of cricket series fetched from Constant.seriesUrl. initViews styles the toolbar,
 * attaches a ScheduleTypeAdapter backed by seriesList to the RecyclerView, then calls
 * loadSeriesData. loadSeriesData either starts a SeriesFetchTask or shows the no-internet layout.
 * The task downloads the body off the main thread; its onPostExecute either parses the series
 * array into seriesList and notifies the adapter, or switches to the no-data layout. The retry
 * button reruns loadSeriesData, and onDestroy cancels a task that has not finished.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;
import app.net.UrlFetcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.scorecard.ui.ScheduleTypeAdapter;
import app.scorecard.live.model.ScheduleType;
import app.errors.ErrorReporter;
import app.errors.DividerItemDecoration;
import app.errors.NetworkChecker;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowseSeriesActivity extends AppCompatActivity {

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Filled in step with seriesList, so index i of seriesNames, seriesIds and seriesList all come
     * from the same JSON entry.
     */
    public List<String> seriesNames;
    public List<String> seriesIds;
    public ProgressBar progressBar;
    public SeriesFetchTask fetchTask;
    public MyApplication app;
    public Context context;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    public Button retryButton;
    public LinearLayout mainLayout;
    public LinearLayout noDataLayout;
    public LinearLayout noInternetLayout;
    public Toolbar toolbar;
    public ArrayList<ScheduleType> seriesList;
    public ScheduleTypeAdapter seriesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_series);
        initViews();
    }

    public void initViews() {
        app = (MyApplication) getApplication();
        context = this;
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Finds the toolbar TextView whose text equals the activity title at this point, which is
        // before setTitle below. It gives that TextView the regular font, size 16 and white, and
        // stops at the first match.
        for (int i = 0, len = toolbar.getChildCount(); i < len; i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16.0F);
                    tv.setTextColor(Color.WHITE);
                    break;
                }
            }
        }
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        getSupportActionBar().setTitle("Browse Series");
        toolbar.setNavigationOnClickListener(new BackClickListener());
        recyclerView = (RecyclerView) findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        retryButton = (Button) findViewById(R.id.btn_retry_internet);
        mainLayout = (LinearLayout) findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) findViewById(R.id.ll_no_internet);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seriesNames = new ArrayList<>();
        seriesIds = new ArrayList<>();
        seriesList = new ArrayList<>();
        // The adapter is given seriesList here, and onPostExecute adds to that same list and then
        // calls notifyDataSetChanged.
        seriesAdapter = new ScheduleTypeAdapter(BrowseSeriesActivity.this, seriesList);
        recyclerView.setAdapter(seriesAdapter);
        // Runs the first load only after the adapter, layouts and progress bar exist, since
        // loadSeriesData and the task's callbacks use all of them.
        loadSeriesData();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(BrowseSeriesActivity.this);
            }
        });
    }


    /**
     * Runs the download in the background and fills the list on the main thread. The String passed
     * between the two steps is the raw response body, or an empty string if nothing was read.
     */
    public class SeriesFetchTask extends AsyncTask<String, Void, String> {
        public void onPreExecute() {
            BrowseSeriesActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        public String doInBackground(String... args) {
            // Lines are joined with no separator, which is enough for JSON because line breaks
            // between tokens are only whitespace.
            StringBuilder stringBuilder = new StringBuilder();
            try {
                // An IOException from fetching or reading is printed and swallowed, so the result
                // is whatever text was appended before it, often an empty string.
                UrlFetcher.fetch(args[0]);
                try {
                    for (String line : UrlFetcher.lines()) {
                        stringBuilder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sits after both catch blocks, so the fetcher is cleared whether or not an
            // IOException occurred.
            UrlFetcher.clear();
            return stringBuilder.toString();
        }

        public void onPostExecute(String result) {
            BrowseSeriesActivity.this.progressBar.setVisibility(View.GONE);
            try {
                // An empty result skips parsing and drops to the no-data layout below.
                if (result.length() > 0) {
                    // Malformed JSON throws here, outside the inner try. The outer catch only logs
                    // it, so the main layout stays visible with the progress bar hidden.
                    JSONObject json = new JSONObject(result);
                    try {
                        if (json.has("series")) {
                            JSONArray matchData = json.getJSONArray("series");
                            if (matchData.length() > 0) {
                                // Each entry needs the string keys name, id, start_date, end_date
                                // and series_category. getString throws JSONException when one is
                                // missing, which ends the loop in the inner catch. The start_date
                                // and end_date values are not stored.
                                for (int i = 0; i < matchData.length(); i++) {
                                    JSONObject match = matchData.getJSONObject(i);
                                    seriesNames.add(match.getString("name"));
                                    seriesIds.add(match.getString("id"));
                                    ScheduleType scheduleType = new ScheduleType();
                                    scheduleType.seriesId = (match.getString("id"));
                                    scheduleType.seriesName = (match.getString("name"));
                                    match.getString("start_date");
                                    match.getString("end_date");
                                    scheduleType.matchType = (match.getString("series_category"));
                                    seriesList.add(scheduleType);
                                }
                                // notify the adapter that its data changed
                                seriesAdapter.notifyDataSetChanged();
                                return;
                            }
                            // An empty series array returns without changing any layout, so the
                            // empty list stays on screen.
                            return;
                        }
                        // Reached only when the response has no series key.
                        BrowseSeriesActivity.this.mainLayout.setVisibility(View.GONE);
                        BrowseSeriesActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    } catch (Exception e) {
                        // After logging, control leaves the inner try and falls through to show
                        // the no-data layout.
                        BrowseSeriesActivity.this.errorLogger.logError(BrowseSeriesActivity.this.app.getIpAddress2(), e.toString(), "BrowseSeriesActivity -> GetMatchData", Constant.seriesUrl);
                    }
                }
                BrowseSeriesActivity.this.mainLayout.setVisibility(View.GONE);
                BrowseSeriesActivity.this.noDataLayout.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                BrowseSeriesActivity.this.errorLogger.logError(BrowseSeriesActivity.this.app.getIpAddress2(), e2.toString(), "BrowseSeriesActivity -> GetMatchData", Constant.seriesUrl);
            }
        }
    }

    /**
     * Resets to the list layout before checking, so a retry after a no-internet result hides that
     * layout again. With a connection it starts a new SeriesFetchTask and stores it in fetchTask
     * for onDestroy. Without one it shows the no-internet layout.
     */
    public final void loadSeriesData() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            fetchTask = new SeriesFetchTask();
            fetchTask.execute(Constant.seriesUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts doInBackground and makes AsyncTask skip onPostExecute, so a late
        // result does not touch this activity's views.
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            fetchTask.cancel(true);
        }
    }

    /**
     * Used by the retry button; delegates to the given activity's loadSeriesData.
     */
    public static void retryLoad(BrowseSeriesActivity activity) { activity.loadSeriesData(); }

    /**
     * Back arrow: returns RESULT_OK with a refresh extra of "0" to the caller, then closes the
     * activity.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Intent data = new Intent();
            data.putExtra("refresh", "0");
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
