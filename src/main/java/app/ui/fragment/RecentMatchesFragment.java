/*
 * Downloads the recent-match feed in a background AsyncTask, turns the JSON array into
 * LiveMatchItem rows and shows them through a LiveMatchAdapter in a RecyclerView. onCreateView
 * wires the views and starts the first load, and both the retry button and the static refresh lead
 * back to loadMatches. The task rebuilds the matches field on the worker thread. onPostExecute
 * parses the body on the main thread, inserts an extra itemType 2 row and installs a new adapter.
 * onDestroy cancels an unfinished task, and parse failures are reported with requestPath.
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

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.LiveMatchItem;
import app.scorecard.ui.LiveMatchAdapter;
import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists matches from Constant.recentMatchUrl. Exactly one of contentLayout, noDataLayout or
 * noInternetLayout is meant to be visible, and loadMatches and onPostExecute switch between them.
 */
public class RecentMatchesFragment extends Fragment {
    /**
     * loadMatches checks it before each load. When it reports offline, no task starts.
     */
    public NetworkChecker connectionHelper;
    /**
     * The host activity, saved in onCreateView and used to build the ErrorReporter.
     */
    public Context context;
    /**
     * Cast from the activity's Application. It supplies getIpAddress2 for error reports.
     */
    public MyApplication application;
    public ErrorReporter errorReporter;

    public RecyclerView matchList;
    /**
     * Null until the first non-empty load. Each later load replaces it.
     */
    public LiveMatchAdapter matchAdapter;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    public LinearLayout contentLayout,noDataLayout ,noInternetLayout;
    public Button retryButton;

    /**
     * Rebuilt in doInBackground, filled in onPostExecute and handed to the adapter as the same
     * list object.
     */
    public ArrayList<LiveMatchItem> matches;
    /**
     * Points at the task from the most recent loadMatches that went online. onDestroy cancels it
     * if it has not finished.
     */
    public LiveMatchLoadTask fetchTask = null;
    public View rootView;
    public String requestPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view field must be assigned before loadMatches runs, because it sets their
        // visibility and would otherwise hit null fields.
        rootView = inflater.inflate(R.layout.fragment_live_match, container, false);

        // Assumes the app's Application subclass is MyApplication. The cast throws otherwise.
        application = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorReporter = new ErrorReporter(context);
        connectionHelper = new NetworkChecker(getActivity());

        matchList = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        // The RecyclerView lays out no rows until it has a layout manager, so it is set here,
        // before any adapter arrives.
        matchList.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        // The ids match the live match screen because both fragments inflate fragment_live_match.
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);

        loadMatches();

        // Later taps go through RecentMatchesRetryListener, created with this fragment.
        retryButton.setOnClickListener(new RecentMatchesRetryListener(this));

        return rootView;
    }

    /**
     * Cancelling an unfinished fetch means AsyncTask skips onPostExecute, so the task no longer
     * touches this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED)
            fetchTask.cancel(true);
    }

    /**
     * Static entry point for callers that hold only a fragment reference. It just calls
     * loadMatches.
     */
    public static void refresh(RecentMatchesFragment fragment) {
        fragment.loadMatches();
    }

    /**
     * The layouts are reset to the content state first, so a retry after a no-internet or no-data
     * result starts clean. When offline, no task is started.
     */
    public final void loadMatches() {
        contentLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (connectionHelper.isConnected()) {
            // onPreExecute shows it again, and onPostExecute hides it whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
            // Kept in a field because the error report in onPostExecute sends it.
            requestPath = Constant.recentMatchUrl;
            // A new task is created for every load, since an AsyncTask instance can be executed
            // only once.
            fetchTask = new LiveMatchLoadTask();
            // The URL reaches doInBackground as params[0].
            fetchTask.execute(requestPath);
        } else {
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the response on a worker thread. onPostExecute parses it and updates views on the main
     * thread.
     */
    public class LiveMatchLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before the background read starts.
         */
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {

            // The list is replaced on every run, and onPostExecute appends the parsed rows to it.
            matches = new ArrayList<LiveMatchItem>();
            // Gathers the response pieces in order.
            StringBuilder builder = new StringBuilder();
            // Failures in either step are only printed. The result is whatever was appended,
            // possibly an empty string, which onPostExecute shows as no data.
            try {
                // A failed fetch does not return null here, so the code still goes on to lines and
                // clear, and onPostExecute receives an empty or partial body.
                UrlFetcher.fetch(params[0]);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {

                // The returned pieces are joined with no separator between them.
                String[] output2 = UrlFetcher.lines();
                for (String s : output2)
                    builder.append(s);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both try blocks, whether or not they failed.
            UrlFetcher.clear();

            // Never null, so the length check in onPostExecute always has a string to test.
            return builder.toString();
        }

        /**
         * Expects a JSON array of match objects. An empty body or an empty array shows
         * noDataLayout. Any other failure is only reported: the content layout stays visible and
         * no new adapter is set.
         */
        public void onPostExecute(String object) {
            String data = object;
            // Hidden before parsing so the spinner goes away on every path, including the catch.
            progressBar.setVisibility(View.GONE);
            try {
                if (data.length() > 0) {
                    // The body must be a top-level JSON array. Example: "[]" parses with length 0
                    // and shows noDataLayout, while an object or malformed text throws here and is
                    // reported.
                    JSONArray obj = new JSONArray(data);
                    if (obj.length() > 0) {
                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject jsonObj = obj.getJSONObject(i);
                            LiveMatchItem match = new LiveMatchItem();
                            // itemType 1 marks a match row. Type 2 is the extra row added after
                            // the loop.
                            match.itemType = 1;
                            // getString throws for a missing key. One incomplete match therefore
                            // aborts the whole list, and control goes to the catch at the end.
                            match.matchId = jsonObj.getString("matchId");
                            match.seriesId = jsonObj.getString("srsid");
                            match.seriesName= jsonObj.getString("srs");
                            match.dataPath = jsonObj.getString("datapath");


                            // header, miniscore, team1 and team2 are optional blocks. Inside
                            // header only start_time, end_time and vzone may be absent.
                            if (jsonObj.has("header")) {
                                JSONObject headerObj = jsonObj.getJSONObject("header");
                                // Header is an inner class of LiveMatchItem, so it is created
                                // through the match instance.
                                match.header = match.new Header();
                                // startTime is set only when present. Otherwise it keeps Header's
                                // initial value.
                                if (headerObj.has("start_time"))
                                    match.header.startTime = headerObj.getString("start_time");
                                if (headerObj.has("end_time"))
                                    match.header.setEndTime(headerObj.getString("end_time"));
                                match.header.setStartDate(headerObj.getString("startdt"));
                                match.header.setMatchStartTime(headerObj.getString("stTme"));
                                match.header.setMatchStartTimeGmt(headerObj.getString("stTmeGMT"));
                                match.header.matchNumber = headerObj.getString("mnum");
                                match.header.matchType = headerObj.getString("type");
                                match.header.matchDesc = headerObj.getString("mchDesc");
                                match.header.matchState = headerObj.getString("mchState");
                                match.header.setTossWinner(headerObj.getString("TW"));
                                match.header.setDecision(headerObj.getString("decisn"));
                                match.header.setGround(headerObj.getString("grnd"));

                                if (headerObj.has("vzone"))
                                    match.header.setVenueZone(headerObj.getString("vzone"));
                                match.header.setVenueCity(headerObj.getString("vcity"));
                                match.header.setVenueCountry(headerObj.getString("vcountry"));
                                match.header.status = headerObj.getString("status");
                                match.header.setAdditionalStatus(headerObj.getString("addnStatus"));
                                match.header.setManOfMatch(headerObj.getString("MOM"));
                                match.header.setInningsCount(headerObj.getString("NoOfIngs"));

                            }
                            // Every row gets a MiniScore object. When the block is missing,
                            // batTeamId is set to "n", a value set only on this path.
                            if (jsonObj.has("miniscore")) {
                                JSONObject minsObj = jsonObj.getJSONObject("miniscore");
                                match.miniScore = match.new MiniScore();
                                // All twelve miniscore keys are required once the block is
                                // present.
                                match.miniScore.batTeamId = minsObj.getString("batteamid");
                                match.miniScore.batTeamScore = minsObj.getString("batteamscore");
                                match.miniScore.setBowlTeamId(minsObj.getString("bowlteamid"));
                                match.miniScore.bowlTeamScore = minsObj.getString("bowlteamscore");
                                match.miniScore.overs = minsObj.getString("overs");
                                match.miniScore.bowlTeamOvers = minsObj.getString("bowlteamovers");
                                match.miniScore.setRequiredRunRate(minsObj.getString("rrr"));
                                match.miniScore.setCurrentRunRate(minsObj.getString("crr"));
                                match.miniScore.setPartnership(minsObj.getString("cprtshp"));
                                match.miniScore.setPreviousOvers(minsObj.getString("prevOvers"));
                                match.miniScore.setLastWicket(minsObj.getString("lWkt"));
                                match.miniScore.setOversLeft(minsObj.getString("oversleft"));



                            }else{
                                match.miniScore = match.new MiniScore();
                                match.miniScore.batTeamId="n";
                            }

                            // team1 and team2 have no else branch, so a missing block leaves the
                            // field as LiveMatchItem initialises it. Inside each block, id, name,
                            // fName, sName and flag are all required.
                            if (jsonObj.has("team1")) {
                                JSONObject team1Obj = jsonObj.getJSONObject("team1");
                                match.team1 = match.new Team1();
                                match.team1.id = team1Obj.getString("id");
                                match.team1.name = team1Obj.getString("name");
                                match.team1.setFullName(team1Obj.getString("fName"));
                                match.team1.shortName = team1Obj.getString("sName");
                                match.team1.setFlag(team1Obj.getString("flag"));

                            }
                            if (jsonObj.has("team2")) {
                                JSONObject team2Obj = jsonObj.getJSONObject("team2");
                                match.team2 = match.new Team2();
                                match.team2.id = team2Obj.getString("id");
                                match.team2.setName(team2Obj.getString("name"));
                                match.team2.setFullName(team2Obj.getString("fName"));
                                match.team2.shortName = team2Obj.getString("sName");
                                match.team2.setFlag(team2Obj.getString("flag"));

                            }

                            // Rows are added as they are parsed. If a later match throws, the
                            // earlier ones stay in matches, but no adapter is set, so nothing new
                            // is shown.
                            matches.add(match);

                        }
                        // The itemType 2 row goes in at index 1, after the first match. The array
                        // is non-empty here, so index 1 is never past the end. Example: 3 matches
                        // give m0, extra, m1, m2; 1 match gives m0, extra.
                        LiveMatchItem match = new LiveMatchItem();
                        match.itemType=2;
                        matches.add(1,match);

                        // Each load builds a new adapter that replaces the previous one.
                        matchAdapter = new LiveMatchAdapter(getActivity(), matches);
                        // The layouts are not changed here, so contentLayout, made visible by
                        // loadMatches, shows the new rows.
                        matchList.setAdapter(matchAdapter);
                    } else {
                        // A valid but empty array ends up here.
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Reached for an empty body, for example when nothing was appended because
                    // fetch and read both failed.
                    contentLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // The tag names this screen, and requestPath is the URL of the latest load.
                errorReporter.logError(application.getIpAddress2(), e.toString(), "GetMatchData -> RecentMatchFragment", requestPath);
            }

        }
    }

}
