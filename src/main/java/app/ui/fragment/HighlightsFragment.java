/*
 * Shows a match's ball-by-ball highlights in a table, grouped by innings and by category, from a
 * downloaded highlights.json. onCreate reads the innings labels and team names from the fragment
 * arguments, and onCreateView sets up two spinners and calls loadData. loadData either starts
 * HighlightsLoadTask or shows the no-internet panel. The task fetches the text in the background,
 * then on the main thread parses it into inningsList, rebuilds the labels in teamNames and draws
 * the first innings' wickets. loadState becomes 1 after a parse, and it gates showHighlights and
 * both spinner listeners, so a selection made before data arrives does nothing.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.UrlFetcher;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.HighlightsInnings;
import app.strings.MessageBuilder;

/**
 * Holds the parsed highlights and the widgets that show them. The spinner listeners and the load
 * task are inner classes, so they read and write these fields directly.
 */
public class HighlightsFragment extends PlaceholderFragment {

    public View rootView;
    public MyApplication app;
    /**
     * The last task started by loadData. It stays null until the first load, and onDestroy checks
     * it before cancelling.
     */
    public HighlightsLoadTask loadTask = null;
    public Context context;
    public ProgressBar progressBar;
    public Button retryButton;
    public Spinner teamSpinner, categorySpinner;
    public List<String> categories;
    public LinearLayout mainLayout, noDataLayout, noInternetLayout;
    public RelativeLayout contentLayout;
    public TextView noDataText, statusText;
    public ArrayList<String> teamNames;
    /**
     * dataPath is passed with Constant.highlightsUrl and "highlights.json" to build dataUrl.
     * team1Name and team2Name become the innings labels during parsing.
     */
    public String dataPath, team1Name, team2Name;
    public TableLayout tableLayout;
    /**
     * selectedCategory and selectedInnings record the last choice passed to showHighlights by
     * either spinner listener.
     */
    public String selectedCategory;
    public int selectedInnings;

    public NetworkChecker connectionChecker;

    /**
     * One entry per element of the JSON "highlights" array, in array order. It is cleared and
     * refilled on each successful load.
     */
    public ArrayList<HighlightsInnings> inningsList = new ArrayList<>();
    /**
     * 0 until a response with a "highlights" key has been parsed, then 1. It stays 1 for the
     * fragment's life and never goes back to 0.
     */
    public int loadState = 0;
    public String dataUrl;
    public ErrorReporter errorReporter;

    /**
     * teamAdapter is built over the teamNames list created in onCreateView. The load task fills
     * that same list and then attaches the adapter to teamSpinner, so the spinner is empty until
     * the first load.
     */
    public ArrayAdapter<String> teamAdapter;
    public ArrayAdapter<String> categoryAdapter;

    /**
     * Reads the arguments only when a bundle was supplied. Otherwise teamNames stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            teamNames = bundle.getStringArrayList("teamId");
            dataPath = bundle.getString("datapath");
            team1Name = bundle.getString("team1");
            team2Name = bundle.getString("team2");
        }
    }

    /**
     * Cancels an unfinished load, so onPostExecute does not run and touch views after the fragment
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
        }
    }

    /**
     * Builds the view and the helpers before calling loadData, because loadData uses
     * connectionChecker, the layouts and tableLayout.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_high_lights, viewGroup, false);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorReporter = new ErrorReporter(context);

        progressBar = rootView.findViewById(R.id.progressBar);

        connectionChecker = new NetworkChecker(getActivity());
        retryButton = rootView.findViewById(R.id.btn_retry_internet);
        mainLayout = rootView.findViewById(R.id.lout_main);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = rootView.findViewById(R.id.ll_no_internet);
        noDataText = rootView.findViewById(R.id.tv_no_data);
        LinearLayout linearLayout = rootView.findViewById(R.id.lout_table);
        tableLayout = rootView.findViewById(R.id.tabInfo);

        noDataText.setText(getResources().getString(R.string.no_high_light));

        retryButton.setOnClickListener(new HighlightsRetryListener(this));

        // A non-empty label list from the arguments only decides that highlights are shown at all.
        // An empty list goes straight to the no-data panel with no download.
        if (teamNames.size() != 0) {
            // The innings labels are rebuilt from the downloaded data
            teamNames = new ArrayList<>();
            teamSpinner = rootView.findViewById(R.id.spinner1);
            categorySpinner = rootView.findViewById(R.id.spinner2);

            // The adapter gets the new empty list, and onPostExecute later clears and fills that
            // same list object.
            teamAdapter = new SpinnerTextAdapter(this, getActivity(), R.layout.support_simple_spinner_dropdown_item, teamNames);

            // These four strings must match the ones tested in showHighlights. Any other value
            // falls through to the Others list there.
            categories = new ArrayList<>();
            categories.add("Wickets");
            categories.add("Fours");
            categories.add("Sixes");
            categories.add("Others");

            categoryAdapter = new CategorySpinnerAdapter(this, getActivity(), R.layout.support_simple_spinner_dropdown_item, categories);
            categorySpinner.setAdapter(categoryAdapter);

            teamSpinner.setOnItemSelectedListener(new TeamSpinnerListener());
            categorySpinner.setOnItemSelectedListener(new CategorySpinnerListener());

            // Started only after both listeners are attached. While loadState is still 0, any
            // selection callback returns at once.
            loadData();

        } else {
            mainLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Rebuilds the table for one innings and one category. It matches teamid against each entry's
     * innings string, for example 2 matches "2". If no entry matches, the table is left empty.
     */
    public void showHighlights(int teamid, String category) {
        // Before the first successful parse there is nothing to draw, so the current table is left
        // as it is.
        if (loadState == 1) {
            // Clears the table first, so rows from the previous selection never stay behind the
            // new ones.
            tableLayout.removeAllViews();

            for (int i = 0; i < inningsList.size(); i++) {
                // Matches by the innings value from the JSON, not by list index, so an
                // out-of-order array still shows the right innings.
                if (inningsList.get(i).innings.equals(String.valueOf(teamid))) {
                    if (category.equals("Wickets")) {
                        for (int j = 0; j < inningsList.get(i).wickets.size(); j++) {
                            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlights, null);

                            ((TextView) linearLayout2.findViewById(R.id.tvOver)).setText(inningsList.get(i).wickets.get(j).ballNo);
                            // An empty header hides its view, so the row shows only the ball
                            // number and the commentary.
                            if (inningsList.get(i).wickets.get(j).header.equals("")) {
                                linearLayout2.findViewById(R.id.tvHeader).setVisibility(View.GONE);
                            } else {
                                ((TextView) linearLayout2.findViewById(R.id.tvHeader)).setText(Html.fromHtml(inningsList.get(i).wickets.get(j).header));
                            }
                            ((TextView) linearLayout2.findViewById(R.id.tvdesc)).setText(Html.fromHtml(inningsList.get(i).wickets.get(j).commentary));
                            tableLayout.addView(linearLayout2);
                        }
                    } else if (category.equals("Fours")) {
                        for (int j = 0; j < inningsList.get(i).fours.size(); j++) {

                            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlights, null);

                            ((TextView) linearLayout2.findViewById(R.id.tvOver)).setText(inningsList.get(i).fours.get(j).ballNo);
                            if (inningsList.get(i).fours.get(j).header.equals("")) {
                                linearLayout2.findViewById(R.id.tvHeader).setVisibility(View.GONE);
                            } else {
                                ((TextView) linearLayout2.findViewById(R.id.tvHeader)).setText(Html.fromHtml(inningsList.get(i).fours.get(j).header));
                            }
                            ((TextView) linearLayout2.findViewById(R.id.tvdesc)).setText(Html.fromHtml(inningsList.get(i).fours.get(j).commentary));
                            tableLayout.addView(linearLayout2);
                        }
                    } else if (category.equals("Sixes")) {
                        for (int j = 0; j < inningsList.get(i).sixes.size(); j++) {

                            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlights, null);

                            ((TextView) linearLayout2.findViewById(R.id.tvOver)).setText(inningsList.get(i).sixes.get(j).ballNo);
                            if (inningsList.get(i).sixes.get(j).header.equals("")) {
                                linearLayout2.findViewById(R.id.tvHeader).setVisibility(View.GONE);
                            } else {
                                ((TextView) linearLayout2.findViewById(R.id.tvHeader)).setText(Html.fromHtml(inningsList.get(i).sixes.get(j).header));
                            }
                            ((TextView) linearLayout2.findViewById(R.id.tvdesc)).setText(Html.fromHtml(inningsList.get(i).sixes.get(j).commentary));
                            tableLayout.addView(linearLayout2);
                        }
                    } else {
                        // Handles "Others" and any string that is not one of the three categories
                        // above.
                        for (int j = 0; j < inningsList.get(i).others.size(); j++) {

                            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_item_highlights, null);

                            ((TextView) linearLayout2.findViewById(R.id.tvOver)).setText(inningsList.get(i).others.get(j).ballNo);
                            if (inningsList.get(i).others.get(j).header.equals("")) {
                                linearLayout2.findViewById(R.id.tvHeader).setVisibility(View.GONE);
                            } else {
                                ((TextView) linearLayout2.findViewById(R.id.tvHeader)).setText(Html.fromHtml(inningsList.get(i).others.get(j).header));
                            }
                            ((TextView) linearLayout2.findViewById(R.id.tvdesc)).setText(Html.fromHtml(inningsList.get(i).others.get(j).commentary));
                            tableLayout.addView(linearLayout2);
                        }
                    }
                }
            }
        }
    }

    /**
     * A static entry point that reloads the given fragment. It does the same as calling loadData
     * on it.
     */
    public static void refresh(HighlightsFragment highlightsFragment) {
        highlightsFragment.loadData();
    }

    /**
     * Resets the panels to the main view, then either starts a download or switches to the
     * no-internet panel. A retry goes through here too.
     */
    public final void loadData() {
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // When connected, the method returns after starting the task, so the no-internet lines
        // below run only when offline.
        if (connectionChecker.isConnected()) {
            // Clears the old rows while the new data loads. inningsList and loadState are kept
            // until onPostExecute replaces them.
            tableLayout.removeAllViews();
            progressBar.setVisibility(View.VISIBLE);
            loadTask = new HighlightsLoadTask();
            // The URL is kept in dataUrl so that the error report in onPostExecute can include it.
            dataUrl = MessageBuilder.appendTwo(new StringBuilder().append(Constant.highlightsUrl), dataPath, "highlights.json");
            loadTask.execute(new String[]{dataUrl});
            return;
        }

        // The earlier parsed data and loadState are left as they are, so after a later retry
        // succeeds, selections work as before.
        mainLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the table when the user picks an innings.
     */
    public class TeamSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Ignores callbacks made before the first parse, including any fired while the spinner
            // is set up.
            if (loadState != 1) {
                return;
            }
            if (connectionChecker.isConnected()) {
                // Spinner positions start at 0 and innings numbers at 1, so position 0 maps to
                // innings "1", which is labelled team1Name during parsing.
                selectedInnings = position+1;
                selectedCategory = categorySpinner.getSelectedItem().toString();
                showHighlights(selectedInnings, selectedCategory);
                return;
            }
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Redraws the table when the user picks a category, keeping the currently selected innings.
     */
    public class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (loadState != 1) {
                return;
            }
            if (connectionChecker.isConnected()) {
                // Reads the innings from the other spinner with the same 0-to-1 shift as in
                // TeamSpinnerListener.
                selectedInnings = teamSpinner.getSelectedItemPosition() + 1;
                // Position indexes the same categories list that backs categoryAdapter, so
                // position 2 gives "Sixes".
                selectedCategory = categories.get(position);
                showHighlights(selectedInnings, selectedCategory);
                return;
            }

            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Downloads the highlights text in the background, then parses it and updates the views on the
     * main thread.
     */
    public class HighlightsLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Only the first URL is used. Any IOException is printed and the text gathered so far is
         * returned, so a failed fetch gives an empty string.
         */
        @Override
        protected String doInBackground(String... Url) {
            StringBuilder sb = new StringBuilder();
            try {
                UrlFetcher.fetch(Url[0]);
                try {
                    // Lines are joined with no separator, which leaves JSON text valid because
                    // line breaks between tokens are only whitespace.
                    for (String append : UrlFetcher.lines()) {
                        sb.append(append);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Called whether or not the fetch succeeded.
            UrlFetcher.clear();
            // An empty result is handled in onPostExecute as "no data", not as an error.
            return sb.toString();
        }

        /**
         * Branches on the response. Empty text or an empty array shows a toast if data was loaded
         * before, or the no-data panel if not. A response without a "highlights" key changes
         * nothing.
         */
        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            try {
                // If the text is not valid JSON, the JSONObject constructor throws, and the outer
                // catch reports it.
                if (s.length() > 0) {
                    JSONObject jSONObject = new JSONObject(s);
                    try {
                        // loadState is set to 1 only inside this branch, so a response without the
                        // key leaves loadState at its previous value.
                        if (jSONObject.has("highlights")) {
                            JSONArray jSONArray = jSONObject.getJSONArray("highlights");
                            // An empty array keeps the old inningsList and labels. loadState still
                            // becomes 1 below, so a later empty response shows a toast instead of
                            // the no-data panel.
                            if (jSONArray == null || jSONArray.length() <= 0) {
                                if (loadState == 1) {
                                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //Load Highlight
                                // A second load (retry) replaces the innings and labels of the
                                // first instead of adding to them.
                                inningsList.clear();
                                // teamNames is the list behind teamAdapter, so clearing and
                                // refilling it changes the spinner's items in place.
                                teamNames.clear();
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                    HighlightsInnings highlightsInnings = new HighlightsInnings();
                                    // The innings string is stored unchanged, so showHighlights
                                    // must match it exactly, for example "3" against
                                    // String.valueOf(3).
                                    highlightsInnings.innings = jSONObject2.getString("Innings");

                                    // The labels are added in array order, so spinner position p
                                    // shows the label of inningsList entry p.
                                    if (jSONObject2.getString("Innings").equals("1")) {
                                        teamNames.add(team1Name);
                                    } else if (jSONObject2.getString("Innings").equals("2")) {
                                        teamNames.add(team2Name);
                                    } else if (jSONObject2.getString("Innings").equals("3")) {
                                        teamNames.add(team1Name + " 2nd inn");
                                    } else {
                                        // Any value other than "1", "2" or "3" gets the team2
                                        // second-innings label.
                                        teamNames.add(team2Name + " 2nd inn");
                                    }

                                    //Apply Wickets
                                    if (jSONObject2.has("Wickets")) {
                                        JSONArray jsonArray2 = jSONObject2.getJSONArray("Wickets");
                                        // Each category gets a new list per innings. If a key is
                                        // missing, that category field of HighlightsInnings is not
                                        // assigned here.
                                        ArrayList arrayList = new ArrayList();
                                        for (int x = 0; x < jsonArray2.length(); x++) {
                                            JSONObject jsonObject = jsonArray2.getJSONObject(x);
                                            // The wicket field is reused as a holder for the item
                                            // being filled. After the loop it points to the last
                                            // item, and the list holds every item.
                                            highlightsInnings.wicket = highlightsInnings.new Wicket();
                                            highlightsInnings.wicket.header = jsonObject.getString("header");
                                            highlightsInnings.wicket.commentary = jsonObject.getString("commtxt");
                                            highlightsInnings.wicket.ballNo = jsonObject.getString("ballno");
                                            arrayList.add(highlightsInnings.wicket);
                                        }
                                        // Only the list is read when drawing. The single wicket,
                                        // four, six and other fields are not used by this
                                        // fragment's drawing code.
                                        highlightsInnings.wickets = arrayList;
                                    }

                                    //Apply Fours
                                    if (jSONObject2.has("Fours")) {
                                        JSONArray jsonArray2 = jSONObject2.getJSONArray("Fours");
                                        ArrayList arrayList = new ArrayList();
                                        for (int x = 0; x < jsonArray2.length(); x++) {
                                            JSONObject jsonObject = jsonArray2.getJSONObject(x);
                                            highlightsInnings.four = highlightsInnings.new Four();
                                            highlightsInnings.four.header = jsonObject.getString("header");
                                            highlightsInnings.four.commentary = jsonObject.getString("commtxt");
                                            highlightsInnings.four.ballNo = jsonObject.getString("ballno");
                                            arrayList.add(highlightsInnings.four);
                                        }
                                        highlightsInnings.fours = arrayList;
                                    }

                                    //Apply Sixes
                                    if (jSONObject2.has("Sixes")) {
                                        JSONArray jsonArray2 = jSONObject2.getJSONArray("Sixes");
                                        ArrayList arrayList = new ArrayList();
                                        for (int x = 0; x < jsonArray2.length(); x++) {
                                            JSONObject jsonObject = jsonArray2.getJSONObject(x);
                                            highlightsInnings.six = highlightsInnings.new Six();
                                            highlightsInnings.six.header = jsonObject.getString("header");
                                            highlightsInnings.six.commentary = jsonObject.getString("commtxt");
                                            highlightsInnings.six.ballNo = jsonObject.getString("ballno");
                                            arrayList.add(highlightsInnings.six);
                                        }
                                        highlightsInnings.sixes = arrayList;
                                    }

                                    //Apply Others
                                    if (jSONObject2.has("Others")) {
                                        JSONArray jsonArray2 = jSONObject2.getJSONArray("Others");
                                        ArrayList arrayList = new ArrayList();
                                        for (int x = 0; x < jsonArray2.length(); x++) {
                                            JSONObject jsonObject = jsonArray2.getJSONObject(x);
                                            highlightsInnings.other = highlightsInnings.new Other();
                                            highlightsInnings.other.header = jsonObject.getString("header");
                                            highlightsInnings.other.commentary = jsonObject.getString("commtxt");
                                            highlightsInnings.other.ballNo = jsonObject.getString("ballno");
                                            arrayList.add(highlightsInnings.other);
                                        }
                                        highlightsInnings.others = arrayList;
                                    }


                                    // The entry is added after all four categories are filled. A
                                    // JSONException in any category jumps to the inner catch, so
                                    // entries parsed before it stay, but the spinner is not set
                                    // and loadState is not set to 1.
                                    inningsList.add(highlightsInnings);
                                }
                                //set Team Spinner
                                teamSpinner.setAdapter(teamAdapter);
                                // Attaching the adapter is deferred until the labels exist, so the
                                // spinner opens already showing the loaded innings.
                                teamAdapter.notifyDataSetChanged();

                                //Show the wickets of the first innings
                                for (int y = 0; y < inningsList.size(); y++) {

                                    // Only the first entry in array order is drawn, whatever its
                                    // innings number, which matches teamSpinner's default position
                                    // 0.
                                    if (y == 0) {
                                        for (int j = 0; j < inningsList.get(0).wickets.size(); j++) {
                                            LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(getActivity())
                                                    .inflate(R.layout.list_item_highlights, null);
                                            ((TextView) linearLayout2.findViewById(R.id.tvOver)).setText(inningsList.get(0).wickets.get(j).getBallNo());
                                            if (inningsList.get(0).wickets.get(j).header.equals("")) {
                                                linearLayout2.findViewById(R.id.tvHeader).setVisibility(View.GONE);
                                            } else {
                                                ((TextView) linearLayout2.findViewById(R.id.tvHeader))
                                                        .setText(Html.fromHtml(inningsList.get(0).wickets.get(j).header));
                                            }
                                            ((TextView) linearLayout2.findViewById(R.id.tvdesc))
                                                    .setText(Html.fromHtml(inningsList.get(0).wickets.get(j).getCommentary()));
                                            tableLayout.addView(linearLayout2);
                                        }
                                    }
                                }

                            }
                            // Marks the data as loaded, which enables the spinner listeners and
                            // showHighlights.
                            loadState = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (loadState == 1) {
                    // Reached when the download returned no text at all.
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                } else {
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Catches invalid JSON and errors from the no-data branches, and sends the message
                // along with dataUrl to errorReporter.
                e.printStackTrace();
                errorReporter.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> HighLightFragment", dataUrl);
            }

        }
    }
}
