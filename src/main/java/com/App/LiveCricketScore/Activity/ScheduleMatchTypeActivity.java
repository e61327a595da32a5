/*
 * Downloads the schedule categories and lists each one with the filters it offers. loadSchedules
 * checks the network and either starts a ScheduleLoadTask or shows the no-internet layout, whose
 * retry button calls it again. The task fetches the JSON off the main thread. onPostExecute then
 * parses it into ScheduleCategory objects, appends them to the schedules field and hands that list
 * to ScheduleAdapter. onPause cancels a running task, and onResume restarts the load only when the
 * last task was cancelled, so a completed load is not repeated on return.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;
import app.net.UrlFetcher;

import android.app.Activity;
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

import app.errors.NetworkChecker;
import app.scorecard.ui.ScheduleAdapter;

import app.model.ScheduleCategory;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleMatchTypeActivity extends AppCompatActivity {
    /**
     * Holds the last task started and is null until the first load. onPause and onResume check it
     * to decide whether to cancel or restart.
     */
    public ScheduleLoadTask loadTask = null;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Parsed categories build up here. onPostExecute appends to this list and never clears it.
     */
    public ArrayList<ScheduleCategory> schedules = new ArrayList<>();
    public ScheduleAdapter adapter;
    public LinearLayoutManager layoutManager;
    public NetworkChecker networkChecker;
    public LinearLayout mainLayout, noInternetLayout, noDataLayout;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule);
        setupViews();
    }

    public void setupViews() {
        networkChecker = new NetworkChecker(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        // Applies the same title styling as the other schedule screens, matched against the
        // default title before setTitle("Schedules").
        int childCount = toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface myCustomFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(myCustomFont);
                    textView.setTextSize(16);
                    textView.setTextColor(Color.WHITE);
                    break;
                }
            }
        }

        getSupportActionBar().setTitle("Schedules");
        toolbar.setNavigationOnClickListener(new BackClickListener());

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        mainLayout = (LinearLayout) findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) findViewById(R.id.ll_no_internet);
        retryButton = (Button) findViewById(R.id.btn_retry_internet);

        // Both the load and the retry listener use the views found above, so the findViewById
        // calls must come first.
        loadSchedules();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(ScheduleMatchTypeActivity.this);
            }
        });
    }

    /**
     * Static entry point for the retry button. It reruns loadSchedules on the given activity.
     */
    public static void retry(ScheduleMatchTypeActivity activity) {
        activity.loadSchedules();
    }

    public final void loadSchedules() {

        // Resets to the list state first, so a retry after a no-internet or no-data screen hides
        // those layouts before the new attempt.
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            loadTask = new ScheduleLoadTask();
            loadTask.execute(Constant.matchScheduleUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A task cancelled here does not reach onPostExecute, so leaving during a load leaves the list
     * unfilled until onResume loads it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a task that is still pending or running gets cancelled. A finished task is left
        // alone, so onResume does not reload it.
        if (loadTask != null && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a cancellation. A null task, as when the first attempt found no
        // network, is not retried here; the no-internet layout and its retry button stay in place.
        if (loadTask != null && loadTask.isCancelled()) {
            loadSchedules();
        }
    }

    public class ScheduleLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            // Lines are joined with no separator. For JSON this is harmless, because line breaks
            // there only appear as whitespace between tokens.
            StringBuilder builder = new StringBuilder();
            try {
                UrlFetcher.fetch(params[0]);
                try {
                    String[] lines = UrlFetcher.lines();
                    int len = lines.length;
                    String temp;
                    for (int i = 0; i < len; i++) {
                        temp = lines[i];
                        builder.append(temp);
                    }
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            } catch (IOException ioexception1) {
                ioexception1.printStackTrace();
            }
            // Runs after both try blocks whether or not they succeeded. An IOException leaves the
            // builder with whatever was appended before it, which is often nothing.
            UrlFetcher.clear();

            return builder.toString();
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String json) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty or malformed body (as after a failed request) throws here, and the
                // outer catch shows the no-data layout.
                JSONObject jsonObject = new JSONObject(json);
                try {
                    // A missing key, or a category that can't be read (inner catch), shows the
                    // no-data layout. An empty array shows neither no-data nor a list.
                    if (jsonObject.has("schedule_category")) {
                        JSONArray scheduleArray = jsonObject.getJSONArray("schedule_category");
                        if (scheduleArray.length() > 0) {
                            // Categories are appended in the order the response lists them.
                            for (int i = 0; i < scheduleArray.length(); i++) {
                                JSONObject scheduleObject = scheduleArray.getJSONObject(i);
                                ScheduleCategory category = new ScheduleCategory();
                                // "id", "title", "desc" and "filters" are all required. One
                                // missing key throws, skips the adapter for every category and
                                // shows the no-data layout.
                                category.id = scheduleObject.getString("id");
                                category.title = scheduleObject.getString("title");
                                category.description = scheduleObject.getString("desc");

                                // The category's "filters" array holds only ids; each title is
                                // looked up in the top-level "filter_desc" array.
                                JSONArray filtersIds = scheduleObject.getJSONArray("filters");
                                ArrayList<ScheduleCategory.ScheduleFilter> filters = new ArrayList<>();
                                if (filtersIds.length() > 0) {
                                    // For each id, a fresh ScheduleFilter is compared with every
                                    // filter_desc entry. Ids are compared as strings, so a numeric
                                    // 5 matches "5". An id with no entry adds nothing, and two
                                    // entries with the same id add the same object twice. Example:
                                    // filters [2, 7] with filter_desc ids 7 then 2 yields the
                                    // filters for 2 then 7, following the category's order.
                                    for (int j = 0; j < filtersIds.length(); j++) {
                                        category.currentFilter = category.new ScheduleFilter();
                                        // filter_desc is read from the root object, not from the
                                        // category. When the category has any filter ids and this
                                        // key is missing, the call throws and the inner catch
                                        // shows the no-data layout.
                                        JSONArray filterDesc = jsonObject.getJSONArray("filter_desc");
                                        if (filterDesc.length() > 0) {
                                            for (int k = 0; k < filterDesc.length(); k++) {
                                                JSONObject filterObj = filterDesc.getJSONObject(k);
                                                if (filtersIds.get(j).toString().equals(filterObj.getString("id"))) {
                                                    category.currentFilter.id = filterObj.getString("id");
                                                    category.currentFilter.title = filterObj.getString("title");
                                                    filters.add(category.currentFilter);
                                                }
                                            }
                                        }
                                    }
                                }
                                category.filters = filters;

                                schedules.add(category);
                            }
                            // A new adapter is made on each successful parse, wrapping the same
                            // schedules list.
                            adapter = new ScheduleAdapter(ScheduleMatchTypeActivity.this, schedules);
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Finishes with RESULT_OK and refresh set to "0", the same result the series screen's back
     * arrow returns.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent refreshIntent = new Intent();
            refreshIntent.putExtra("refresh", "0");
            setResult(Activity.RESULT_OK, refreshIntent);
            finish();
        }
    }
}
