/*
 * onCreate wires the toolbar, the search box and the list, then calls loadPopularPlayers, which
 * also serves as the retry action. Both network tasks use the shared static fetch on a background
 * thread and parse JSON in onPostExecute on the main thread. PopularTask refills popularPlayers in
 * place, so the single popularAdapter sees the changes. SearchTask builds a fresh suggestion
 * adapter for every response. Exactly one of mainLayout, noInternetLayout and noDataLayout is
 * meant to be visible at a time.
 */
package com.App.LiveCricketScore.Activity;

import app.net.UrlFetcher;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.errors.DividerItemDecoration;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.scorecard.live.model.Suggestion;
import app.scorecard.model.PlayerRank;
import app.scorecard.ui.PlayerRankAdapter;
import app.scorecard.ui.SuggestionAdapter;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Finds a player: the popular players from Constant.popularPlayerUrl are listed (a row opens the
 * player through PlayerRankAdapter), and once SEARCH_LENGTH letters are typed the players matching
 * them are fetched from Constant.searchPlayerUrl and offered as suggestions, which further letters
 * narrow. A chosen suggestion opens PlayerDetailActivity for that player.
 */
public class BrowsePlayerActivity extends AppCompatActivity {

    /**
     * Used both as the dropdown threshold and as the exact text length that starts a fetch. For
     * example, typing "vir" triggers a search.
     */
    public static final int SEARCH_LENGTH = 3;

    public Toolbar toolbar;
    public AutoCompleteTextView searchView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Button retryButton;
    /**
     * At most one of these is shown at a time: the list, the no-data message or the offline
     * message with its retry button.
     */
    public LinearLayout mainLayout, noDataLayout, noInternetLayout;
    public MyApplication app;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    /**
     * The same list object stays bound to popularAdapter; it is cleared and refilled in place,
     * never replaced.
     */
    public ArrayList<PlayerRank> popularPlayers = new ArrayList<>();
    public PlayerRankAdapter popularAdapter;
    public SuggestionAdapter suggestionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_player);
        app = (MyApplication) getApplication();
        errorLogger = new ErrorReporter(this);
        networkChecker = new NetworkChecker(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Browse Player");
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        // The back arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchView = (AutoCompleteTextView) findViewById(R.id.etSearch);
        // The dropdown only filters once three characters are present, matching the length at
        // which SearchWatcher fetches.
        searchView.setThreshold(SEARCH_LENGTH);
        searchView.addTextChangedListener(new SearchWatcher());
        searchView.setOnItemClickListener(new SuggestionClickListener());

        recyclerView = (RecyclerView) findViewById(R.id.listLiveMatch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        popularAdapter = new PlayerRankAdapter(this, popularPlayers);
        recyclerView.setAdapter(popularAdapter);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mainLayout = (LinearLayout) findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) findViewById(R.id.ll_no_internet);
        retryButton = (Button) findViewById(R.id.btn_retry_internet);
        // Retry repeats the whole load, including the connectivity check.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPopularPlayers();
            }
        });
        loadPopularPlayers();
    }

    /**
     * Visibility is reset first, so a retry after an offline or no-data state starts from the list
     * view. When offline no task starts. The progress bar stays visible until PopularTask's
     * onPostExecute hides it.
     */
    public void loadPopularPlayers() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            new PopularTask().execute(Constant.popularPlayerUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The body of a GET as one string; "" when the fetch fails. */
    public static String fetch(String url) {
        // Lines are joined with no separator, so the lines {"a" and :1} become {"a":1}.
        StringBuilder body = new StringBuilder();
        try {
            // Both tasks share UrlFetcher's static state. AsyncTask.execute runs tasks one at a
            // time on the serial executor, so these fetches do not overlap. If fetch throws, the
            // loop is skipped and the body stays empty.
            UrlFetcher.fetch(url);
            for (String line : UrlFetcher.lines()) {
                body.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // clear runs whether the fetch succeeded or threw.
        UrlFetcher.clear();
        return body.toString();
    }

    /** Fills the list from {"players":[{"id","name","country","rank","points","trend"}]}. */
    public class PopularTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... urls) {
            return fetch(urls[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // Hidden before parsing, so it disappears even when the response is empty or invalid.
            progressBar.setVisibility(View.GONE);
            // Cleared first so a retry replaces the list rather than appending duplicates.
            popularPlayers.clear();
            try {
                // An empty body skips parsing, leaves the list empty and so ends in the no-data
                // layout.
                if (result.length() > 0) {
                    JSONArray players = new JSONObject(result).getJSONArray("players");
                    for (int i = 0; i < players.length(); i++) {
                        JSONObject object = players.getJSONObject(i);
                        PlayerRank player = new PlayerRank();
                        player.playerId = object.getString("id");
                        player.name = object.getString("name");
                        player.country = object.getString("country");
                        player.rank = object.getString("rank");
                        player.points = object.getString("points");
                        // Every field is read with getString, so numeric JSON values arrive as
                        // text. A missing key throws and lands in the catch.
                        player.trend = object.getString("trend");
                        popularPlayers.add(player);
                    }
                }
            } catch (Exception e) {
                errorLogger.logError(app.getIpAddress2(), e.toString(), "BrowsePlayerActivity -> PopularTask", Constant.popularPlayerUrl);
                // Drops players parsed before a failing entry. For example, if the third entry
                // lacks "trend", the two already added are removed and no partial list is shown.
                popularPlayers.clear();
            }
            popularAdapter.notifyDataSetChanged();
            // Empty after success or failure alike, the list is swapped for the no-data message.
            if (popularPlayers.isEmpty()) {
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Fetches the matches when the text reaches SEARCH_LENGTH letters. */
    public class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the length is exactly SEARCH_LENGTH. A fourth letter sends no
            // request and the adapter filters the earlier results instead. Deleting back to three
            // letters fetches again. Text that jumps past three characters in one change, such as
            // a paste, sends no request.
            if (s.length() == SEARCH_LENGTH) {
                // Uri.encode percent-encodes the typed text, so "ab c" is sent as "ab%20c".
                new SearchTask().execute(Constant.searchPlayerUrl + Uri.encode(s.toString()));
            }
        }
    }

    /** Offers {"players":[{"id","name"}]} as the suggestions. */
    public class SearchTask extends AsyncTask<String, Void, String> {
        /**
         * Kept so an error log can name the exact query URL.
         */
        public String url;

        @Override
        public String doInBackground(String... urls) {
            url = urls[0];
            return fetch(url);
        }

        @Override
        public void onPostExecute(String result) {
            ArrayList<Suggestion> suggestions = new ArrayList<>();
            try {
                if (result.length() > 0) {
                    JSONArray players = new JSONObject(result).getJSONArray("players");
                    for (int i = 0; i < players.length(); i++) {
                        Suggestion suggestion = new Suggestion();
                        suggestion.id = players.getJSONObject(i).getString("id");
                        suggestion.name = players.getJSONObject(i).getString("name");
                        suggestions.add(suggestion);
                    }
                }
            } catch (Exception e) {
                // Unlike PopularTask, suggestions parsed before the failing entry are kept and
                // still shown.
                errorLogger.logError(app.getIpAddress2(), e.toString(), "BrowsePlayerActivity -> SearchTask", url);
            }
            // Every response replaces the previous adapter, even with an empty list, so earlier
            // suggestions do not linger.
            suggestionAdapter = new SuggestionAdapter(BrowsePlayerActivity.this, R.layout.layout_custom_edit, R.id.text1, suggestions);
            searchView.setAdapter(suggestionAdapter);
            // The dropdown opens only when there is something to pick.
            if (!suggestions.isEmpty()) {
                searchView.showDropDown();
            }
        }
    }

    public class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the current SuggestionAdapter. Its id is passed to
            // PlayerDetailActivity under the "playerId" extra.
            Suggestion suggestion = (Suggestion) parent.getItemAtPosition(position);
            Intent intent = new Intent(BrowsePlayerActivity.this, PlayerDetailActivity.class);
            intent.putExtra("playerId", suggestion.id);
            startActivity(intent);
        }
    }
}
