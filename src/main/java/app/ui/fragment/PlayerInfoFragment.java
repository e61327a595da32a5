/*
 * Fetches one player's detail JSON in the background and turns it into name, country and team
 * text, a table of personal details and a Test/ODI/T20 ranking grid. onCreateView looks up the
 * views, starts the photo load with Glide and calls loadPlayer. loadPlayer either shows the
 * no-internet panel or starts an InfoLoadTask. That task's doInBackground collects the response
 * text through UrlFetcher, and its onPostExecute parses it and builds the rows on the UI thread.
 * The inner task reads and writes the fragment's view fields directly, and onDestroy cancels a
 * task that has not finished.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Shows a player's profile and ranking tables, filled from the JSON at playerDetailUrl + playerId.
 * The photo is loaded separately from playerFaceUrl.
 */
public class PlayerInfoFragment extends Fragment {

    public ProgressBar progressBar;
    public TableLayout infoTable;
    public ImageView profileImage;
    public TextView nameText;
    public TextView countryText;
    public TextView teamsText;
    public TableLayout rankingTable;
    /**
     * Read from the "playerId" argument in onCreate and stays null when the fragment has no
     * arguments; it is appended to both the photo URL and the detail URL.
     */
    public String playerId;
    public LinearLayout mainLayout;
    public Button retryButton;
    public LinearLayout noInternetLayout, noDataLayout;
    public NetworkChecker networkHelper;
    public View rootView;
    public MyApplication app;
    public Context context;
    public ErrorReporter errorReporter;
    /**
     * Holds the most recent task started by loadPlayer; it stays null until the first load that
     * runs while connected.
     */
    public InfoLoadTask loadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() returns null when the fragment was created without setArguments, so this
        // guard keeps onCreate from throwing.
        Bundle args = getArguments();
        if(args != null) {
            playerId = args.getString("playerId");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a pending or running task is cancelled. cancel(true) may interrupt the background
        // thread, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so the task
        // does not touch views after the fragment is destroyed.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_info, container, false);

        // The cast requires the application class to be MyApplication; app is used here only for
        // getIpAddress2 when errors are logged.
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorReporter = new ErrorReporter(context);
        networkHelper = new NetworkChecker(getActivity());

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        infoTable = (TableLayout) rootView.findViewById(R.id.tabInfo);
        profileImage = (ImageView) rootView.findViewById(R.id.ivProfile);
        teamsText = (TextView) rootView.findViewById(R.id.teams);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        countryText = (TextView) rootView.findViewById(R.id.tvCountry);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);



        // The image URL uses the same playerId; for example, id 253802 gives playerFaceUrl +
        // "253802.jpg?p=ori&d=high".
        Glide.with(getActivity())
                .load(Constant.playerFaceUrl + playerId +  ".jpg?p=ori&d=high")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.iv_default_user)
                .into(profileImage);




        rankingTable = (TableLayout) rootView.findViewById(R.id.tabRankingInfo);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);

        // The load starts only after every view lookup, because loadPlayer and the task use
        // mainLayout, the status panels, progressBar and both tables. Since it sits in
        // onCreateView, it runs again each time the view is recreated.
        loadPlayer(Constant.playerDetailUrl + playerId);

        // The retry button gets a PlayerInfoRetryListener built with this fragment.
        retryButton.setOnClickListener(new PlayerInfoRetryListener(this));

        return rootView;
    }


    public final void loadPlayer(String url) {

        // All panels are reset first so that a call made after an earlier failure starts from the
        // main layout, with neither status panel showing.
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // check if you are connected or not
        if (networkHelper.isConnected()) {
            // Clears the personal-detail rows from a previous load so that a repeat call does not
            // stack duplicates.
            infoTable.removeAllViews();
            progressBar.setVisibility(View.VISIBLE);

            // A fresh task is needed on every call because an AsyncTask can be executed only once.
            // Keeping it in loadTask lets onDestroy() cancel the latest one.
            loadTask = new InfoLoadTask();
            // start async task
            loadTask.execute(url);

        } else {
            // When offline no task is started, so loadTask keeps whatever task it held before.
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Takes the URL as its only parameter and returns the whole response body as one string. As a
     * non-static inner class it reads the fragment's fields directly.
     */
    public class InfoLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... params) {
            // Lines are appended with no separator, so the line breaks in the response are dropped
            // from the result.
            StringBuilder line = new StringBuilder();

            try {
                // The response is read through static UrlFetcher calls in the order fetch, lines,
                // clear.
                UrlFetcher.fetch(params[0]);

                // An IOException while reading is printed, and the lines appended so far are kept,
                // so a partial body can still reach onPostExecute.
                try {
                    for (String l : UrlFetcher.lines()) {
                        line.append(l);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                // If fetch itself fails, the builder stays empty and the result is "", which
                // onPostExecute treats as no data.
                e.printStackTrace();
            }

            // Both catch blocks fall through to this point, so clear runs whether the fetch
            // succeeded or failed.
            UrlFetcher.clear();

            return line.toString();
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground; loadPlayer has usually already shown
            // the spinner.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String result) {
            // The spinner is hidden before any parsing, so it disappears whatever the outcome.
            progressBar.setVisibility(View.GONE);
            try {

                // An empty string, which a failed fetch produces, skips parsing and goes to the
                // no-data branch below.
                if(result.length()>0){
                    // Malformed JSON throws here and reaches the outer catch, which logs it and
                    // shows the no-data panel.
                    JSONObject json = new JSONObject(result);

                    try {
                        // getJSONObject throws when "info" is missing or is not an object. That
                        // exception goes to the inner catch, so the rankings are not drawn either.
                        JSONObject info = json.getJSONObject("info");

                        // An empty info object skips the profile fields, but the rankings below
                        // are still built.
                        if(info.length()>0){

                            nameText.setText(info.getString("name"));
                            ((PlayerDetailActivity)getActivity()).getSupportActionBar().setTitle(info.getString("name"));
                            countryText.setText(info.getString("nationality"));

                            if(info.has("teams")){
                                JSONArray team = info.getJSONArray("teams");

                                String teamName = "";
                                // An empty teams array leaves teamsText as the layout set it.
                                if(team.length()>0){
                                    for (int j=0;j<team.length();j++){
                                        // The first team is taken as it is, and each later one is
                                        // joined with " , ". For example, ["India","Mumbai"] gives
                                        // "India" at j=0 and "India , Mumbai" at j=1.
                                        teamName = j==0 ?  teamName+ "" + team.get(j).toString() : teamName + " , " + team.get(j).toString();
                                    }

                                    teamsText.setText(teamName);

                                }

                            }

                            // getString throws when a key is absent, so DoB, birth_place and role
                            // must all be present in info. An empty value only skips its row.
                            if(!info.getString("DoB").equals("")){
                                TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);

                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Born");
                                ((TextView) tableRow.findViewById(R.id.tvTeamName)).setText(info.getString("DoB"));
                                infoTable.addView(tableRow);
                            }

                            if(!info.getString("birth_place").equals("")){
                                TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);

                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Birth Place");
                                ((TextView) tableRow.findViewById(R.id.tvTeamName)).setText(info.getString("birth_place"));
                                infoTable.addView(tableRow);
                            }

                            if(!info.getString("role").equals("")){
                                TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);

                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Role");
                                ((TextView) tableRow.findViewById(R.id.tvTeamName)).setText(info.getString("role"));
                                infoTable.addView(tableRow);
                            }

                            // style is optional, and within it bat and bowl are each optional; a
                            // key that is missing or empty adds no row.
                            if(info.has("style")){
                                JSONObject style = info.getJSONObject("style");

                                if(style.has("bat") && !style.getString("bat").equals("")){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);

                                    ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Batting Style");
                                    ((TextView) tableRow.findViewById(R.id.tvTeamName)).setText(style.getString("bat"));
                                    infoTable.addView(tableRow);
                                }

                                if(style.has("bowl") && !style.getString("bowl").equals("")){
                                    TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_personal_info, null);

                                    ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Bowling Style");
                                    ((TextView) tableRow.findViewById(R.id.tvTeamName)).setText(style.getString("bowl"));
                                    infoTable.addView(tableRow);
                                }
                            }
                        }

                        // rankings is optional. When it is present, batting and bowling, each with
                        // test, odi and t20 objects holding "current", must all exist; a missing
                        // one throws after some rows have already been added.
                        if (json.has("rankings")) {
                            JSONObject rankObj = json.getJSONObject("rankings");

                            // A header row with an empty first cell labels the three format
                            // columns.
                            TableRow tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("");
                            ((TextView) tableRow.findViewById(R.id.tvTest)).setText("TEST");
                            ((TextView) tableRow.findViewById(R.id.tvOdi)).setText("ODI");
                            ((TextView) tableRow.findViewById(R.id.tvTwenty)).setText("T20");

                            rankingTable.addView(tableRow);

                            TableRow batTableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);

                            JSONObject bat = rankObj.getJSONObject("batting");

                            JSONObject batTest = bat.getJSONObject("test");
                            ((TextView) batTableRow.findViewById(R.id.tvHeader)).setText("Bat");
                            // An empty "current" rank is shown as "--" so the cell is never blank;
                            // the same rule applies to each of the six cells.
                            if(batTest.getString("current").equals("")){
                                ((TextView) batTableRow.findViewById(R.id.tvTest)).setText("--");
                            }else {
                                ((TextView) batTableRow.findViewById(R.id.tvTest)).setText(batTest.getString("current"));
                            }

                            JSONObject batOdi = bat.getJSONObject("odi");
                            if(batOdi.getString("current").equals("")){
                                ((TextView) batTableRow.findViewById(R.id.tvOdi)).setText("--");
                            }else {
                                ((TextView) batTableRow.findViewById(R.id.tvOdi)).setText(batOdi.getString("current"));
                            }

                            JSONObject batT20 = bat.getJSONObject("t20");
                            if(batT20.getString("current").equals("")){
                                ((TextView) batTableRow.findViewById(R.id.tvTwenty)).setText("--");
                            }else {
                                ((TextView) batTableRow.findViewById(R.id.tvTwenty)).setText(batT20.getString("current"));
                            }

                            rankingTable.addView(batTableRow);

                            // This row is typed as View rather than TableRow, which works the same
                            // here because findViewById and addView accept any View.
                            View bolTableRow = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_ranking, null);

                            JSONObject bowl = rankObj.getJSONObject("bowling");

                            JSONObject bolTest = bowl.getJSONObject("test");
                            ((TextView) bolTableRow.findViewById(R.id.tvHeader)).setText("Bowl");
                            if(bolTest.getString("current").equals("")){
                                ((TextView) bolTableRow.findViewById(R.id.tvTest)).setText("--");
                            }else {
                                ((TextView) bolTableRow.findViewById(R.id.tvTest)).setText(bolTest.getString("current"));
                            }

                            JSONObject bolOdi = bowl.getJSONObject("odi");
                            if(bolOdi.getString("current").equals("")){
                                ((TextView) bolTableRow.findViewById(R.id.tvOdi)).setText("--");
                            }else {
                                ((TextView) bolTableRow.findViewById(R.id.tvOdi)).setText(bolOdi.getString("current"));
                            }

                            JSONObject bolT20 = bowl.getJSONObject("t20");
                            if(bolT20.getString("current").equals("")){
                                ((TextView) bolTableRow.findViewById(R.id.tvTwenty)).setText("--");
                            }else {
                                ((TextView) bolTableRow.findViewById(R.id.tvTwenty)).setText(bolT20.getString("current"));
                            }

                            rankingTable.addView(bolTableRow);
                        }

                    } catch (Exception e) {
                        // a failure while logging falls through to the outer handler
                        errorReporter.logError(app.getIpAddress2(), e.toString(),"GetMatchData -> InfoFragment",Constant.playerDetailUrl + playerId);

                        // Hiding mainLayout also hides any rows that were added before the
                        // exception.
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }


                }else{
                    // The empty-response case gives the same no-data display as a parse failure.
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // Text that is not a JSON object: the error is logged and the no-data panel replaces
                // the main layout.
                errorReporter.logError(app.getIpAddress2(), e.toString(),"GetMatchData -> InfoFragment",Constant.playerDetailUrl + playerId);
                // This handler also catches exceptions thrown while logging in the inner catch.
                mainLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
