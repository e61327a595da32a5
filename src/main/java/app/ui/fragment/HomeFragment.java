/*
 * Shows a list of live cricket matches fetched from Constant.homeApiUrl. onCreateView binds the
 * views and calls loadMatches, which checks connectivity and then either starts a
 * HomeMatchLoadTask or shows the no-internet layout. The task reads the response body in the
 * background. Back on the UI thread, it parses liveMatches into HomeMatchItem objects held in the
 * shared matches field and hands that list to a HomeMatchAdapter. Failures switch the screen
 * between the content layout, the no-data layout and the no-internet layout with its retry button,
 * and onDestroy cancels a task that is still running.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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
import app.model.HomeMatchItem;
import app.scorecard.ui.HomeMatchAdapter;
import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.merhold.extensiblepageindicator.ExtensiblePageIndicator;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public RecyclerView matchList;
    public HomeMatchAdapter matchAdapter;
    public NetworkChecker connectionHelper;
    public Context context;
    public LinearLayout contentLayout,noDataLayout ,noInternetLayout;
    public Button retryButton;
    public ProgressBar progressBar;
    public View rootView;
    /**
     * Null until loadMatches first starts a task, and replaced on each call that starts one, so
     * onDestroy can only cancel the most recent task.
     */
    public HomeMatchLoadTask fetchTask = null;
    public MyApplication application;
    public ErrorReporter errorReporter;
    /**
     * A background run replaces this list and the UI thread fills it in onPostExecute; the adapter
     * receives this same list object.
     */
    public  ArrayList<HomeMatchItem> matches;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       // The cast requires the host to be MainActivity; any other context throws
       // ClassCastException when the fragment attaches.
       MainActivity activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Every view lookup must happen before loadMatches runs below, because it changes these
        // views' visibility straight away.
        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        application = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorReporter = new ErrorReporter(context);
        connectionHelper = new NetworkChecker(getActivity());
        matchList =(RecyclerView)rootView.findViewById(R.id.rv_home_frag);
        final ExtensiblePageIndicator flexibleIndicator = (ExtensiblePageIndicator) rootView.findViewById(R.id.flexibleIndicator);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);


        matchList.setLayoutManager(new LinearLayoutManager(getActivity()));


        loadMatches();
        // The retry listener is given this fragment.
        retryButton.setOnClickListener(new HomeMatchesRetryListener(this));


        return rootView;
    }


    /**
     * Each call first resets to the content state, so a retry after a failure hides both error
     * layouts before deciding again. When offline, no task starts and fetchTask keeps whatever
     * value it had.
     */
    public final void loadMatches() {
        contentLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        if (connectionHelper.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            final String requestPath = Constant.homeApiUrl;
            fetchTask = new HomeMatchLoadTask();
            fetchTask.execute(requestPath);
        }else {
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // A task cancelled before its result is delivered gets onCancelled instead of
        // onPostExecute, so it does not update views of a destroyed fragment.
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED)
            fetchTask.cancel(true);
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's views and the matches field
     * directly.
     */
    public class HomeMatchLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {

            // Created here on the background thread before the request, so a run that fails at
            // fetch still leaves an empty list in matches.
            matches = new ArrayList<HomeMatchItem>();
            StringBuilder builder = new StringBuilder();
            try {
                // The return value of fetch is ignored; the body is read afterwards through
                // lines(), and clear() is called after reading.
                UrlFetcher.fetch(params[0]);
            } catch (IOException e1) {
                e1.printStackTrace();
                // A failed request returns null, so onPostExecute offers the retry button.
                return null;
            }
            try {
                String[] output2 = UrlFetcher.lines();
                // Lines are joined with no separator, which the JSON parser below does not need.
                for (String s : output2)
                    builder.append(s);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs after both try blocks, whether or not the read failed.
            UrlFetcher.clear();
            // A failure inside lines() still returns what builder holds, so it reaches
            // onPostExecute as a non-null string and ends in the no-data state rather than the
            // retry screen.
            return builder.toString();
        }

        /**
         * A failed request (null) shows noInternetLayout with its retry button. There are two
         * levels of failure after that. If the body is not a JSON object, including an empty
         * string, the outer catch reports it and shows noDataLayout. If parsing liveMatches fails,
         * the inner catch reports it and shows noDataLayout too.
         */
        public void onPostExecute(String data) {
            progressBar.setVisibility(View.GONE);
            if (data == null) {
                contentLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }

            try {
                JSONObject result = new JSONObject(data);
                try {
                    // Live Matches parsing
                    JSONArray liveObj = result.getJSONArray("liveMatches");

                    for (int i = 0; i < liveObj.length(); i++) {
                        JSONObject jsonObj = liveObj.getJSONObject(i);
                        HomeMatchItem match = new HomeMatchItem();
                        // itemType 1 marks a live-match row; the extra row built after the loop
                        // uses 2.
                        match.itemType = 1;
                        match.setMatchId(jsonObj.getString("matchId"));
                        match.setSeriesId(jsonObj.getString("srsid"));
                        match.setSeriesName(jsonObj.getString("srs"));
                        match.setDataPath(jsonObj.getString("datapath"));

                        // has() only guards whether a block exists. Inside it, getString throws
                        // JSONException for any missing required key, such as startdt. That
                        // abandons the whole list: the inner catch shows noDataLayout and the
                        // adapter is never set.
                        if (jsonObj.has("header")) {
                            JSONObject headerObj = jsonObj.getJSONObject("header");
                            match.createHeader();
                            // Only start_time, end_time, timeDiff and vzone are optional in the
                            // header; every other header key is required.
                            if (headerObj.has("start_time"))
                                match.header.setStartTime(headerObj.getString("start_time"));
                            if (headerObj.has("end_time"))
                                match.header.setEndTime(headerObj.getString("end_time"));
                            if (headerObj.has("timeDiff"))
                                match.header.setTimeDiff(headerObj.getString("timeDiff"));
                            match.header.setStartDate(headerObj.getString("startdt"));
                            match.header.setMatchStartTime(headerObj.getString("stTme"));
                            match.header.setMatchStartTimeGmt(headerObj.getString("stTmeGMT"));
                            match.header.setMatchNumber(headerObj.getString("mnum"));
                            match.header.setMatchType(headerObj.getString("type"));
                            match.header.matchDesc = headerObj.getString("mchDesc");
                            match.header.setMatchState(headerObj.getString("mchState"));
                            match.header.setTossWinner(headerObj.getString("TW"));
                            match.header.setDecision(headerObj.getString("decisn"));
                            match.header.setGround(headerObj.getString("grnd"));

                            if (headerObj.has("vzone"))
                                match.header.setVenueZone(headerObj.getString("vzone"));
                            match.header.setVenueCity(headerObj.getString("vcity"));
                            match.header.setVenueCountry(headerObj.getString("vcountry"));
                            match.header.setStatus(headerObj.getString("status"));
                            match.header.setAdditionalStatus(headerObj.getString("addnStatus"));
                            match.header.setManOfMatch(headerObj.getString("MOM"));
                            match.header.setInningsCount(headerObj.getString("NoOfIngs"));



                        }
                        if (jsonObj.has("miniscore")) {
                            JSONObject minsObj = jsonObj.getJSONObject("miniscore");
                            match.createMiniScore();
                            // Every miniscore key is required once the miniscore object is
                            // present.
                            match.miniScore.setBatTeamId(minsObj.getString("batteamid"));
                            match.miniScore.setBatTeamScore(minsObj.getString("batteamscore"));
                            match.miniScore.setBowlTeamId(minsObj.getString("bowlteamid"));
                            match.miniScore.setBowlTeamScore(minsObj.getString("bowlteamscore"));
                            match.miniScore.setOvers(minsObj.getString("overs"));
                            match.miniScore.setBowlTeamOvers(minsObj.getString("bowlteamovers"));
                            match.miniScore.setRequiredRunRate(minsObj.getString("rrr"));
                            match.miniScore.setCurrentRunRate(minsObj.getString("crr"));
                            match.miniScore.setPartnership(minsObj.getString("cprtshp"));
                            match.miniScore.setPreviousOvers(minsObj.getString("prevOvers"));
                            match.miniScore.setLastWicket(minsObj.getString("lWkt"));
                            match.miniScore.setOversLeft(minsObj.getString("oversleft"));

                        }

                        if (jsonObj.has("team1")) {
                            JSONObject team1Obj = jsonObj.getJSONObject("team1");
                            match.createTeam1();
                            match.team1.setId(team1Obj.getString("id"));
                            match.team1.setName(team1Obj.getString("name"));
                            match.team1.fullName = team1Obj.getString("fName");
                            match.team1.setShortName(team1Obj.getString("sName"));
                            match.team1.setFlag(team1Obj.getString("flag"));

                            // set object to the list item
                            match.setTeam(match.team1);
                        }
                        if (jsonObj.has("team2")) {
                            JSONObject team2Obj = jsonObj.getJSONObject("team2");
                            match.createTeam2();
                            match.team2.setId(team2Obj.getString("id"));
                            match.team2.setName(team2Obj.getString("name"));
                            match.team2.fullName = team2Obj.getString("fName");
                            match.team2.setShortName(team2Obj.getString("sName"));
                            match.team2.setFlag(team2Obj.getString("flag"));

                            // set object to the list item
                            match.setTeam(match.team2);

                        }

                        matches.add(match);
                    }

                    // Example: with 6 parsed matches, this item goes in at index 4, the fifth
                    // position, giving 7 rows. With 5 or fewer matches nothing is inserted and the
                    // item is dropped.
                    HomeMatchItem match =new HomeMatchItem() ;
                    match.itemType=2;
                    if(matches.size()>5)
                        matches.add(4,match) ;

                    // A new adapter is built on each successful load and replaces any previous one
                    // on the RecyclerView.
                    matchAdapter = new HomeMatchAdapter(getActivity(), matches);
                    matchList.setAdapter(matchAdapter);

                } catch (Exception e) {
                    // Logs the address from MyApplication, the exception text, a fixed tag and the
                    // request URL. The inner and outer catch use the same tag, so the log does not
                    // show which level failed.
                    errorReporter.logError(application.getIpAddress2(), e.toString(), "GetMatchData -> HomeFragmentNew ", Constant.homeApiUrl);
                    contentLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                errorReporter.logError(application.getIpAddress2(), e.toString(), "GetMatchData -> HomeFragmentNew ", Constant.homeApiUrl);
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards to loadMatches on the given fragment, so a caller reruns the full connectivity
     * check and fetch. The fragment's views must already exist, because loadMatches uses them
     * immediately.
     */
    public static void refresh(HomeFragment fragment){
        fragment.loadMatches();
    }
}
