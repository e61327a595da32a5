/*
 * Shows one news article. The title, article id and banner path come from the launching intent,
 * the banner is loaded with Glide, and the article JSON is fetched by NewsLoadTask. loadNews
 * checks connectivity and either starts the task behind a modal progress dialog or shows the
 * no-internet view, whose retry button calls loadNews again. loadTask and progressDialog are
 * shared by loadNews, the lifecycle methods and the task's callbacks. onPause cancels an
 * unfinished task and onResume restarts a cancelled one.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;
import app.net.UrlFetcher;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.errors.NetworkChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity {

    public ImageView bannerView;
    public TextView publishDateView;
    public TextView titleView;
    public TextView storyView;
    public Toolbar toolbar;
    public LinearLayout mainLayout, noDataLayout, noInternetLayout;
    public NetworkChecker connectionChecker;
    public String newsId;
    public Button retryButton;
    /**
     * Null until the first load. onResume uses its cancelled state to decide whether to load
     * again.
     */
    public NewsLoadTask loadTask = null;
    public ProgressDialog progressDialog;

    /**
     * Resets to the article view before the connectivity check, so a retry from the no-internet
     * view brings the article layout back.
     */
    public final void loadNews() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        //if appearing internet connection, try call service
        if (connectionChecker.isConnected()) {
            // ProgressDialog.show already displays an indeterminate, non-cancelable dialog.
            // onPreExecute then calls show on the same dialog.
            progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
            String requestUrl = Constant.newsDetailUrl + newsId;

            //load the news detail in background
            loadTask = new NewsLoadTask();
            loadTask.execute(new String[]{requestUrl});
        } else {
            //if internet not available, display 'No Internet Connection' view
            noInternetLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    public static void retryLoad(NewsDetailActivity activity) {
        activity.loadNews();
    }

    /**
     * Must run after setContentView, because every view lookup and the first loadNews call depend
     * on the inflated layout.
     */
    public void initViews() {
        connectionChecker = new NetworkChecker(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        mainLayout = findViewById(R.id.ll_main);
        noDataLayout = findViewById(R.id.ll_no_data);
        noInternetLayout = findViewById(R.id.ll_no_internet);
        retryButton = findViewById(R.id.btn_retry_internet);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.vec_back_white);

        bannerView = findViewById(R.id.ivBannerImage);
        titleView = findViewById(R.id.tvTitle);
        storyView = findViewById(R.id.tv_story);

        publishDateView = findViewById(R.id.tvPublishDate);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Matches the title TextView by the activity label current at this point. The intent title
        // is set only afterwards.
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

        //get passed News item details from i.putExtra
        String title = getIntent().getStringExtra("Title");

        getSupportActionBar().setTitle(title);
        toolbar.setNavigationOnClickListener(new NewsBackListener());

        // The "Imageid" extra holds the id appended to the detail URL. It must be read before
        // loadNews runs.
        newsId = getIntent().getStringExtra("Imageid");
        String bannerUrl = getIntent().getStringExtra("ImageUrl");

        // The banner URL is the image base plus the "ImageUrl" extra. DiskCacheStrategy.ALL lets
        // Glide keep the image in its disk cache.
        Glide.with(getApplicationContext()).load(Constant.newsImageUrl + bannerUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bannerView);
        loadNews();
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(NewsDetailActivity.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled AsyncTask doesn't reach onPostExecute, so no views are touched after the
        // pause; its dialog is dismissed here, and onResume loads the article again.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadTask != null && loadTask.isCancelled())
            loadNews();
    }

    /**
     * Returns RESULT_OK with no data intent to the caller.
     */
    public class NewsBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            NewsDetailActivity.this.setResult(RESULT_OK);
            NewsDetailActivity.this.finish();
        }
    }

    public class NewsLoadTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] params) {

            // execute was given a String[], which the raw varargs call passes on as the params
            // array itself, so this cast holds.
            String url = ((String[]) params)[0];
            StringBuilder builder = new StringBuilder();
            try {
                // UrlFetcher is used through static calls in the order fetch, lines, clear. Lines
                // are joined with no separator. On an IOException the body is partial or empty, so
                // onPostExecute cannot parse it and shows the no-data view.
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

            // The dialog is dismissed before parsing, so it closes whatever the outcome.
            progressDialog.dismiss();

            try {
                // An empty object, or a body that isn't a JSON object (outer catch), switches to
                // the no-data view.
                JSONObject json = new JSONObject(result.toString());
                try {
                    if (json.length() > 0) {
                        // title
                        titleView.setText(json.getString("hline"));
                        // The date is optional. A failure inside header leaves the date blank but
                        // lets the rest of the article load.
                        if (json.has("header")) {
                            try {
                                publishDateView.setText("" + json.getJSONObject("header").getString("date"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Throws if "story" is missing. The title is already set by then, and the
                        // exception is swallowed by the inner catch.
                        JSONArray story = json.getJSONArray("story");

                        // Story elements are concatenated without separators and rendered as HTML.
                        // An empty array leaves the story text unchanged.
                        if (story != null && story.length() != 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < story.length(); i++) {
                                builder.append(story.get(i).toString());
                            }
                            // story description
                            storyView.setText(Html.fromHtml(builder.toString()));
                        }
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
