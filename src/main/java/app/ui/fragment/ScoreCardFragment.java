/*
 * Downloads one match's scorecard JSON and shows it as a list of innings. The fragment builds a
 * URL from its "datapath" argument and checks connectivity. It then runs ScoreCardTask, whose
 * doInBackground collects the reply text through static UrlFetcher calls. onPostExecute parses
 * that text on the UI thread into Innings objects for the keys "1" and "2", turning player ids
 * into names through the "players" array, and hands the list to a ScoreCardAdapter on the
 * RecyclerView. Content, no-network (with a retry that reruns loadScoreCard) and no-data layouts
 * share the screen, and the fragment and task share the innings, matchType and loadTask fields.
 */
package app.ui.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.UrlFetcher;

import app.scorecard.ui.ScoreCardAdapter;
import app.live.score.model.Innings;
import app.model.PlayerInfo;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All fields are public and most are filled in onCreateView; loadScoreCard and the task read them,
 * so neither may run before the view has been created.
 */
public class ScoreCardFragment extends PlaceholderFragment {

    public RecyclerView matchList;
    public LinearLayoutManager layoutManager;
    public ScoreCardAdapter adapter;

    public ProgressBar progressBar;
    public NetworkChecker networkChecker;
    public LinearLayout contentLayout;
    public LinearLayout noNetworkLayout;
    public RelativeLayout emptyLayout;
    /**
     * Holds the task started most recently; each connected loadScoreCard call replaces it, and
     * onDestroy cancels only the task held here.
     */
    public ScoreCardTask loadTask=null;
    /**
     * Read from the "seriesid" argument and passed unchanged to every adapter this fragment
     * builds.
     */
    public String seriesId;
    /**
     * Starts empty and is set only when the header has a "type" key, so a later reply without one
     * keeps the value from an earlier load.
     */
    public String matchType="";
    /**
     * Read from the "datapath" argument and joined to the base URL with no separator added, so any
     * slash must already be in one of the two parts.
     */
    public String dataPath;
    /**
     * Rebuilt on every load and also passed to the error log, so a logged failure names the URL
     * that produced it.
     */
    public String scorecardUrl;
    /**
     * Replaced with a new list at the start of each doInBackground and filled in onPostExecute;
     * the adapter is given this same list object.
     */
    public ArrayList<Innings> innings;
    public Button retryButton;
    public LinearLayout noDataLayout;

    public TextView noDataText;
    public TextView statusText;
    public TextView headerText;

    public View root;
    public MyApplication app;
    public ErrorReporter errorReport;

    public ScoreCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are read once, before onCreateView starts the first load; without arguments
        // they stay null.
        if(getArguments() != null) {
            seriesId = getArguments().getString("seriesid");
            dataPath = getArguments().getString("datapath");
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // cancel(true) may interrupt the running fetch, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so no view of this fragment is touched after destruction. A
        // task that has already finished is left alone.
        if(loadTask!=null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_score_card, container, false);

        // The cast is needed because the error logging in onPostExecute reads getIpAddress2 from
        // the application object.
        app=(MyApplication)getActivity().getApplication();
        errorReport= new ErrorReporter(getActivity());

        progressBar =(ProgressBar)root.findViewById(R.id.progressBar);
        retryButton = (Button)root.findViewById(R.id.btn_retry_internet);
        contentLayout =(LinearLayout)root.findViewById(R.id.lout_main);
        noDataLayout =(LinearLayout)root.findViewById(R.id.ll_no_data);
        noNetworkLayout =(LinearLayout)root.findViewById(R.id.ll_no_internet);
        noDataText =(TextView)root.findViewById(R.id.tv_no_data);
        statusText =(TextView)root.findViewById(R.id.tvStatus);
        // The checker and layout manager must exist before loadScoreCard below, which reads
        // networkChecker and whose task later sets an adapter on matchList.
        networkChecker = new NetworkChecker(getActivity());
        matchList = (RecyclerView)root.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        matchList.setLayoutManager(layoutManager);

        // The no-data layout gets its scorecard message here, before any load can reveal it.
        noDataText.setText(getResources().getString(R.string.no_score_card));

        // The first load starts only after every view it touches has been bound above.
        loadScoreCard();

        // Retry reruns the whole load, connectivity check included, so a second failure shows the
        // no-network view again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { loadScoreCard(); }
        });

        return root;

    }

    /**
     * Resets the screen to the content view. It then either starts a new ScoreCardTask or, with no
     * connection, switches straight to the no-network view without any request. A call made while
     * a task is still running starts another task and points loadTask at the newer one.
     */
    public final void loadScoreCard() {

        // Hiding both fallback views first lets a retry recover from either kind of earlier
        // failure.
        contentLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // Example: a dataPath of "abc/" gives the base URL followed by "abc/scorecard.json".
        scorecardUrl= Constant.commentaryFallbackUrl + dataPath + "scorecard.json";

        if(networkChecker.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            loadTask =new ScoreCardTask();
            loadTask.execute(scorecardUrl);
        }else {
            contentLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * As an inner class the task reads and writes the fragment's fields directly; AsyncTask runs
     * doInBackground off the main thread and onPreExecute and onPostExecute on the UI thread.
     */
    public class ScoreCardTask extends AsyncTask<String, Void, String>{

        /**
         * Repeats what loadScoreCard already did, on the UI thread just before the background work
         * starts.
         */
        public void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
        }

        public String doInBackground(String... params) {

            // A fresh list is created before the request, so a task started by retry never appends
            // to the result of an earlier one.
            innings = new ArrayList<>();
            StringBuilder jsondata = new StringBuilder();

            // A failed request returns null, which onPostExecute shows as the no-internet layout
            // with its retry button. A failed read returns the text gathered so far.
            try {
                // fetch, lines and clear are static calls on UrlFetcher and are made in that
                // order; no instance is held here.
                UrlFetcher.fetch(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                String[] lines;
                // Lines are appended with no separator, so the lines {"a": and 1} become {"a":1}.
                for (String str: lines =UrlFetcher.lines())
                    jsondata.append(str);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whether or not reading the lines succeeded, because that exception is caught
            // just above.
            UrlFetcher.clear();

            // An empty string reaches onPostExecute as a non-null result and ends in the no-data
            // view, not the retry view.
            return jsondata.toString();
        }

        /**
         * A failed request shows the retry view. Any parsing error in either try block shows the
         * no-data layout and is logged with the same tag and URL instead of being rethrown. The
         * progress bar is hidden first, so it never stays on screen after a failure.
         */
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result == null) {
                contentLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                return;
            }
            try
            {
                // The constructor throws on text that is not a JSON object; the outer catch logs
                // that case. An empty reply is parsed as "{}" so it reaches the no-data check.
                JSONObject object = new JSONObject(result.length() <= 0 ? "{}" : result);
                try
                {

                    // Only the exact texts "" and "{}" take this branch. For "{ }", or an object
                    // lacking "players", getJSONArray throws below and the inner catch shows the
                    // same no-data view.
                    if (result.equalsIgnoreCase("{}") || result.length() <= 0) {

                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {

                        // The header is optional, but once it is present its "status" is required:
                        // getString throws when the key is missing, and the parse ends in the
                        // catch. "type" is read only when present.
                        if (object.has("header")) {

                            JSONObject headerObj = object.getJSONObject("header");
                            statusText.setText(headerObj.getString("status"));
                            if(headerObj.length() > 0 && headerObj.has("type")) {
                                matchType = headerObj.getString("type");
                            }
                        }

                        // Builds the source for every id-to-name lookup below; each player entry
                        // needs name, fName, id and role, and a missing key aborts the whole
                        // parse.
                        ArrayList<PlayerInfo> players = new ArrayList();
                        JSONArray playersarray = object.getJSONArray("players");
                        for (int i = 0; i < playersarray.length(); i++) {
                            JSONObject playerObj = playersarray.getJSONObject(i);
                            PlayerInfo player = new PlayerInfo();
                            player.setName(playerObj.getString("name"));
                            player.setFirstName(playerObj.getString("fName"));
                            player.setId(playerObj.getString("id"));
                            player.setRole(playerObj.getString("role"));
                            players.add(player);
                        }

                        // A reply without "Innings", or with an empty one, shows the no-data view.
                        // A non-empty one holding neither "1" nor "2" still gets an adapter, over
                        // an empty list.
                        if(object.has("Innings")){
                        JSONObject inningObj = object.getJSONObject("Innings");

                        if(inningObj !=null && inningObj.length()>0) {
                            Innings currentInnings = new Innings();
                            // These lists belong to the first side only; the second side builds
                            // its own below.
                            ArrayList<Innings.Batsman> batsmen = new ArrayList();
                            ArrayList<Innings.TeamInnings> team_innings_array = new ArrayList();
                            ArrayList<Innings.Bowler> bowlers = new ArrayList();
                            ArrayList<Innings.FallOfWicket> fall_of_wickets = new ArrayList();
                            ArrayList<Innings.PowerPlay> power_plays = new ArrayList();

                            // Only the keys "1" and "2" are read, each as one batting side; any
                            // other key inside Innings is ignored.
                            if (inningObj.has("1")) {
                                JSONObject time = inningObj.getJSONObject("1");
                                currentInnings.setBattingTeam(time.getString("battingteam"));
                                currentInnings.setBattingTeamId(time.getString("battingteamid"));
                                // Example: runs "152", wickets "6" and overs "20.0" give "152-6
                                // (20.0)"; the parts are joined as text with no numeric check.
                                currentInnings.setScore(time.getString("runs") + "-" + time.getString("wickets") + " (" + time.getString("overs") + ")");

                                JSONObject extras = time.getJSONObject("extras");
                                // All six extras keys are required; if one is missing, getString
                                // throws and the reply ends in the no-data view.
                                currentInnings.setExtras(new Innings.Extras(extras.getString("total"), extras.getString("byes"), extras.getString("legByes"), extras.getString("wideBalls"), extras.getString("noBalls"), extras.getString("penalty")));

                                // Called before the first use of teamInnings below, and every
                                // later step for this side works through that field.
                                currentInnings.startTeamInnings();

                                JSONArray batsmenArray = time.getJSONArray("batsmen");
                                for (int i = 0; i < batsmenArray.length(); i++) {
                                    JSONObject batsmenobj = batsmenArray.getJSONObject(i);

                                    // startBatsman is called before currentBatsman is filled, and
                                    // that currentBatsman reference is what goes into the list.
                                    currentInnings.teamInnings.startBatsman();
                                    currentInnings.teamInnings.currentBatsman.setId(batsmenobj.getString("batsmanId"));

                                    // A linear, case-insensitive search over players: the first
                                    // matching id sets the name, and with no match setName is
                                    // never called for this batsman.
                                    for (int j = 0; j < players.size(); j++) {
                                        if (players.get(j).getId().equalsIgnoreCase(batsmenobj.getString("batsmanId"))) {
                                            currentInnings.teamInnings.currentBatsman.setName(players.get(j).getName());
                                            break;
                                        }
                                    }
                                    currentInnings.teamInnings.currentBatsman.setRuns(batsmenobj.getString("run"));
                                    currentInnings.teamInnings.currentBatsman.setBalls(batsmenobj.getString("ball"));
                                    currentInnings.teamInnings.currentBatsman.setFours(batsmenobj.getString("four"));
                                    currentInnings.teamInnings.currentBatsman.setSixes(batsmenobj.getString("six"));
                                    currentInnings.teamInnings.currentBatsman.setStrikeRate(batsmenobj.getString("sr"));
                                    currentInnings.teamInnings.currentBatsman.setOutDescription(batsmenobj.getString("outdescription"));
                                    // A batsman whose outdescription is "" has been filled but is
                                    // not added, so that entry never appears in this side's
                                    // batting list.
                                    if (!batsmenobj.getString("outdescription").equals(""))
                                        batsmen.add(currentInnings.teamInnings.currentBatsman);
                                }

                                currentInnings.teamInnings.setBatsmen(batsmen);

                                JSONArray bowlersArray = time.getJSONArray("bowlers");
                                for (int i = 0; i < bowlersArray.length(); i++) {
                                    // Every bowler entry is kept, unlike batsmen, and its name
                                    // comes from the same players lookup.
                                    currentInnings.teamInnings.startBowler();

                                    JSONObject bowlerobj = bowlersArray.getJSONObject(i);
                                    currentInnings.teamInnings.currentBowler.setBowlerId(bowlerobj.getString("bowlerId"));

                                    for (int j = 0; j < players.size(); j++) {
                                        if (players.get(j).getId().equalsIgnoreCase(bowlerobj.getString("bowlerId"))) {
                                            currentInnings.teamInnings.currentBowler.setName(players.get(j).getName());
                                            break;
                                        }
                                    }
                                    currentInnings.teamInnings.currentBowler.setOvers(bowlerobj.getString("over"));
                                    currentInnings.teamInnings.currentBowler.setMaidens(bowlerobj.getString("maiden"));
                                    currentInnings.teamInnings.currentBowler.setRuns(bowlerobj.getString("run"));
                                    currentInnings.teamInnings.currentBowler.setWickets(bowlerobj.getString("wicket"));
                                    currentInnings.teamInnings.currentBowler.setStrikeRate(bowlerobj.getString("sr"));
                                    bowlers.add(currentInnings.teamInnings.currentBowler);
                                }
                                currentInnings.teamInnings.setBowlers(bowlers);


                                // Fall of wickets is optional: without "fow", the side still gets
                                // the empty list created above.
                                if (time.has("fow")) {
                                    JSONArray folArray = time.getJSONArray("fow");
                                    for (int i = 0; i < folArray.length(); i++) {
                                        currentInnings.teamInnings.startFallOfWicket();
                                        JSONObject folobj = folArray.getJSONObject(i);
                                        currentInnings.teamInnings.currentFallOfWicket.setOutBatsmanId(folobj.getString("outBatsmanId"));

                                        for (int j = 0; j < players.size(); j++) {
                                            if (players.get(j).getId().equalsIgnoreCase(folobj.getString("outBatsmanId"))) {
                                                currentInnings.teamInnings.currentFallOfWicket.setOutBatsmanName(players.get(j).getName());
                                                break;
                                            }
                                        }
                                        currentInnings.teamInnings.currentFallOfWicket.setWicketNumber(folobj.getString("wicketnbr"));
                                        currentInnings.teamInnings.currentFallOfWicket.setOverNumber(folobj.getString("overnbr"));
                                        currentInnings.teamInnings.currentFallOfWicket.setRuns(folobj.getString("run"));
                                        fall_of_wickets.add(currentInnings.teamInnings.currentFallOfWicket);
                                    }
                                }
                                currentInnings.teamInnings.setFallOfWickets(fall_of_wickets);

                                // Unlike "fow", "powerPlays" has no has() check, so a side without
                                // it fails the whole parse into the no-data view.
                                JSONArray powerPlaysArray = time.getJSONArray("powerPlays");
                                for (int i = 0; i < powerPlaysArray.length(); i++) {
                                    currentInnings.teamInnings.startPowerPlay();
                                    JSONObject powerplayobj = powerPlaysArray.getJSONObject(i);
                                    currentInnings.teamInnings.currentPowerPlay.setRuns(powerplayobj.getString("Runs"));
                                    currentInnings.teamInnings.currentPowerPlay.setOverFrom(powerplayobj.getString("OverFrom"));
                                    currentInnings.teamInnings.currentPowerPlay.setOverTo(powerplayobj.getString("OverTo"));
                                    currentInnings.teamInnings.currentPowerPlay.setType(powerplayobj.getString("type"));
                                    // Both runs and the runs label are taken from the same "Runs"
                                    // key.
                                    currentInnings.teamInnings.currentPowerPlay.setRunsLabel(powerplayobj.getString("Runs"));
                                    power_plays.add(currentInnings.teamInnings.currentPowerPlay);
                                }

                                currentInnings.teamInnings.setPowerPlays(power_plays);
                                // The side's single TeamInnings is wrapped in a one-element list
                                // before being set, and the Innings is then appended to the shared
                                // innings list.
                                team_innings_array.add(currentInnings.teamInnings);
                                currentInnings.setTeamInnings(team_innings_array);
                                innings.add(currentInnings);
                            }

                            // The second side repeats the first side's parsing with its own lists
                            // and is appended after it, so the adapter sees the sides in the order
                            // "1", "2"; a change to the JSON keys must be made in both blocks.
                            if (inningObj.has("2")) {
                                JSONObject second_team = inningObj.getJSONObject("2");
                                Innings secondInnings = new Innings();
                                secondInnings.setBattingTeam(second_team.getString("battingteam"));
                                secondInnings.setBattingTeamId(second_team.getString("battingteamid"));
                                secondInnings.setScore(second_team.getString("runs") + "-" + second_team.getString("wickets") + " (" + second_team.getString("overs") + ")");
                                ArrayList secondBatsmen = new ArrayList();
                                ArrayList secondTeamInningsArray = new ArrayList();
                                secondInnings.startTeamInnings();

                                JSONObject extras = second_team.getJSONObject("extras");
                                secondInnings.setExtras(new Innings.Extras(extras.getString("total"), extras.getString("byes"), extras.getString("legByes"), extras.getString("wideBalls"), extras.getString("noBalls"), extras.getString("penalty")));

                                JSONArray batsmenArray = second_team.getJSONArray("batsmen");
                                for (int i = 0; i < batsmenArray.length(); i++) {
                                    JSONObject batsmenobj = batsmenArray.getJSONObject(i);

                                    secondInnings.teamInnings.startBatsman();
                                    secondInnings.teamInnings.currentBatsman.setId(batsmenobj.getString("batsmanId"));

                                    for (int j = 0; j < players.size(); j++) {
                                        if (players.get(j).getId().equalsIgnoreCase(batsmenobj.getString("batsmanId"))) {
                                            secondInnings.teamInnings.currentBatsman.setName(players.get(j).getName());
                                            break;
                                        }
                                    }
                                    secondInnings.teamInnings.currentBatsman.setRuns(batsmenobj.getString("run"));
                                    secondInnings.teamInnings.currentBatsman.setBalls(batsmenobj.getString("ball"));
                                    secondInnings.teamInnings.currentBatsman.setFours(batsmenobj.getString("four"));
                                    secondInnings.teamInnings.currentBatsman.setSixes(batsmenobj.getString("six"));
                                    secondInnings.teamInnings.currentBatsman.setStrikeRate(batsmenobj.getString("sr"));
                                    secondInnings.teamInnings.currentBatsman.setOutDescription(batsmenobj.getString("outdescription"));
                                    if (!batsmenobj.getString("outdescription").equals(""))
                                        secondBatsmen.add(secondInnings.teamInnings.currentBatsman);
                                }

                                secondInnings.teamInnings.setBatsmen(secondBatsmen);

                                ArrayList secondBowlers = new ArrayList();
                                JSONArray bowlersArray = second_team.getJSONArray("bowlers");
                                for (int i = 0; i < bowlersArray.length(); i++) {
                                    secondInnings.teamInnings.startBowler();
                                    JSONObject bowlerobj = bowlersArray.getJSONObject(i);
                                    secondInnings.teamInnings.currentBowler.setBowlerId(bowlerobj.getString("bowlerId"));

                                    for (int j = 0; j < players.size(); j++) {
                                        if (players.get(j).getId().equalsIgnoreCase(bowlerobj.getString("bowlerId"))) {
                                            secondInnings.teamInnings.currentBowler.setName(players.get(j).getName());
                                            break;
                                        }
                                    }
                                    secondInnings.teamInnings.currentBowler.setOvers(bowlerobj.getString("over"));
                                    secondInnings.teamInnings.currentBowler.setMaidens(bowlerobj.getString("maiden"));
                                    secondInnings.teamInnings.currentBowler.setRuns(bowlerobj.getString("run"));
                                    secondInnings.teamInnings.currentBowler.setWickets(bowlerobj.getString("wicket"));
                                    secondInnings.teamInnings.currentBowler.setStrikeRate(bowlerobj.getString("sr"));
                                    secondBowlers.add(secondInnings.teamInnings.currentBowler);
                                }
                                secondInnings.teamInnings.setBowlers(secondBowlers);

                                ArrayList secondFallOfWickets = new ArrayList();
                                if (second_team.has("fow")) {
                                    JSONArray folArray = second_team.getJSONArray("fow");
                                    for (int i = 0; i < folArray.length(); i++) {
                                        secondInnings.teamInnings.startFallOfWicket();
                                        JSONObject folobj = folArray.getJSONObject(i);
                                        secondInnings.teamInnings.currentFallOfWicket.setOutBatsmanId(folobj.getString("outBatsmanId"));

                                        for (int j = 0; j < players.size(); j++) {
                                            if (players.get(j).getId().equalsIgnoreCase(folobj.getString("outBatsmanId"))) {
                                                secondInnings.teamInnings.currentFallOfWicket.setOutBatsmanName(players.get(j).getName());
                                                break;
                                            }
                                        }
                                        secondInnings.teamInnings.currentFallOfWicket.setWicketNumber(folobj.getString("wicketnbr"));
                                        secondInnings.teamInnings.currentFallOfWicket.setOverNumber(folobj.getString("overnbr"));
                                        secondInnings.teamInnings.currentFallOfWicket.setRuns(folobj.getString("run"));
                                        secondFallOfWickets.add(secondInnings.teamInnings.currentFallOfWicket);
                                    }
                                }
                                secondInnings.teamInnings.setFallOfWickets(secondFallOfWickets);

                                ArrayList secondPowerPlays = new ArrayList();
                                JSONArray powerPlaysArray = second_team.getJSONArray("powerPlays");
                                for (int i = 0; i < powerPlaysArray.length(); i++) {
                                    secondInnings.teamInnings.startPowerPlay();
                                    JSONObject powerplayobj = powerPlaysArray.getJSONObject(i);
                                    secondInnings.teamInnings.currentPowerPlay.setRuns(powerplayobj.getString("Runs"));
                                    secondInnings.teamInnings.currentPowerPlay.setOverFrom(powerplayobj.getString("OverFrom"));
                                    secondInnings.teamInnings.currentPowerPlay.setOverTo(powerplayobj.getString("OverTo"));
                                    secondInnings.teamInnings.currentPowerPlay.setType(powerplayobj.getString("type"));
                                    secondInnings.teamInnings.currentPowerPlay.setRunsLabel(powerplayobj.getString("Runs"));
                                    secondPowerPlays.add(secondInnings.teamInnings.currentPowerPlay);
                                }

                                secondInnings.teamInnings.setPowerPlays(secondPowerPlays);
                                secondTeamInningsArray.add(secondInnings.teamInnings);
                                secondInnings.setTeamInnings(secondTeamInningsArray);
                                innings.add(secondInnings);
                            }

                            //Bind data to adapter
                            adapter = new ScoreCardAdapter(getActivity(),innings,seriesId,matchType);
                            // A new adapter is built on every successful parse, over the innings
                            // filled above, seriesId and the current matchType; setting it
                            // replaces any adapter from an earlier load.
                            matchList.setAdapter(adapter);
                        } else {
                            contentLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                    }
                }
                catch (Exception ex){
                    // Any missing key or other exception raised while parsing ends here. Views set
                    // before the failure, such as statusText, keep their new values.
                    contentLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    // ex.toString() gives the exception's class name followed by its message.
                    errorReport.logError(app.getIpAddress2(),ex.toString(),"GetMatchData -> "+ "ScoreCardFragment",scorecardUrl);
                }
            }
            catch(Exception ex2){
                // Reached mainly when the JSONObject constructor rejects the text, for example
                // text that begins with "<" instead of "{".
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                errorReport.logError(app.getIpAddress2(),ex2.toString(),"GetMatchData -> "+ "ScoreCardFragment",scorecardUrl);
            }

        }
    }

}
