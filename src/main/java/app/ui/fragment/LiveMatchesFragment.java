/*
 * Fetches the live match feed on a background AsyncTask, parses the JSON into MatchItem rows and
 * shows them through a MatchListAdapter in a RecyclerView. onCreateView looks up the views and
 * calls refreshMatches, which either starts a LoadMatchesTask or shows the offline panel; the
 * retry button calls refreshMatches again through LiveMatchesRetryListener. The task replaces the
 * matches field on the worker thread, and onPostExecute fills and displays it on the main thread.
 * onAttach stores the host activity that the adapter uses, and onDestroy cancels a pending task.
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

import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import app.scorecard.ui.MatchListAdapter;
import app.cricket.score.model.MatchItem;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.net.UrlFetcher;
import android.support.v4.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the live match list. Only one of mainLayout, noDataLayout or noInternetLayout is meant to
 * be visible after each load.
 */
public class LiveMatchesFragment extends Fragment {
    /**
     * The inflated layout root. onCreateView returns it and uses it for every view lookup.
     */
    public View rootView;
    /**
     * Null until the first load that has at least one match. Each later successful load replaces
     * it with a new adapter over the fresh list.
     */
    public MatchListAdapter adapter;

    /**
     * Set in onAttach, which runs before onCreateView, and passed to MatchListAdapter as its
     * context.
     */
    public MainActivity activity;
    /**
     * Set just before each task starts. Both error reports in onPostExecute send it, so it names
     * the URL of the latest load.
     */
    public String matchUrl;
    /**
     * Cast from the activity's Application in onCreateView. Only its getIpAddress2 value is used,
     * in error reports.
     */
    public MyApplication application;
    /**
     * Replaced by doInBackground on the worker thread and filled by onPostExecute on the main
     * thread. The adapter is given this same list object.
     */
    public ArrayList<MatchItem> matches;
    public Button retryButton;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Shown by refreshMatches and onPreExecute, and hidden at the start of onPostExecute whatever
     * the result.
     */
    public ProgressBar progressBar;

    /**
     * refreshMatches asks it before each load. When it reports no connection, no task is created.
     */
    public NetworkChecker connectionChecker;
    /**
     * Receives parse failures from onPostExecute along with the IP value, a fixed tag and
     * matchUrl.
     */
    public ErrorReporter errorReporter;
    /**
     * Kept so onDestroy() can cancel an unfinished load. Each refreshMatches call overwrites it, so only
     * the latest task can be cancelled.
     */
    public LoadMatchesTask loadTask=null;
    /**
     * Three alternative panels. refreshMatches resets them so only the main one shows, and then
     * the offline check or onPostExecute may swap main for one of the other two.
     */
    public LinearLayout mainLayout,noDataLayout,noInternetLayout;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView.
     */
    public LiveMatchesFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_live_match, container, false);
        // The cast throws ClassCastException unless the app's Application class is MyApplication.
        application = ((MyApplication) getActivity().getApplication());
        errorReporter = new ErrorReporter(getActivity());
        connectionChecker = new NetworkChecker(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // listLiveMatch is the list id in fragment_live_match, and RecentMatchesFragment inflates
        // the same layout.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        // The layout manager is set before any adapter arrives, since RecyclerView lays out no
        // rows without one.
        recyclerView.setLayoutManager(layoutManager);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        mainLayout=(LinearLayout)rootView.findViewById(R.id.lout_main);
        noDataLayout=(LinearLayout)rootView.findViewById(R.id.ll_no_data);
        noInternetLayout=(LinearLayout)rootView.findViewById(R.id.ll_no_internet);

        // Must run after all three layouts and the progress bar are looked up, because
        // refreshMatches changes their visibility.
        refreshMatches();
        // Each tap runs refreshMatches again through LiveMatchesRetryListener, which repeats the
        // panel reset and the connectivity check.
        retryButton.setOnClickListener(new LiveMatchesRetryListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background read. A cancelled AsyncTask never reaches
        // onPostExecute, so the views are not touched afterwards.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    /**
     * Static wrapper so a click listener holding only the fragment can start a reload.
     */
    public static void reloadMatches(LiveMatchesFragment fragment) {
        fragment.refreshMatches();
    }

    /**
     * Starts by resetting to the main layout, so a retry clears an earlier no-internet or no-data
     * view. When offline, no task is started.
     */
    public final void refreshMatches() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        // Only this branch creates a task, so after an offline refresh loadTask still refers to
        // the previous one.
        if (connectionChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            matchUrl = Constant.liveMatchUrl;
            // Each refresh builds its own task because execute may be called only once on an
            // AsyncTask instance.
            loadTask = new LoadMatchesTask();
            // The URL reaches doInBackground as urls[0].
            loadTask.execute(matchUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    /**
     * Inner class, so every callback reads and writes the fragment's fields directly. The String
     * result is the joined response body, or null when the request throws.
     */
    public class LoadMatchesTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, showing the bar again after
            // refreshMatches already did.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... urls) {
            // Each load builds a fresh list rather than appending to the previous one.
            matches = new ArrayList();
            // Collects the response pieces in the order lines returns them.
            StringBuilder stringBuilder = new StringBuilder();

                try {
                    // Within one task the calls run in the order fetch, lines, clear. An
                    // IOException from fetch returns before lines is read.
                    UrlFetcher.fetch(urls[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
        // A failed request returns null, which onPostExecute shows as the no-internet layout with
        // its retry button. An IOException from the read is only printed.
        try {
            // If lines throws, whatever was appended so far is still returned.
            for (String string : UrlFetcher.lines())
                stringBuilder.append(string);

        } catch (IOException e) {
            e.printStackTrace();
        }
            // Runs whether or not the read failed, because its exception is caught above.
            UrlFetcher.clear();
            // An empty string is not the same as null: onPostExecute shows the no-data panel for
            // it, not the no-internet panel.
            return stringBuilder.toString();
        }

        @Override
        public void onPostExecute(String materialData) {
            // Hidden first so the spinner stops on every outcome, including the null return and
            // both catch blocks.
            progressBar.setVisibility(View.GONE);
            if (materialData == null) {
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                // An empty response shows the no-data view. Text that is not valid JSON throws in
                // the next line and is logged by the outer catch, which leaves the main layout
                // showing the previous adapter, if any.
                if (materialData.length()>0) {
                    JSONObject dataJson = new JSONObject(materialData);

                    try {

                        // A missing "matches" key throws and is logged by the inner catch.
                        JSONArray jsonArray = dataJson.getJSONArray("matches");
                        // Example: {"matches":[]} parses and has the key, but its length is 0, so
                        // the else branch shows the no-data panel.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject matchObj = jsonArray.getJSONObject(i);
                                // A fresh MatchItem for each array entry. Nested header, team and
                                // innings objects are inner instances, created through item.new.
                                MatchItem item = new MatchItem();
                                // Type 1 marks a match row, and type 2 marks the extra row added
                                // after the loop.
                                item.viewType = 1;

                                // These four keys are required. A missing one aborts the whole
                                // parse, so no matches are shown at all. Missing header, bat_team,
                                // bow_team, team1 and team2 entries are skipped instead.
                                item.matchId = matchObj.getString("match_id");
                                item.seriesId = matchObj.getString("series_id");
                                item.seriesName = matchObj.getString("series_name");
                                item.dataPath = matchObj.getString("data_path");
                                if (matchObj.has("header")) {

                                    JSONObject headerObj = matchObj.getJSONObject("header");
                                    item.header = item.new MatchHeader();

                                    // Only start_time, end_time and dn are optional in the header.
                                    // Every other header key is required.
                                    if(headerObj.has("start_time"))
                                    {
                                        // startTime is set only when the key exists. Otherwise it
                                        // keeps MatchHeader's initial value.
                                        item.header.startTime=headerObj.getString("start_time");
                                    }

                                    if(headerObj.has("end_time"))
                                    {
                                        item.header.setEndTime(headerObj.getString("end_time"));
                                    }

                                    item.header.state=headerObj.getString("state");

                                    if(headerObj.has("dn"))
                                    {
                                        item.header.setDn(headerObj.getString("dn"));
                                    }

                                    item.header.matchDesc=(headerObj.getString("match_desc"));
                                    item.header.setStateTitle(headerObj.getString("state_title"));
                                    item.header.state=headerObj.getString("state");
                                    item.header.type=headerObj.getString("type");
                                    item.header.setToss(headerObj.getString("toss"));
                                    item.header.status=headerObj.getString("status");

                                }
                                if (matchObj.has("bat_team")) {

                                    JSONObject batTeam = matchObj.getJSONObject("bat_team");
                                    item.batTeam = item.new BattingTeam();
                                    // Once bat_team is present its id is required, and so are id,
                                    // score, wkts and overs in every innings entry. Any missing
                                    // one throws out of the match loop.
                                    item.batTeam.id = batTeam.getString("id");

                                    // "innings" is required whenever bat_team is present, although
                                    // the array may be empty.
                                    JSONArray jsonbatInningsArray = batTeam.getJSONArray("innings");
                                    // Starts empty, so an empty innings array gives an empty
                                    // inningsList rather than null.
                                    ArrayList<MatchItem.Innings> inningsArray2 = new ArrayList();
                                    if (jsonbatInningsArray.length() > 0) {
                                        for (int j = 0; j < jsonbatInningsArray.length(); j++) {
                                            JSONObject batObj = jsonbatInningsArray.getJSONObject(j);
                                            // The innings field is overwritten on each pass and
                                            // ends up holding the last entry. inningsList keeps
                                            // every entry in order.
                                            item.batTeam.innings = item.new Innings();
                                            item.batTeam.innings.setId(batObj.getString("id"));
                                            item.batTeam.innings.score = batObj.getString("score");
                                            item.batTeam.innings.wickets = batObj.getString("wkts");
                                            item.batTeam.innings.overs = batObj.getString("overs");
                                            inningsArray2.add(item.batTeam.innings);
                                        }
                                    }
                                    // Assigned after the loop, so the list is attached only when
                                    // every entry has parsed.
                                    item.batTeam.inningsList = inningsArray2;
                                } else {
                                    // An absent batting or bowling team is set to null explicitly.
                                    // Absent team1 and team2 are left as MatchItem initialises
                                    // them.
                                    item.batTeam = null;
                                }

                                if (matchObj.has("bow_team")) {

                                    JSONObject bowlobj = matchObj.getJSONObject("bow_team");
                                    // Parsed exactly like bat_team: the id, the innings array and
                                    // each entry's id, score, wkts and overs are all required.
                                    item.bowTeam = item.new BowlingTeam();
                                    item.bowTeam.id = bowlobj.getString("id");

                                    JSONArray jsonbowlInningsArray = bowlobj.getJSONArray("innings");
                                    ArrayList<MatchItem.Innings> bInningsArray2 = new ArrayList();
                                    if (jsonbowlInningsArray.length() > 0) {
                                        for (int j = 0; j < jsonbowlInningsArray.length(); j++) {
                                            JSONObject batObj = jsonbowlInningsArray.getJSONObject(j);
                                            item.bowTeam.innings = item.new Innings();
                                            item.bowTeam.innings.setId(batObj.getString("id"));
                                            item.bowTeam.innings.score = batObj.getString("score");
                                            item.bowTeam.innings.wickets = batObj.getString("wkts");
                                            item.bowTeam.innings.overs = batObj.getString("overs");
                                            bInningsArray2.add(item.bowTeam.innings);
                                        }
                                    }
                                    item.bowTeam.inningsList = bInningsArray2;

                                } else {
                                    item.bowTeam = null;
                                }


                                if (matchObj.has("team1")) {

                                    JSONObject t1Obj = matchObj.getJSONObject("team1");

                                    // With team1 present, id, name, s_name and flag are all
                                    // required.
                                    item.team1 = item.new FirstTeam();
                                    item.team1.id=(t1Obj.getString("id"));
                                    item.team1.name=(t1Obj.getString("name"));
                                    item.team1.shortName=(t1Obj.getString("s_name"));
                                    item.team1.setFlag(t1Obj.getString("flag"));
                                }

                                if (matchObj.has("team2")) {
                                    JSONObject t2Obj = matchObj.getJSONObject("team2");

                                   // Reads the same four keys as team1. Here name goes through
                                   // setName, while team1 assigns the field directly.
                                   item.team2 = item.new SecondTeam();

                                    item.team2.id=(t2Obj.getString("id"));
                                    item.team2.setName(t2Obj.getString("name"));
                                    item.team2.shortName=(t2Obj.getString("s_name"));
                                    item.team2.setFlag(t2Obj.getString("flag"));
                                }

                                // If a later match throws, the matches already added stay in the
                                // list, but no adapter is set, so none of them appear.
                                matches.add(item);
                            }//end for loop

                            //adding an item of view type 2 after the first match
                            MatchItem item = new MatchItem();
                            item.viewType = 2;
                            // Index 1 places it after the first match. For example, 3 matches
                            // become [m0, extra, m1, m2]. With exactly one match it is appended at
                            // the end, and with zero matches this branch is not reached.
                            matches.add(1, item);

                            // A new adapter replaces the old one on every successful load.
                            adapter = new MatchListAdapter(activity, matches);
                            // The panels are not touched here, so the main layout that
                            // refreshMatches made visible shows the new rows.
                            recyclerView.setAdapter(adapter);
                        }
                        else
                        {
                            //showing no data view
                            mainLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Errors in the structure after the JSON has parsed land here. Parse
                        // errors land in the outer catch. Both are logged with the same tag and
                        // the last requested URL.
                        errorReporter.logError(application.getIpAddress2(),e.toString(),"GetMatchData -> LiveMatchFragment",matchUrl);
                    }
                } else { //empty response: showing no data view
                    // Example: an empty body from a read that appended nothing ends up here.
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                errorReporter.logError(application.getIpAddress2(),e.toString(),"GetMatchData -> LiveMatchFragment",matchUrl);
            }
        }


    }
}
