/*
 * Loads a series' points table over the network and draws it as rows in a TableLayout, switching
 * to a no-internet or no-data layout when it can't. onCreateView binds the views and calls
 * fetchPointsTable, which either shows the no-internet layout or starts a PointsTableTask on the
 * points-table URL plus the series id from the arguments. The task reads the body off the UI
 * thread. onPostExecute parses it into one PointsTable with a group per key of the response's
 * group object, and adds a header row plus one row per team for each group. onDestroy cancels a
 * task still running.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.PointsTable;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointsTableFragment extends Fragment {

    /**
     * onPostExecute appends rows here, each group's header row followed by its team rows.
     */
    public TableLayout tableLayout;
    public LinearLayout noInternetLayout, noDataLayout, mainLayout;
    public Button retryButton;
    public ProgressBar progressBar;
    public TextView noDataText;
    public View rootView;
    /**
     * Read from the "id" argument, appended to the points-table URL and passed in error reports.
     */
    public String seriesId;
    /**
     * The latest task, held so onDestroy can cancel it; each fetch replaces it.
     */
    public PointsTableTask loadTask = null;
    /**
     * doInBackground sets this to a new empty list on each run and onPostExecute gives it one
     * entry; AsyncTask makes the background write visible on the UI thread.
     */
    public ArrayList<PointsTable> pointsTables;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    public MyApplication app;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments seriesId stays null, and the string concatenation in fetchPointsTable
        // then appends the text null.
        if (getArguments() != null) {
            seriesId = getArguments().getString("id");
        }


    }

    @Override
    public void onDestroy() {
        // marks the lifecycle callback as handled
        super.onDestroy();
        // cancel(true) interrupts the background read if it is running, and a cancelled task gets
        // onCancelled instead of onPostExecute, so nothing is drawn into the views of a destroyed
        // fragment.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; data comes
     * in through the arguments bundle read in onCreate.
     */
    public PointsTableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_points_table, container, false);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tableLayout = (TableLayout) rootView.findViewById(R.id.tabInfo);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        noDataText.setText(getResources().getString(R.string.no_points_table));
        // Must come after every findViewById above, because fetchPointsTable and the task
        // callbacks use those fields.
        fetchPointsTable();

        // The listener is given this fragment; the static retry below reruns fetchPointsTable for
        // the fragment passed to it.
        retryButton.setOnClickListener(new PointsTableRetryListener(this));
        return rootView;
    }

    public static void retry(PointsTableFragment fragment) {
        fragment.fetchPointsTable();
    }

    /**
     * Resets the layouts to the main one first, so a second call after no internet or no data
     * starts from the same state. When connected, the progress bar shows and a new task fetches
     * pointsTableUrl followed by seriesId. Otherwise the main layout hides and the no-internet
     * layout with its retry button shows.
     */
    public final void fetchPointsTable() {
        mainLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            String url = Constant.pointsTableUrl + seriesId;
            loadTask = new PointsTableTask();
            loadTask.execute(url);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public class PointsTableTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {


            // A new list per run, so a retry starts empty; onPostExecute fills it.
            pointsTables = new ArrayList<PointsTable>();
            StringBuilder stringBuilder = new StringBuilder();
            String fileUrl = params[0];
            // A failed request or read returns null, which onPostExecute shows as the
            // no-internet layout with its retry button.
            try {
                UrlFetcher.fetch(fileUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            try {
                // A failed read is only printed: lines appended before it are still returned, so a
                // partial body goes on to parsing and an empty one ends in the no-data layout.
                for (String line : UrlFetcher.lines()) {
                    stringBuilder.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after both attempts, even when the read threw an IOException.
            UrlFetcher.clear();

            String result = stringBuilder.toString();

            return result;
        }

        @Override
        public void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);
            // null comes only from a failed fetch in doInBackground, so it is shown as no
            // connection rather than no data.
            if (result == null) {
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {

                // An empty body or the literal [] skips parsing and takes the else branch below,
                // showing the no-data layout.
                if (result.length() > 0 && !result.equals("[]")) {

                    // A body that is not a JSON object throws here and reaches the outer catch,
                    // which shows the no-data layout.
                    JSONObject response = new JSONObject(result);

                    try {
                        PointsTable pointsTable = new PointsTable();
                        // Both values are discarded; the calls only make a response lacking
                        // seriesId or seriesName throw into the inner catch.
                        response.getString("seriesId");
                        response.getString("seriesName");

                        ArrayList<PointsTable.Group> divisionList = new ArrayList<PointsTable.Group>();
                        JSONObject groupObject = null;
                        List<String> listKeys = null;
                        //not all have divisions
                        if (response.has("group")) {
                            groupObject = response.getJSONObject("group");

                            //has grouped teams
                            Iterator<String> it = groupObject.keys();

                            // Keys are copied into a list so the drawing loop below can label
                            // group i with key i, in the order keys() returned them.
                            listKeys = new ArrayList<String>();
                            while (it.hasNext()) {
                                try {
                                    listKeys.add(it.next());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each key becomes its own group with its own teams, in key order.
                            for (int groupIndex = 0; groupIndex < listKeys.size(); groupIndex++) {

                                // getJSONArray throws when a key's value is not an array, which
                                // sends the whole response to the inner catch.
                                JSONArray teamArray = groupObject.getJSONArray(listKeys.get(groupIndex));

                                // pointsTable.group is reassigned for each key and after the loop
                                // refers to the last group; the full set is kept in divisionList.
                                pointsTable.group = pointsTable.new Group();
                                ArrayList<PointsTable.Team> divisionTeams = new ArrayList<PointsTable.Team>();

                                // A key whose team array is empty gets a header but no team rows.
                                if (teamArray.length() > 0) {

                                    for (int i1 = 0; i1 < teamArray.length(); i1++) {

                                        JSONObject teamObject = teamArray.getJSONObject(i1);

                                        PointsTable.Group divisionlist = pointsTable.group;

                                        // Each entry gets a new Team, filled field by field and
                                        // then added to divisionTeams, so the list keeps every
                                        // team while group.team moves on to the next one.
                                        divisionlist.team = pointsTable.new Team();

                                        String message = "onPostExecute: point table  " + teamObject.getString("teamName");

                                        // Each getString throws on a missing key, so one
                                        // incomplete team sends the response to the inner catch
                                        // before any row has been drawn, since drawing starts only
                                        // after parsing.
                                        pointsTable.group.team.teamName = teamObject.getString("teamName");
                                        pointsTable.group.team.setTeamId(teamObject.getString("teamId"));
                                        pointsTable.group.team.played = teamObject.getString("played");

                                        pointsTable.group.team.won = teamObject.getString("won");
                                        pointsTable.group.team.lost = teamObject.getString("lost");
                                        pointsTable.group.team.setTie(teamObject.getString("tie"));

                                        pointsTable.group.team.noResults = teamObject.getString("noresults");

                                        pointsTable.group.team.points = teamObject.getString("pointsscored");

                                        pointsTable.group.team.runRate = teamObject.getString("runrate");
                                        pointsTable.group.team.setDraw(teamObject.getString("draw"));

                                        pointsTable.group.team.setQuotient(teamObject.getString("quotient"));

                                        pointsTable.group.team.setForValue(teamObject.getString("forValue"));
                                        pointsTable.group.team.setAgainstValue(teamObject.getString("againstValue"));

                                        divisionTeams.add(pointsTable.group.team);

                                    }

                                }

                                pointsTable.group.teams = divisionTeams;

                                // divisionList holds one group per key.
                                divisionList.add(pointsTable.group);
                            }

                            pointsTable.groups = divisionList;

                        }

                        pointsTables.add(pointsTable);


                        // A response without "group" has no groups, so it shows the no-data layout.
                        if (pointsTable.groups != null) {
                            // pointsTables holds the single table added above, so this outer loop
                            // runs once. Example: {"group":{"A":[t1,t2],"B":[t3]}} gives groups A
                            // and B, drawn as header A, rows t1 and t2, then header B and row t3.
                            for (int j = 0; j < pointsTables.size(); j++) {

                                for (int i = 0; i < pointsTables.get(j).groups.size(); i++) {
                                    View view = LayoutInflater.from(getActivity())
                                            .inflate(R.layout.list_item_point_table, null);

                                    // Header rows reuse the team-row layout and differ only by
                                    // this background color and the fixed column captions below.
                                    view.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));

                                    TextView tvGroup = (TextView) view.findViewById(R.id.tvHeader);
                                    // Groups follow the keys' order, so group i is labelled with
                                    // key i.
                                    tvGroup.setText(listKeys.get(i));
                                    TextView tvP = (TextView) view.findViewById(R.id.tvP);
                                    tvP.setText("P");
                                    TextView tvW = (TextView) view.findViewById(R.id.tvW);
                                    tvW.setText("W");
                                    TextView tvL = (TextView) view.findViewById(R.id.tvL);
                                    tvL.setText("L");
                                    TextView tvNR = (TextView) view.findViewById(R.id.tvNR);
                                    tvNR.setText("NR");
                                    TextView tvPts = (TextView) view.findViewById(R.id.tvPts);
                                    tvPts.setText("Pts");
                                    TextView tvNrr = (TextView) view.findViewById(R.id.tvNrr);
                                    tvNrr.setText("NRR");
                                    // Added before that group's teams so each header sits above
                                    // its own rows.
                                    tableLayout.addView(view);

                                    for (int k = 0; k < pointsTables.get(j).groups.get(i).teams.size(); k++) {

                                        View view2 = LayoutInflater.from(getActivity())
                                                .inflate(R.layout.list_item_point_table, null);

                                        TextView tvHeader = (TextView) view2.findViewById(R.id.tvHeader);
                                        // Team values are placed as the strings received, with no
                                        // number parsing or formatting.
                                        tvHeader.setText(pointsTables.get(j).groups.get(i).teams.get(k).teamName);
                                        TextView tvZeroP = (TextView) view2.findViewById(R.id.tvP);
                                        tvZeroP.setText(pointsTables.get(j).groups.get(i).teams.get(k).played);
                                        TextView tvZeroW = (TextView) view2.findViewById(R.id.tvW);
                                        tvZeroW.setText(pointsTables.get(j).groups.get(i).teams.get(k).won);
                                        TextView tvZeroL = (TextView) view2.findViewById(R.id.tvL);
                                        tvZeroL.setText(pointsTables.get(j).groups.get(i).teams.get(k).lost);
                                        TextView tvZeroNR = (TextView) view2.findViewById(R.id.tvNR);
                                        tvZeroNR.setText(pointsTables.get(j).groups.get(i).teams.get(k).noResults);
                                        TextView tvZeroPts = (TextView) view2.findViewById(R.id.tvPts);
                                        tvZeroPts.setText(pointsTables.get(j).groups.get(i).teams.get(k).points);
                                        TextView tvZeroNrr = (TextView) view2.findViewById(R.id.tvNrr);
                                        tvZeroNrr.setText(pointsTables.get(j).groups.get(i).teams.get(k).runRate);

                                        view2.setId(j);
                                        tableLayout.addView(view2);


                                    }

                                }

                            }
                        } else {

                            mainLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }


                    } catch (Exception ex) {

                        // Covers missing fields. The error is logged and the no-data layout is
                        // shown.
                        errorLogger.logError(app.getIpAddress2(), ex.toString(), "GetMatchData -> PointTableFragment", Constant.pointsTableUrl + seriesId);
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);

                    }

                } else {
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Reached for a body that does not parse as a JSON object; the error is logged
                // and the no-data layout is shown.
                errorLogger.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> PointTableFragment", Constant.pointsTableUrl + seriesId);
                // Both catch blocks log with the same tag and URL, so a report tells a malformed
                // body from a missing field only by the exception text.
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
