/*
 * Shows the commentary for one over. The match id, innings id and over number from the intent
 * build the request URL. OverLoadTask downloads a JSON array in the background, and onPostExecute
 * inflates a list_item_overs row for each qualifying element into oversTable. loadOvers only
 * toggles the main and no-internet views, with no progress dialog, and the retry button calls it
 * again. onPause cancels an unfinished task and onResume restarts it. Rows are only ever added to
 * the table, never removed, in this code.
 */
package com.App.LiveCricketScore.Activity;

import app.net.UrlFetcher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.errors.NetworkChecker;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.CircularTextView;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverDetailActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public String matchId;
    public String inningsId;
    public String overNumber;
    public TableLayout oversTable;
    public LinearLayout mainLayout, noDataLayout, noInternetLayout;
    public NetworkChecker connectionChecker;
    public Button retryButton;
    /**
     * Null until the first load. The lifecycle methods read its status to cancel or restart.
     */
    public OverLoadTask loadTask = null;

    /**
     * Resets to the main view first, so a retry from the no-internet view shows the table area
     * again.
     */
    public final void loadOvers() {
        mainLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);

        //if appearing internet connection, try call service
        if (connectionChecker.isConnected()) {
            // For example, id "12", inid "1" and over_no "5" give commentaryUrl +
            // "12/over-commentary/1/5".
            String requestUrl = Constant.commentaryUrl + matchId + "/over-commentary/" + inningsId + "/" + overNumber;

            //load the over commentary in background
            loadTask = new OverLoadTask();
            loadTask.execute(new String[]{requestUrl});
        } else {
            //if internet not available, display 'No Internet Connection' view
            noInternetLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    public static void retryLoad(OverDetailActivity activity) {
        activity.loadOvers();
    }

    /**
     * The extras are read first, because loadOvers, called at the end, builds its URL from them.
     */
    public void initViews() {
        Intent intent = getIntent();
        overNumber = intent.getStringExtra("over_no");
        inningsId = intent.getStringExtra("inid");
        matchId = intent.getStringExtra("id");

        connectionChecker = new NetworkChecker(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        oversTable = findViewById(R.id.tabOvers);

        mainLayout = findViewById(R.id.ll_main);
        noDataLayout = findViewById(R.id.ll_no_data);
        noInternetLayout = findViewById(R.id.ll_no_internet);
        retryButton = findViewById(R.id.btn_retry_internet);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    tv.setTextColor(Color.WHITE);
                    break;
                }
            }
        }


        // The toolbar shows the app name, not the over number.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        toolbar.setNavigationOnClickListener(new OverBackListener());

        loadOvers();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(OverDetailActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_detail);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled AsyncTask does not reach onPostExecute, so no rows are added after the
        // pause.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A load that the pause cancelled starts again.
        if (loadTask != null && loadTask.isCancelled())
            loadOvers();
    }

    /**
     * Returns RESULT_OK with a "refresh" extra holding the string "0".
     */
    public class OverBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //result intent for the calling activity
            Intent returnIntent = new Intent();
            returnIntent.putExtra("refresh", "0");

            OverDetailActivity.this.setResult(RESULT_OK, returnIntent);
            OverDetailActivity.this.finish();
        }
    }

    public class OverLoadTask extends AsyncTask {
        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] params) {
            // execute was given a String[], which the raw varargs call passes on as the params
            // array itself, so this cast holds.
            String url = ((String[]) params)[0];
            StringBuilder builder = new StringBuilder();
            try {
                // Same static UrlFetcher sequence of fetch, lines and clear. An IOException leaves
                // an empty or partial body, and clear still runs afterwards.
                UrlFetcher.fetch(url);
                try {
                    String[] strings = UrlFetcher.lines();
                    for (String str : strings) {
                        builder.append(str);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            UrlFetcher.clear();
            return builder.toString();
        }

        @Override
        public void onPostExecute(Object result) {
            // A body that isn't a JSON array is only logged. No no-data view is shown, so the
            // table stays empty.
            try {
                JSONArray json = new JSONArray(result.toString());
                try {
                    if (json.length() > 0) {
                        // The loop starts at index 1, so element 0 is never rendered. Elements
                        // without "o_no" are skipped.
                        for (int i = 1; i < json.length(); i++) {
                            JSONObject overObject = json.getJSONObject(i);
                            if (overObject.has("o_no")) {
                                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(OverDetailActivity.this.getApplicationContext());
                                final LinearLayout overLayout = (LinearLayout) inflater.inflate(R.layout.list_item_overs, null);

                                TextView overTextView = (TextView) overLayout.findViewById(R.id.tvOver);
                                overTextView.setText("Ov " + overObject.getString("o_no"));

                                TextView descriptionTextView = (TextView) overLayout.findViewById(R.id.tvdesc);
                                // getString throws when "comm" is missing. The inner catch then
                                // ends the whole loop, and rows added before that stay in the
                                // table.
                                String str = overObject.getString("comm");
                                descriptionTextView.setText(Html.fromHtml(str));

                                LinearLayout layout1 = (LinearLayout) overLayout.findViewById(R.id.lout_over1);
                                layout1.setVisibility(View.VISIBLE);

                                // The 12-pixel margins are raw pixels, applied to the event badge.
                                LinearLayout.LayoutParams textviewLayoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                textviewLayoutParams.setMargins(12, 12, 12, 12);
                                layout1.setOrientation(LinearLayout.HORIZONTAL);

                                // "four", "six" and "wicket" become "4", "6" and "W", each with
                                // its own solid colour. Any other evt value hides layout1, but the
                                // badge still gets the raw text and is added to the hidden layout.
                                // Rows without evt keep layout1 visible with no badge.
                                if (overObject.has("evt")) {
                                    String s2 = overObject.getString("evt");
                                    CircularTextView overItem1 = new CircularTextView(OverDetailActivity.this.getApplicationContext());
                                    overItem1.setTextColor(OverDetailActivity.this.getApplicationContext().getResources().getColor(R.color.text_color_secondary));
                                    overItem1.setGravity(Gravity.CENTER);
                                    overItem1.setPadding(5, 5, 5, 5);
                                    overItem1.setStrokeWidth(1);
                                    overItem1.setTextSize(12);
                                    if(s2.equals("four")) {
                                        s2 = "4";
                                        overItem1.setStrokeColor("#4285F4");
                                        overItem1.setSolidColor("#4285F4");

                                    }else if(s2.equals("six")) {
                                        s2 = "6";
                                        overItem1.setStrokeColor("#34A853");
                                        overItem1.setSolidColor("#34A853");
                                    }else if(s2.equals("wicket")) {
                                        s2 = "W";
                                        overItem1.setStrokeColor("#EA4335");
                                        overItem1.setSolidColor("#EA4335");
                                    } else {
                                        layout1.setVisibility(View.GONE);
                                    }
                                    overItem1.setText(s2);
                                    overItem1.setLayoutParams(textviewLayoutParams);
                                    layout1.addView(overItem1);
                                }
                                // Each qualifying element adds one row. A reload after onResume
                                // appends a second set to rows already present.
                                oversTable.addView(overLayout);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
