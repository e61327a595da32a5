/*
 * Shows one match's details: team names that open a squad screen, a table of series, date, time,
 * toss, venue and officials, and a second table of ground facts. onCreate reads the data path from
 * the arguments, and onCreateView binds the views and calls loadMatchInfo. loadMatchInfo either
 * shows the no-internet panel or runs a MatchInfoTask, which fetches the JSON text off the UI
 * thread; its onPostExecute then fills the fields, the three lists and both tables. The team click
 * listeners read those fields and lists at click time, the retry button calls loadMatchInfo again,
 * and onDestroy cancels a task still running.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.PlayingGxiActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.google.android.gms.ads.AdView;

import app.net.UrlFetcher;

import com.google.android.gms.ads.AdRequest;

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.PlayerInfo;
import app.strings.MessageBuilder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMatchInfoFragment extends PlaceholderFragment {

    /**
     * One PlayerInfo per entry of the response's "players" array, in response order; sent to the
     * squad screen under the key "player".
     */
    public ArrayList<PlayerInfo> aList=new ArrayList<PlayerInfo>();
    public MyApplication app;
    public View rootView;

    public TableLayout infoTable,venueTable;
    public TextView team1, team2;
    public LinearLayout main, noData, noInternet;
    public Context context;
    public ProgressBar progressBar;
    public Button retry;
    public RelativeLayout firstTeamLayout,secondTeamLayout;
    public TextView statusView;
    public RelativeLayout placeholderLayout;
    /**
     * matchId, seriesId and the team ids and names are assigned only in onPostExecute, so a team
     * tap before any load has finished puts nulls into the Intent.
     */
    public String matchId,seriesId,team1Id,team2Id,team1Name,team2Name,dataPath;
    /**
     * arrayList1 and arrayList2 hold the "squad" strings of team1 and team2 in response order;
     * both are cleared at the start of each successful parse.
     */
    public ArrayList<String> arrayList1=new ArrayList<String>() ;
    public ArrayList<String> arrayList2=new ArrayList<String>() ;
    public NetworkChecker connectionChecker;
    public ErrorReporter errorReporter;
    public AdView adView;
    public MatchInfoTask loadTask = null;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; per-instance
     * input travels in the arguments Bundle that onCreate reads.
     */
    public LiveMatchInfoFragment(){
        String [] month={"Jan","Feb","March", "April", "May", "June", "July",
                "Aug", "Sept", "Oct", "Nov", "Dec"};
        String [] days={"Sun","Mon","Tues","Wed","Thur","Fri","Sat"};
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // dataPath comes only from the "datapath" argument. Without arguments, dataPath stays null.
        if(getArguments()!=null){
            dataPath = getArguments().getString("datapath");
        }
    }

    /**
     * Cancels a load that is still running when onDestroy() runs. A cancelled AsyncTask skips
     * onPostExecute, so a late response never writes into these views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        // attachToRoot is false: the container only supplies layout parameters, and the framework
        // attaches the returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_live_match_info, viewgroup, false);
        // app is used only to supply getIpAddress2() to the error reports in onPostExecute.
        app = (MyApplication)getActivity().getApplication();
        context =getActivity();
        errorReporter = new ErrorReporter(context);
        connectionChecker = new NetworkChecker(getActivity());
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);
        team1 = (TextView)rootView.findViewById(R.id.tvTeam1);
        team2 = (TextView)rootView.findViewById(R.id.tvTeam2);
        retry = (Button)rootView.findViewById(R.id.btn_retry_internet);
        main = (LinearLayout)rootView.findViewById(R.id.lout_main);
        noData = (LinearLayout)rootView.findViewById(R.id.ll_no_data);
        noInternet = (LinearLayout)rootView.findViewById(R.id.ll_no_internet);
        infoTable = (TableLayout)rootView.findViewById(R.id.tabInfo);
        venueTable = (TableLayout)rootView.findViewById(R.id.tabVenue);
        firstTeamLayout = (RelativeLayout)rootView.findViewById(R.id.lout_first_team);
        secondTeamLayout = (RelativeLayout)rootView.findViewById(R.id.lout_second_team);

        // The listeners are inner classes, so on each click they read whatever the most recent
        // load stored in the fields and lists.
        firstTeamLayout.setOnClickListener(new FirstTeamClickListener());
        secondTeamLayout.setOnClickListener(new SecondTeamClickListener());

        // Must follow the findViewById calls above, because loadMatchInfo and the task's callbacks
        // use main, noData, noInternet, progressBar and infoTable.
        loadMatchInfo();
        // Retry runs the same path as the first load, including the visibility reset at its start.
        retry.setOnClickListener(new TargetClickListener(this));
        adView = (AdView)rootView.findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Banner Ads
        adView.loadAd(adRequest);
        return rootView;
    }

    /**
     * Starts each load with main shown and both message panels hidden, so a retry after a failure
     * clears the old message before the outcome is known.
     */
    public final void loadMatchInfo() {
        main.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        if(connectionChecker.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            infoTable = (TableLayout)rootView.findViewById(R.id.tabInfo);
            // Removes rows from a previous load so a retry does not stack a second set of info
            // rows under the first.
            infoTable.removeAllViews();
            // MessageBuilder.appendTwo receives commentaryUrl, dataPath and "commentary.json"; the
            // error reports below rebuild the URL by concatenating the same three parts.
            String complete_url= MessageBuilder.appendTwo(new StringBuilder().append(Constant.commentaryUrl), dataPath, "commentary.json");
            // An AsyncTask runs only once, so every load needs a new instance. loadTask keeps the
            // latest one so onDestroy() can cancel it.
            loadTask = new MatchInfoTask();
            loadTask.execute(complete_url);
        }else{
            main.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the URL as its only parameter and returns the response text, or null when the request
     * fails; no progress values are published. doInBackground runs off the UI thread, while
     * onPreExecute and onPostExecute run on it, so only those two touch views.
     */
    public class MatchInfoTask extends AsyncTask<String, Object, String>{
        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {
            StringBuilder stringbuilder = new StringBuilder();
                try {
                    // UrlFetcher is used through static calls in the order fetch, lines, clear;
                    // lines() takes no argument, so it reads what fetch loaded.
                    UrlFetcher.fetch(strings[0]);
                    // A failure in fetch returns null, which onPostExecute shows as the
                    // no-internet panel. A failure in lines() is only printed and the text
                    // gathered so far is returned, so nothing read gives "" and the no-data panel.
                    try {
                        String[] str = UrlFetcher.lines();
                        // Lines are joined with no separator, e.g. {"a": and 1} become {"a":1}.
                        for (String data : str) {
                            stringbuilder.append(data);
                        }
                    }catch (IOException e) { e.printStackTrace();}
                }catch (IOException e) { e.printStackTrace(); return null;}
            UrlFetcher.clear();
            return stringbuilder.toString();
        }

        @Override
        public void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A failed request (null) offers the retry button.
            if (result == null) {
                main.setVisibility(View.GONE);
                noInternet.setVisibility(View.VISIBLE);
                return;
            }
            try{
                // An empty response goes to the no-data panel.
                if(result.length()>0){
                    // Parse the response as a JSON object
                    JSONObject jsonObject=new JSONObject(result);
                    try{
                        // An object with no keys, such as {}, goes to the no-data panel.
                        if (jsonObject.length() > 0) {
                            // A load into a recreated view fills the lists again from empty.
                            aList.clear();
                            arrayList1.clear();
                            arrayList2.clear();
                            // matchId, srsid and srs are required; getString throws when a key is
                            // missing, which jumps to the inner catch and shows the no-data panel.
                            matchId=jsonObject.getString("matchId");
                            // team1 and team2 are optional, but once present each needs name, id
                            // and squad.
                            if(jsonObject.has("team1")){
                                JSONObject jsonObject1=jsonObject.getJSONObject("team1");
                                team1.setText(jsonObject1.getString("name"));
                                team1Name=jsonObject1.getString("name");
                                team1Id=jsonObject1.getString("id");
                                JSONArray jsonArray=jsonObject1.getJSONArray("squad");

                                for(int j=0;j<jsonArray.length();j++){
                                    arrayList1.add( jsonArray.getString(j));
                                }
                            }
                            if(jsonObject.has("team2")){
                                JSONObject jsonObject2=jsonObject.getJSONObject("team2");
                                team2.setText(jsonObject2.getString("name"));
                                team2Name=jsonObject2.getString("name");
                                team2Id=jsonObject2.getString("id");
                                JSONArray jsonArray=jsonObject2.getJSONArray("squad");

                                for(int j=0;j<jsonArray.length();j++){
                                    arrayList2.add( jsonArray.getString(j));
                                }
                            }
                            if(jsonObject.has("players")){
                                JSONArray jsonArray3=jsonObject.getJSONArray("players");
                                // Every player needs fName, id, name and role. A missing key stops
                                // the parse at that player, keeping the players already added in
                                // aList.
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    JSONObject object = jsonArray3.getJSONObject(i);
                                    PlayerInfo playerInfo=new PlayerInfo();
                                    playerInfo.firstName=object.getString("fName");
                                    playerInfo.id=object.getString("id");
                                    playerInfo.name=object.getString("name");
                                    playerInfo.role=object.getString("role");
                                    aList.add(playerInfo);
                                }
                            }
                            // srsid is read only after the teams and players, so a missing srsid
                            // still leaves the lists filled for the team screens.
                            seriesId=jsonObject.getString("srsid");
                            // Each row is a fresh list_item_personal_info inflated with no parent:
                            // the label goes in tvHeader and the value in tvTeamName. The Series
                            // row always comes first in infoTable.
                            TableRow seriesRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                            TextView seriesHeader = (TextView) seriesRow.findViewById(R.id.tvHeader);
                            TextView seriesName = (TextView) seriesRow.findViewById(R.id.tvTeamName);
                            seriesHeader.setText("Series");
                            seriesName.setText(jsonObject.getString("srs"));
                            infoTable.addView(seriesRow);

                            // When "header" is present, four rows follow in this order: Date,
                            // Time, Toss, Venue.
                            if(jsonObject.has("header")){
                                JSONObject header=jsonObject.getJSONObject("header");
                                TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                h.setText("Date");
                                // start_time is read as text and "000" is appended, multiplying it
                                // by 1000 as a string, e.g. "1500000000" becomes "1500000000000".
                                // The Time row rebuilds the same text and passes it to
                                // UrlFetcher.formatDate with "hh:mm a" instead.
                                String timeD = String.format("%s000", header.getString("start_time"));
                                // The same millisecond text is formatted twice: "EEE, MMM dd"
                                // yields weekday, month and day for Date, and "hh:mm a" yields the
                                // clock time for Time.
                                t.setText(UrlFetcher.formatDate("EEE, MMM dd",timeD));
                                infoTable.addView(tableRow);

                                tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                h.setText("Time");
                                timeD = String.format("%s000", header.getString("start_time"));
                                t.setText(UrlFetcher.formatDate("hh:mm a",timeD));
                                infoTable.addView(tableRow);

                                tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                h.setText("Toss");
                                // The header's "status" text is shown under the Toss label.
                                t.setText(header.getString("status"));
                                infoTable.addView(tableRow);

                                tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                h.setText("Venue");
                                // The Venue row joins vcity and vcountry with a comma and a space.
                                t.setText(header.getString("vcity") + ", " + header.getString("vcountry"));
                                infoTable.addView(tableRow);
                            }

                            // The first umpire never gets a row of its own. With umpire1 A and
                            // umpire2 B the Umpires row reads "A, B"; with umpire1 missing or {}
                            // and umpire2 B it reads "B"; with umpire2 missing or {} no Umpires
                            // row is added, even when umpire1 is present.
                            if(jsonObject.has("official")){
                                JSONObject official=jsonObject.getJSONObject("official");
                                JSONObject umpire1=null;String umpire;
                                if(official.has("umpire1")){
                                    umpire1=official.getJSONObject("umpire1");
                                }
                                // A present but empty object ({}) counts the same as a missing
                                // one, for all four officials.
                                if(umpire1!=null && umpire1.length()!=0){
                                    umpire=umpire1.getString("umpirename");
                                }
                                else
                                    umpire=null;
                                JSONObject umpire2 = null;
                                if(official.has("umpire2")){
                                    umpire2=official.getJSONObject("umpire2");
                                }

                                JSONObject umpire3=null;
                                if(official.has("umpire3")){
                                    umpire3=official.getJSONObject("umpire3");
                                }
                                JSONObject referee=null;
                                if(official.has("referee")){
                                    referee=official.getJSONObject("referee");
                                }
                                if(umpire2!=null && umpire2.length()!=0){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("Umpires");
                                    if(umpire!=null)
                                        t.setText(umpire + ", " + umpire2.getString("umpirename"));
                                    else
                                        t.setText(umpire2.getString("umpirename"));
                                    infoTable.addView(tableRow);
                                }

                                // The third umpire and the referee each get their own row, added
                                // after Umpires; the referee's name is read from "refereename",
                                // not "umpirename".
                                if(umpire3!=null && umpire3.length()!=0){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView) tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView) tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("3rd Umpires");
                                    t.setText(umpire3.getString("umpirename"));
                                    infoTable.addView(tableRow);
                                }

                                if(referee!=null && referee.length()!=0){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView) tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView) tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("Referee");
                                    t.setText(referee.getString("refereename"));
                                    infoTable.addView(tableRow);
                                }
                            }

                            // Ground facts go into venueTable, not infoTable. Each of City,
                            // Capacity, Ends and "Hosts to" (from homeTeam) is added only when its
                            // key is present, in that order.
                            if(jsonObject.has("venueInfo")){
                                JSONObject venueInfo=jsonObject.getJSONObject("venueInfo");
                                if(venueInfo.has("city") && venueInfo.getString("city")!=null){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("City");
                                    t.setText(venueInfo.getString("city"));
                                    venueTable.addView(tableRow);
                                }
                                if(venueInfo.has("capacity") && venueInfo.getString("capacity")!=null){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("Capacity");
                                    t.setText(venueInfo.getString("capacity"));
                                    venueTable.addView(tableRow);
                                }
                                if(venueInfo.has("ends") && venueInfo.getString("ends")!=null){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("Ends");
                                    t.setText(venueInfo.getString("ends"));
                                    venueTable.addView(tableRow);
                                }
                                if(venueInfo.has("homeTeam") && venueInfo.getString("homeTeam")!=null){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);
                                    TextView h = (TextView)tableRow.findViewById(R.id.tvHeader);
                                    TextView t = (TextView)tableRow.findViewById(R.id.tvTeamName);
                                    h.setText("Hosts to");
                                    t.setText(venueInfo.getString("homeTeam"));
                                    venueTable.addView(tableRow);
                                }
                            }
                        }
                        else {
                            main.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e) {
                        // Logs the error with the device address, the exception text, a location
                        // tag and the request URL, then hides main. Rows added before the failure
                        // stay in infoTable but are not shown.
                        try{
                            errorReporter.logError(app.getIpAddress2(), e.toString(),"GetMatchData -> LiveMatchInfoFragment",Constant.commentaryUrl +dataPath+"commentary.json");
                            main.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e1){
                            // Logs a second report if the first report or the panel switch itself
                            // throws.
                            errorReporter.logError(app.getIpAddress2(), e1.toString(),"GetMatchData -> LiveMatchInfoFragment",Constant.commentaryUrl +dataPath+"commentary.json");
                        }
                    }
                }
                else {
                    main.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){
                // Reached only when the JSONObject constructor throws, because the inner try wraps
                // everything after it. No panel is switched here.
                errorReporter.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> LiveMatchInfoFragment", Constant.commentaryUrl + dataPath + "commentary.json");
            }

        }
    }

    /**
     * Opens PlayingGxiActivity for the first team: toolbarName is team1Name and pos is 0.
     * SecondTeamClickListener differs only in those two extras.
     */
    public class FirstTeamClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getActivity(), PlayingGxiActivity.class);
                    intent.putExtra("matchId", matchId);
                    intent.putExtra("team1Id",team1Id);
                    intent.putExtra("toolbarName",team1Name);
                    intent.putExtra("toolbarName1",team1Name);
                    intent.putExtra("toolbarName2",team2Name);
                    intent.putExtra("seriesId",seriesId);
                    intent.putExtra("team2Id",team2Id);
                    int progress=0;
                    intent.putExtra("pos", progress);
                    Bundle b = new Bundle();
                    // aList, arrayList1 and arrayList2 go in as Serializable, so PlayerInfo has to
                    // be Serializable for the Bundle to be marshalled when the activity starts.
                    b.putSerializable("player", aList);
                    intent.putExtra("array", b);
                    b.putSerializable("team1", arrayList1);
                    intent.putExtra("array1", b);
                    b.putSerializable("team2", arrayList2);
                    intent.putExtra("array2", b);
                    startActivity(intent);
        }
    }

    /**
     * The retry button's listener holds the fragment it was given and runs that fragment's
     * loadMatchInfo on each press.
     */
    private class TargetClickListener implements View.OnClickListener{
        private LiveMatchInfoFragment fragment;
        public TargetClickListener(LiveMatchInfoFragment fragment){
            this.fragment = fragment;
        }
        @Override
        public void onClick(View view) {
            fragment.loadMatchInfo();
        }
    }

    /**
     * Opens PlayingGxiActivity for the second team: toolbarName is team2Name and pos is 1. All
     * other extras match FirstTeamClickListener.
     */
    public class SecondTeamClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getActivity(), PlayingGxiActivity.class);
                    intent.putExtra("matchId", matchId);
                    intent.putExtra("team1Id",team1Id);
                    intent.putExtra("toolbarName",team2Name);
                    intent.putExtra("toolbarName1",team1Name);
                    intent.putExtra("toolbarName2",team2Name);
                    intent.putExtra("seriesId",seriesId);
                    intent.putExtra("team2Id",team2Id);
                    int progress=1;
                    intent.putExtra("pos", progress);
                    Bundle b = new Bundle();
                    b.putSerializable("player", aList);
                    intent.putExtra("array", b);
                    b.putSerializable("team1", arrayList1);
                    intent.putExtra("array1", b);
                    b.putSerializable("team2", arrayList2);
                    intent.putExtra("array2", b);
                    startActivity(intent);
        }


    }
}
