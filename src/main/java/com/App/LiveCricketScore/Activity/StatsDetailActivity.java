/*
 * Shows one series' statistics table for a chosen stat and match format, fetched as JSON from a
 * URL built from the stat value and the series number. initUi reads the intent extras, fills the
 * spinner from the static seriesList and starts the first loadStats. Choosing another spinner
 * entry or pressing retry calls loadStats again. loadStats checks the connection and runs a
 * StatsFetchTask: its doInBackground reads the whole reply, and its onPostExecute rebuilds
 * statsTable from it. mainLayout, noDataLayout and noInternetLayout are switched so that one of
 * them shows for each outcome, and tapping a data row opens PlayerDetailActivity for the player
 * whose id is stored as the row's view id.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;
import app.net.UrlFetcher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.model.StatsItem;
import app.errors.NetworkChecker;
import com.cricket.app.view.StatsCellTextView;
import com.cricket.app.view.StatsHeaderTextView;
import app.strings.MessageBuilder;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the most recently started fetch; onPause uses it to cancel an unfinished load, and
     * onResume uses it to reload after such a cancel.
     */
    public StatsFetchTask statsTask = null;

    /**
     * Reacts to spinner choices by making the chosen entry's header the new valueType and
     * reloading, or by showing the no-internet view when offline.
     */
    public class SeriesSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onNothingSelected(AdapterView<?> parent) {
        }

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            StatsDetailActivity.this.noDataLayout.setVisibility(View.GONE);
            StatsDetailActivity.this.noInternetLayout.setVisibility(View.GONE);
            StatsDetailActivity.this.mainLayout.setVisibility(View.VISIBLE);
            if (StatsDetailActivity.this.connectionDetector.isConnected()) {
                // The spinner was filled from seriesList in the same order, so position indexes
                // the matching item; its header, not its type label, is the value that goes into
                // the URL.
                StatsDetailActivity.this.valueType = StatsDetailActivity.seriesList.get(position).header;
                StatsDetailActivity.this.loadStats(StatsDetailActivity.this.valueType);
                return;
            }
            StatsDetailActivity.this.mainLayout.setVisibility(View.GONE);
            StatsDetailActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads one stats URL off the main thread, then rebuilds the table from the reply on the
     * main thread.
     */
    public class StatsFetchTask extends AsyncTask<String, Void, String> {
        public void onPreExecute() {
            StatsDetailActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Joins every line of the reply with no separator, which keeps JSON intact. A failure in
         * fetching or reading is only printed, so the caller gets whatever was read, often an
         * empty string, and onPostExecute treats that as no data.
         */
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                UrlFetcher.fetch(params[0]);
                try {
                    for (String line : UrlFetcher.lines()) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Called on every path once the fetch has been tried, whether it succeeded or failed.
            UrlFetcher.clear();
            return response.toString();
        }

        /**
         * Expects an object whose series-stats holds seriesDetails.seriesName, a comma-separated
         * header for display, a comma-separated feedHeader of per-player keys, and one array per
         * format. A missing key or malformed JSON ends in one of the catches, which show the
         * no-data view.
         */
        public void onPostExecute(String result) {
            int i;
            String[] statsHeader;
            StatsDetailActivity.this.progressBar.setVisibility(View.GONE);
            try {
                if (result.length() <= 0) {
                    StatsDetailActivity.this.mainLayout.setVisibility(View.GONE);
                    StatsDetailActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Old rows are dropped only once a non-empty reply arrives, so an empty reply
                // leaves the previous table in place behind the no-data view.
                StatsDetailActivity.this.statsTable.removeAllViews();
                JSONObject jObj = new JSONObject(result);
                try {
                    JSONObject seriesStats = jObj.getJSONObject("series-stats");
                    JSONObject seriesDetails = seriesStats.getJSONObject("seriesDetails");
                    StatsDetailActivity.this.seriesName = seriesDetails.getString("seriesName");
                    // Each comma-separated label becomes one header column; for example,
                    // "Player,Mat,Runs" gives three cells, and the first is drawn in the highlight
                    // colour.
                    statsHeader = seriesStats.getString("header").split(",");
                    TableRow tr = new TableRow(StatsDetailActivity.this.getApplicationContext());
                    tr.setPadding(15, 15, 15, 15);
                    for (i = 0; i < statsHeader.length; i++) {
                        TextView tvResult = new StatsHeaderTextView(this, StatsDetailActivity.this.getApplicationContext());
                        tvResult.setText(statsHeader[i]);
                        tvResult.setTextColor(i == 0 ? StatsDetailActivity.this.getApplicationContext().getResources().getColor(R.color.recent_status_color) : StatsDetailActivity.this.getApplicationContext().getResources().getColor(R.color.text_color_secondary));
                        tvResult.setGravity(Gravity.CENTER);
                        tvResult.setTextSize(14.0f);
                        tr.addView(tvResult);
                    }
                    StatsDetailActivity.this.statsTable.addView(tr);
                    // feedHeader has to line up with header: column j of every data row shows the
                    // value under key feedHeader[j], read as a string.
                    String[] feedHeader = seriesStats.getString("feedHeader").split(",");
                    JSONArray match = null;
                    // The array is picked by matchType, ignoring case: test reads Test, t20 reads
                    // T20 and odi reads Odi. Any other value leaves match null, and the exception
                    // thrown by the check below is caught by the inner catch, which shows no data.
                    if (StatsDetailActivity.this.matchType.equalsIgnoreCase("test")) {
                        match = seriesStats.getJSONArray("Test");
                    } else {
                        if (StatsDetailActivity.this.matchType.equalsIgnoreCase("t20")) {
                            match = seriesStats.getJSONArray("T20");
                        } else if (StatsDetailActivity.this.matchType.equalsIgnoreCase("odi")) {
                            match = seriesStats.getJSONArray("Odi");
                        }
                    }
                    // An empty array means the series has no stats for this format, so the whole
                    // table area is hidden rather than left showing only its header.
                    if (match.toString().equalsIgnoreCase("[]")) {
                        StatsDetailActivity.this.mainLayout.setVisibility(View.GONE);
                        StatsDetailActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (i = 0; i < match.length(); i++) {
                        TableRow tr2 = new TableRow(StatsDetailActivity.this.getApplicationContext());
                        tr2.setPadding(15, 15, 15, 15);
                        // The row id carries the player id for onClick, which opens the player.
                        tr2.setId(match.getJSONObject(i).getInt("playerId"));
                        tr2.setOnClickListener(StatsDetailActivity.this);
                        for (int j = 0; j < feedHeader.length; j++) {
                            JSONObject data = match.getJSONObject(i);
                            TextView tvResult2 = new StatsCellTextView(this, StatsDetailActivity.this.getApplicationContext());
                            tvResult2.setText(data.getString(feedHeader[j]));
                            tvResult2.setTextColor(StatsDetailActivity.this.getApplicationContext().getResources().getColor(R.color.text_color_secondary));
                            tvResult2.setGravity(Gravity.CENTER);
                            tvResult2.setTextSize(14.0f);
                            tr2.addView(tvResult2);
                        }
                        StatsDetailActivity.this.statsTable.addView(tr2);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    StatsDetailActivity.this.mainLayout.setVisibility(View.GONE);
                    StatsDetailActivity.this.noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                StatsDetailActivity.this.mainLayout.setVisibility(View.GONE);
                StatsDetailActivity.this.noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles the toolbar back arrow by reporting RESULT_OK to the caller and closing the screen.
     */
    public class BackClickListener implements View.OnClickListener {
        public void onClick(View view) {
            StatsDetailActivity.this.setResult(RESULT_OK);
            StatsDetailActivity.this.finish();
        }
    }

    public void onPause() {
        super.onPause();
        // Only an unfinished task is cancelled; cancel(true) interrupts its thread, and AsyncTask
        // then skips onPostExecute for it. onResume loads the stats again.
        if (this.statsTask != null && this.statsTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.statsTask.cancel(true);
        }
    }

    /**
     * Reloads only when the last task was cancelled, which onPause does to unfinished tasks. A
     * finished load is kept as it is, and a null task, as when the first load found no connection,
     * is left alone.
     */
    public void onResume() {
        super.onResume();
        if (this.statsTask != null && this.statsTask.isCancelled()) {
            loadStats(this.valueType);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_detail);
        initUi();
    }

    public LinearLayout mainLayout;
    public LinearLayout noDataLayout;
    public LinearLayout noInternetLayout;
    public NetworkChecker connectionDetector;
    public ProgressBar progressBar;
    public String seriesNumber;
    public String statsType;
    public String valueType;
    public String matchType;
    public String seriesName;
    public TableLayout statsTable;
    public Spinner seriesSpinner;
    public Toolbar toolbar;


    /**
     * Static, so every instance shares it and each initUi replaces it; in each entry, type is the
     * label shown in the spinner and header is the value sent in the URL.
     */
    public static ArrayList<StatsItem> seriesList;


    /**
     * Has to run after setContentView, because it looks up views and, at its end, starts the first
     * load. It expects the extras seriesNum, type, valuetype, matchType and a BUNDLE holding
     * ARRAYLIST; if the bundle is absent, the call on args throws here.
     */
    public void initUi() {
        connectionDetector = new NetworkChecker(getApplicationContext());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        seriesNumber = getIntent().getStringExtra("seriesNum");
        statsType = getIntent().getStringExtra("type");
        valueType = getIntent().getStringExtra("valuetype");
        matchType = getIntent().getStringExtra("matchType");
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        seriesList = (ArrayList<StatsItem>) args.getSerializable("ARRAYLIST");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Finds the toolbar's title TextView by comparing its text with the activity title, then
        // restyles it; only the first match is changed.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) toolbar.getChildAt(i);
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (textView.getText().equals(getTitle())) {
                    textView.setTypeface(titleFont);
                    textView.setTextSize(16.0f);
                    textView.setTextColor(Color.WHITE);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new BackClickListener());
        mainLayout = (LinearLayout) findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) findViewById(R.id.ll_no_internet);
        Button retryButton = (Button) findViewById(R.id.btn_retry_internet);
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadStats(valueType);
            }
        });
        ArrayAdapter<String> adapter;
        seriesSpinner = (Spinner) findViewById(R.id.ivSpinner);
        List<String> spinnerArrayList = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) {
            spinnerArrayList.add(seriesList.get(i).type);
        }
        adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1, spinnerArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        seriesSpinner.setAdapter(adapter);
        statsTable = (TableLayout) findViewById(R.id.tabInfo);
        // Preselects the entry whose label equals the type extra; if none matches, the spinner
        // stays at its default position.
        int i3 = 0;
        while (i3 < adapter.getCount()) {
            if (statsType.equals(adapter.getItem(i3))) {
                seriesSpinner.setSelection(i3);
                break;
            }
            i3++;
        }
        // The first load uses the valuetype extra directly, and the spinner listener is attached
        // only after the preselection above has been made.
        loadStats(valueType);
        seriesSpinner.setOnItemSelectedListener(new SeriesSelectedListener());
    }

    /**
     * Resets the views to show the table, then either starts a fetch or shows the no-internet
     * view. The URL is statsDetailUrl followed by type, a slash and seriesNumber; for example,
     * type "runs" and series "1234" give the base followed by "runs/1234". Each call creates a new
     * task and stores it in statsTask.
     */
    public final void loadStats(String type) {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (connectionDetector.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            String statsUrl = new StringBuilder(String.valueOf(Constant.statsDetailUrl)).append(type).append("/").append(seriesNumber).toString();
            statsTask = new StatsFetchTask();
            statsTask.execute(statsUrl);
            return;
        }
        mainLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only data rows get this listener, and each one carries the player id as its view id. The
     * playerId extra is built through MessageBuilder from seriesNumber and the intent, with the id
     * appended, and the series name read from the last reply is sent along with it.
     */
    public void onClick(View v) {
        int playerId = v.getId();
        Intent intent = new Intent(this, PlayerDetailActivity.class);
        intent.putExtra("playerId", MessageBuilder.putExtra(MessageBuilder.newBuilder(""), seriesNumber, intent, "seriesId", "").append(playerId).toString());
        intent.putExtra("seriesName", seriesName);
        startActivity(intent);
    }
}
