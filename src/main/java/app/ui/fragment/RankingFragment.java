/*
 * Loads a player ranking list for one match type and shows it in a list, switching among the
 * "batting", "bowling" and "allrounder" categories with three tabs. onCreate reads the base URL
 * and match type from the arguments, and onCreateView binds the views and starts loading the
 * default category. loadRankings appends the category to the base URL and starts a RankingTask.
 * The task fetches the text on a background thread through UrlFetcher's static calls, then parses
 * it on the main thread into PlayerRank rows for the adapter. The fields rankings, requestUrl and
 * rankingTask are overwritten by each load, and visibility switches among the list, no-internet
 * and no-data layouts.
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
import android.widget.TextView;
import android.widget.Toast;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;

import app.errors.DividerItemDecoration;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.scorecard.model.PlayerRank;
import app.scorecard.ui.PlayerRankAdapter;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingFragment extends Fragment {
    public View rootView;
    public Button retryButton;
    public NetworkChecker networkChecker;
    public ErrorReporter errorLogger;
    public MyApplication app;
    public Context context;
    public ArrayList<PlayerRank> rankings;
    public String baseUrl;
    public String requestUrl;
    public String matchType;
    /**
     * Starts as "batting", so the first load in onCreateView uses it, and each tab listener
     * overwrites it before reloading.
     */
    public String category = "batting";
    public TextView testTab;
    public TextView odiTab;
    public TextView t20Tab;
    public ProgressBar progressBar;
    public LinearLayout noInternetLayout, noDataLayout, mainLayout;
    public PlayerRankAdapter rankingAdapter;
    public RecyclerView rankingList;
    public LinearLayoutManager layoutManager;
    /**
     * Holds only the most recent load and stays null until loadRankings first runs.
     */
    public RankingTask rankingTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, baseUrl and matchType stay null.
        if (getArguments() != null) {
            baseUrl = getArguments().getString("url");
            matchType = getArguments().getString("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) makes AsyncTask skip onPostExecute, so a late result never touches views
        // after the fragment is gone.
        if (rankingTask != null && rankingTask.getStatus() != AsyncTask.Status.FINISHED)
            rankingTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());

        testTab = (TextView) rootView.findViewById(R.id.tvTest);
        odiTab = (TextView) rootView.findViewById(R.id.tvODI);
        t20Tab = (TextView) rootView.findViewById(R.id.tvT20);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        rankingList = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        rankingList.addItemDecoration(new DividerItemDecoration(getActivity()));
        rankingList.setLayoutManager(layoutManager);

        // testTab loads "batting", odiTab loads "bowling" and t20Tab loads "allrounder". Each
        // listener marks its own tab as selected and resets the other two.
        testTab.setOnClickListener(new BattingClickListener());
        odiTab.setOnClickListener(new BowlingClickListener());
        t20Tab.setOnClickListener(new AllRounderClickListener());
        // The first load runs as soon as the views are bound, before any tab is pressed.
        loadRankings(category);

        retryButton.setOnClickListener(new RankingRetryListener(this));
        return rootView;
    }

    /**
     * No connectivity check here, because loadRankings itself swaps in the no-internet layout when
     * offline. The other two listeners check first and show a toast instead.
     */
    public class BattingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            category = "batting";
            testTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
            odiTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            t20Tab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            testTab.setTextColor(getActivity().getResources().getColor(R.color.white));
            odiTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            t20Tab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            loadRankings(category);
        }
    }

    public class BowlingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            category = "bowling";
            odiTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
            testTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            t20Tab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            odiTab.setTextColor(getActivity().getResources().getColor(R.color.white));
            testTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            t20Tab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            // When offline, the tab still restyles but the previous list stays on screen and only
            // a short toast appears.
            if (networkChecker.isConnected()) {
                loadRankings(category);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class AllRounderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            category = "allrounder";
            t20Tab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_selected_switch));
            odiTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            testTab.setBackground(getActivity().getResources().getDrawable(R.drawable.drawable_switch));
            t20Tab.setTextColor(getActivity().getResources().getColor(R.color.white));
            odiTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            testTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            if (networkChecker.isConnected()) {
                loadRankings(category);
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Every call first resets the screen to the list layout, so a no-data or no-internet state
     * from an earlier load is cleared.
     */
    public final void loadRankings(String category) {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // Plain concatenation, so a base of X with category "bowling" gives Xbowling. Any
            // separator must already end baseUrl. The field is kept so the error logs in
            // onPostExecute can report it.
            requestUrl = baseUrl + category;
            // An earlier load still running is cancelled, so its rows never reach the list of
            // this one.
            if (rankingTask != null && rankingTask.getStatus() != AsyncTask.Status.FINISHED)
                rankingTask.cancel(true);
            // matchType and category are copied into the task, so parsing uses the values from the
            // time of this request even if a tab changes category later.
            rankingTask = new RankingTask(matchType, category);
            rankingTask.execute(requestUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the URL as its only parameter and returns the raw response text. An empty string
     * stands for nothing received.
     */
    public class RankingTask extends AsyncTask<String, Void, String> {
        public String matchType;
        public String category;

        public RankingTask(String matchType, String category) {
            this.matchType = matchType;
            this.category = category;
        }

        @Override
        public void onPreExecute() {
            // loadRankings already shows the bar, and this repeats it for any direct execute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            // The shared list is replaced on the background thread, and onPostExecute fills it on
            // the main thread.
            rankings = new ArrayList<>();
            StringBuilder result = new StringBuilder();
            try {
                // UrlFetcher is used in three static steps: fetch, then lines, then clear. A
                // failed step is only printed and the next one still runs.
                UrlFetcher.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Lines are joined with no separator. JSON parsing does not depend on line breaks.
                for (String l : UrlFetcher.lines()) result.append(l);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whatever happened in the two steps above.
            UrlFetcher.clear();
            return result.toString();
        }

        @Override
        public void onPostExecute(String result) {
            // Hidden first, so the bar goes away on every outcome, including errors.
            progressBar.setVisibility(View.GONE);
            try {
                // An empty response goes straight to the no-data layout without attempting to
                // parse.
                if (result.length() > 0) {
                    JSONObject json = new JSONObject(result);
                    try {
                        if (json.has("Player")) {
                            // The path runs Player, then the task's matchType, then its category,
                            // then playerCurrentRanks. A missing key throws a JSONException, which
                            // the inner catch logs before showing no data.
                            JSONArray array = json.getJSONObject("Player").getJSONObject(matchType).getJSONObject(category).getJSONArray("playerCurrentRanks");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PlayerRank rank = new PlayerRank();
                                    JSONObject object = array.getJSONObject(i);
                                    // Every field is read with getString, so one missing key in
                                    // any row abandons the whole list. Rows added before it stay
                                    // in rankings but are never given to the list.
                                    rank.playerId = object.getString("id");
                                    rank.name = object.getString("name");
                                    rank.country = object.getString("country");
                                    rank.rank = object.getString("currentRank");
                                    rank.points = object.getString("currentRating");
                                    rank.matchTypeId = object.getString("matchTypeId");
                                    rank.avg = object.getString("avg");
                                    rank.difference = object.getString("difference");
                                    rank.trend = object.getString("trend");
                                    rank.highestRank = object.getString("highestRank");
                                    rankings.add(rank);
                                }
                                // A new adapter on each successful load replaces whatever the list
                                // showed before.
                                rankingAdapter = new PlayerRankAdapter(getActivity(), rankings);
                                rankingList.setAdapter(rankingAdapter);
                            } else {
                                // The ranking array exists but is empty.
                                mainLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The response parsed but has no "Player" key.
                            mainLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Logs the requestUrl of the latest load, which is this task's own URL
                        // only while no newer load has started.
                        errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> RankingFragment", requestUrl);
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (final Exception e) {
                // Reached when the text is not a JSON object. The error is logged and the no-data
                // layout replaces the list.
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> RankingFragment", requestUrl);
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
