/*
 * Shows a paged list of matches for the series id passed in the fragment arguments. onCreateView
 * resets the list and page index, then loadMatches checks connectivity and starts an AsyncTask
 * that fetches one page of JSON through UrlFetcher. onPostExecute turns each match into a
 * HomeMatchItem and appends it to matches. Page 0 binds the adapter and adds the paging scroll
 * listener, while later pages only notify the adapter; then pageIndex advances and loading is
 * cleared. Failures switch to the no-internet or no-data layout, and the retry button's listener
 * is given this fragment.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.HomeMatchItem;
import app.scorecard.ui.SeriesMatchAdapter;
import app.net.UrlFetcher;

public class MatchListFragment extends Fragment {

    public View rootView;

    /**
     * Stays empty if reading the arguments in onCreateView throws, as it does when the fragment
     * has no arguments bundle.
     */
    public String seriesId = "";

    public Context context;
    public MyApplication app;
    public ErrorReporter errorLogger;
    public String requestUrl;
    public NetworkChecker networkChecker;

    public ProgressBar progressBar;
    public LinearLayout contentLayout, noDataLayout, noInternetLayout;
    public Button retryButton;

    public RecyclerView matchRecyclerView;
    public SeriesMatchAdapter matchAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Only the latest task is kept, because each loadMatches call replaces it.
     */
    public MatchListLoadTask loadTask;

    /**
     * Page 0 hands this list to the adapter, and every later page appends to the same list before
     * notifying the adapter.
     */
    public ArrayList<HomeMatchItem> matches = new ArrayList<>();
    /**
     * This class only clears the flag, after each page parses; it never sets it true itself.
     */
    public boolean loading = false;
    /**
     * pageIndex is the next page to request. It starts at 0, again whenever the view is built, and
     * goes up by one only after a page parses.
     */
    public int pageIndex = 0, pageSize, totalCount, totalPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_list, container, false);

        try {
            // A missing key makes getString return null, while a null arguments bundle throws here
            // and is caught, leaving seriesId empty.
            seriesId = getArguments().getString("seriesId");
        } catch(Exception e){
            e.printStackTrace();
        }

        // These must be set before loadMatches runs below, because the task's error logging uses
        // app and errorLogger.
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);

        matchRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_match_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_frag_match_list);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);

        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);

        networkChecker = new NetworkChecker(getActivity());

        layoutManager = new LinearLayoutManager(getActivity());
        matchRecyclerView.setLayoutManager(layoutManager);

        // A new view gets its own list from the first page, so page 0 binds its adapter.
        matches = new ArrayList<>();
        pageIndex = 0;
        // The view fields found above must be assigned first, because loadMatches changes those
        // layouts at once.
        loadMatches();

        retryButton.setOnClickListener(new MatchListRetryListener(this));

        return rootView;
    }

    /**
     * Resets to the content layout before every attempt, so a retry clears an earlier error
     * screen, then either starts a page request or shows the offline layout.
     */
    public final void loadMatches() {
        contentLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        if (networkChecker.isConnected()) {
            // For example, series id 42 at pageIndex 2 requests seriesMatchesUrl followed by
            // 42?page=2.
            requestUrl = Constant.seriesMatchesUrl + seriesId + "?page=" + pageIndex;
            loadTask = new MatchListLoadTask();
            loadTask.execute(requestUrl);
        } else {
            // When offline, no task starts and pageIndex is unchanged, so the next attempt asks
            // for the same page.
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles one page request: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground runs on a worker thread, and the result string carries the response body.
     */
    public class MatchListLoadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... urls) {

            StringBuilder apiData = new StringBuilder();

            // A failed request returns null, which onPostExecute shows as the no-internet layout
            // with its retry button.
            try {
                // The return value of fetch is ignored; the body is read afterward from
                // UrlFetcher's static lines().
                UrlFetcher.fetch(urls[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                // A read failure is only printed, so any text gathered before it is still returned
                // and parsed.
                for (String line : UrlFetcher.lines()) {
                    apiData.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Clearing runs whether or not reading succeeded, so the next page starts from an
            // empty store. After a failed request the store is already empty.
            UrlFetcher.clear();

            // When nothing was read this is an empty string, not null, so it fails JSON parsing
            // instead of reaching the no-internet layout.
            return apiData.toString();
        }

        @Override
        public void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);

            // The spinner is hidden first, so every exit path below, including the early returns,
            // leaves it hidden.
            progressBar.setVisibility(View.GONE);
            if (jsonData == null) {
                contentLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }

            JSONObject responseObject;

            try {
                responseObject = new JSONObject(jsonData);
            } catch (Exception e) {
                // An unparsable body is logged and the method returns with the content layout
                // still shown, no error layout, and pageIndex unchanged.
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchListData -> MatchListFragment",
                        requestUrl);
                return;
            }

            try {
                // A missing matches array throws into the outer catch, which shows the no-data
                // layout.
                JSONArray matchesJsonArray = responseObject.getJSONArray("matches");
                JSONObject matchJsonObject, seriesDtls;
                HomeMatchItem mIterm;
                for (int k = 0; k < matchesJsonArray.length(); k++) {
                    matchJsonObject = matchesJsonArray.getJSONObject(k);

                    // The four id and name fields below are required: a missing key throws to the
                    // outer catch, leaving items added earlier in this loop in matches while
                    // pageIndex does not advance.
                    mIterm = new HomeMatchItem();
                    mIterm.itemType = 1;

                    // Set Match And Series Details
                    mIterm.setMatchId(matchJsonObject.getString("match_id"));
                    mIterm.setSeriesId(matchJsonObject.getString("series_id"));
                    mIterm.setSeriesName(matchJsonObject.getString("series_name"));
                    mIterm.setDataPath(matchJsonObject.getString("data_path"));

                    // Set Header
                    if (matchJsonObject.has("header")) {
                        // The header is optional, but once it is present its match_desc, type,
                        // state and status keys are required, unlike the three time keys.
                        JSONObject headerObject = matchJsonObject.getJSONObject("header");
                        // createHeader must run before any mIterm.header setter.
                        mIterm.createHeader();

                        if (headerObject.has("start_time")) {
                            mIterm.header.setStartTime(headerObject.getString("start_time"));
                        }

                        if (headerObject.has("end_time")) {
                            mIterm.header.setEndTime(headerObject.getString("end_time"));
                        }

                        if (headerObject.has("timeDiff")) {
                            mIterm.header.setTimeDiff(headerObject.getString("timeDiff"));
                        }

                        mIterm.header.setMatchDesc(headerObject.getString("match_desc"));
                        mIterm.header.setMatchType(headerObject.getString("type"));
                        mIterm.header.setMatchState(headerObject.getString("state"));
                        mIterm.header.setStatus(headerObject.getString("status"));
                    }

                    // Set Venue
                    if (matchJsonObject.has("venue")) {
                        // A venue object without a location throws, like any other required key.
                        JSONObject venueObject = matchJsonObject.getJSONObject("venue");
                        mIterm.setVenue(venueObject.getString("location"));
                    }

                    // Set Team Scores
                    if (matchJsonObject.has("bat_team") && matchJsonObject.has("bow_team")) {

                        // Set Batting Team
                        JSONObject dataObject = matchJsonObject.getJSONObject("bat_team");
                        // The bowling-team fields below write into the same miniScore created
                        // here.
                        mIterm.createMiniScore();
                        // This block runs only when both bat_team and bow_team exist; otherwise no
                        // mini score is created for the item.
                        mIterm.miniScore.setBatTeamId(dataObject.getString("id"));
                        // Only the first innings entry is used, and an empty innings array leaves
                        // the score and overs unset; a score of 245 with wkts 6 becomes 245/6.
                        if (dataObject.getJSONArray("innings").length() > 0) {
                            mIterm.miniScore.setBatTeamScore(dataObject.getJSONArray("innings").getJSONObject(0).getString
                                    ("score") + "/" + dataObject.getJSONArray("innings").getJSONObject(0).getString
                                    ("wkts"));
                            mIterm.miniScore.setOvers(dataObject.getJSONArray("innings").getJSONObject(0).getString
                                    ("overs"));
                        }

                        // Set Bowling Team
                        dataObject = matchJsonObject.getJSONObject("bow_team");
                        mIterm.miniScore.setBowlTeamId(dataObject.getString("id"));
                        // The bowling side follows the same first-innings rule, with its own score
                        // and overs setters.
                        if (dataObject.getJSONArray("innings").length() > 0) {
                            mIterm.miniScore.setBowlTeamScore(dataObject.getJSONArray("innings").getJSONObject(0)
                                    .getString("score") + "/" + dataObject.getJSONArray("innings").getJSONObject(0)
                                    .getString("wkts"));
                            mIterm.miniScore.setBowlTeamOvers(dataObject.getJSONArray("innings").getJSONObject(0)
                                    .getString("overs"));
                        }
                    }

                    // Set Team 1 Details
                    if (matchJsonObject.has("team1")) {
                        JSONObject team1JsonObject = matchJsonObject.getJSONObject("team1");
                        // createTeam1 must come before the team1 setters; when team2 also exists,
                        // setTeam is called twice, first with team1 and then with team2.
                        mIterm.createTeam1();
                        mIterm.team1.setId(team1JsonObject.getString("id"));
                        mIterm.team1.setName(team1JsonObject.getString("name"));
                        mIterm.team1.setShortName(team1JsonObject.getString("s_name"));
                        mIterm.team1.setFlag(team1JsonObject.getString("flag"));
                        mIterm.setTeam(mIterm.team1);
                    }

                    // Set Team 2 Details
                    if (matchJsonObject.has("team2")) {
                        JSONObject team2JsonObject = matchJsonObject.getJSONObject("team2");
                        mIterm.createTeam2();
                        mIterm.team2.setId(team2JsonObject.getString("id"));
                        mIterm.team2.setName(team2JsonObject.getString("name"));
                        mIterm.team2.setShortName(team2JsonObject.getString("s_name"));
                        mIterm.team2.setFlag(team2JsonObject.getString("flag"));
                        mIterm.setTeam(mIterm.team2);
                    }

                    // Each item is added whatever optional sections were present, so items without
                    // a header, venue, scores or teams still enter the list.
                    matches.add(mIterm);
                }

                // pageIndex still names the page just parsed here, because the increment comes
                // after this check.
                if (pageIndex == 0) {
                    // Each built view creates its adapter and adds one scroll listener here, on
                    // its first page only.
                    matchAdapter = new SeriesMatchAdapter(getActivity(), matches);
                    matchRecyclerView.setAdapter(matchAdapter);
                    matchRecyclerView.addOnScrollListener(new PagingScrollListener(MatchListFragment.this));
                } else {
                    // Later pages reuse the adapter created on page 0 of this view.
                    matchAdapter.notifyDataSetChanged();
                }

                // Because the index advances only after a successful parse, a failed page is
                // requested again with the same index.
                pageIndex = pageIndex + 1;
                loading = false;
            } catch (Exception e) {
                // The try is nested so that a failure while logging or switching layouts is logged
                // instead of escaping onPostExecute.
                try {
                    errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchListData -> MatchListFragment",
                            requestUrl);
                    contentLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    errorLogger.logError(app.getIpAddress2(), ex.toString(), "GetMatchListData -> MatchListFragment",
                            requestUrl);
                }
                return;
            }
        }

    }

}
