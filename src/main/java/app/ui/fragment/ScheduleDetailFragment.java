/*
 * Shows a cricket schedule as a list filtered by one spinner choice, by month, series or country
 * depending on the "filter_name" argument. onCreateView sets up the views and an empty spinner and
 * calls loadSchedule, which either shows the no-internet panel or starts a ScheduleLoadTask that
 * downloads the whole feed in the background. onPostExecute parses that feed on the UI thread,
 * fills the spinner once from it, then keeps only the matches that fit the selected spinner entry.
 * Picking another entry makes FilterSelectionListener store the index and call loadSchedule again,
 * so every selection refetches and refilters the full feed. The task and the listener share state
 * through spinnerLabels, filterValues and selectedFilterIndex.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.ScheduleMatch;
import app.scorecard.ui.ScheduleAdapter;

public class ScheduleDetailFragment extends Fragment {

    public Context context;
    public Toolbar toolbar;
    public RecyclerView featuredList;
    public ScheduleAdapter scheduleAdapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout noDataLayout, noInternetLayout, mainLayout;
    public Button retryButton;
    public ScheduleLoadTask loadTask = null;
    public MyApplication app;
    public ProgressBar progressBar;
    /**
     * Backs the list on screen: onPostExecute hands this same list object to ScheduleAdapter, and
     * clears it at the start of each non-empty response before refilling it.
     */
    public ArrayList<ScheduleMatch> matches = new ArrayList<>();
    /**
     * Kept in step by index: entry i of spinnerLabels is the text shown and entry i of
     * filterValues is the value each match is compared with. Both are appended to only while
     * filterValues is empty, so they are filled on the first parsed response that has a "matches"
     * key.
     */
    public List<String> spinnerLabels, filterValues;
    public Spinner filterSpinner;
    public LinearLayout spinnerLayout;
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so months[0] is the January label.
     */
    public String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Position in both spinner lists that the next parse filters by; it starts at 0, so the first
     * load uses the first spinner entry.
     */
    public int selectedFilterIndex = 0;
    public String filterType;
    /**
     * Read only when the response body is empty; while it holds 0, its initial value, an empty
     * body shows the no-data panel.
     */
    public int filterMode = 0;
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;

    public View rootView;

    public ScheduleDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // filterType decides how the spinner is filled and which field of a match is compared.
            // Without a "filter_name" argument it stays null, the filterType.equals calls in
            // onPostExecute throw, and the response is only logged.
            filterType = getArguments().getString("filter_name");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling an unfinished task keeps onPostExecute from touching the views after the
        // fragment is gone, since AsyncTask calls onCancelled instead; cancel(true) also
        // interrupts the background thread.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        // Hide Toolbar
        toolbar.setVisibility(View.GONE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        spinnerLayout = (LinearLayout) rootView.findViewById(R.id.lout_spinner);
        spinnerLayout.setVisibility(View.VISIBLE);
        featuredList = (RecyclerView) rootView.findViewById(R.id.FeaturedMatchList);
        layoutManager = new LinearLayoutManager(getActivity());
        featuredList.setLayoutManager(layoutManager);

        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);

        filterSpinner = (Spinner) rootView.findViewById(R.id.ivSpinner);
        spinnerLabels = new ArrayList<String>();
        filterValues = new ArrayList<String>();

        // Set Spinner Adapter
        spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, spinnerLabels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter wraps spinnerLabels itself, so onPostExecute fills the spinner by appending
        // to that list and calling notifyDataSetChanged.
        filterSpinner.setAdapter(spinnerAdapter);
        // The listener is attached before any data exists. It ignores selections while
        // filterValues is empty, so it only reloads once the spinner has been filled.
        filterSpinner.setOnItemSelectedListener(new FilterSelectionListener());

        // Calling Method to Load Contents
        loadSchedule();

        /*
        * Click Listener for RETRY Button
        * when internet connection not available
        * */

        retryButton.setOnClickListener(new ScheduleRetryListener(this));
        return rootView;
    }

    /*
    * Method for loading contents
    * or
    * Method for retrying
    * */

    public final void loadSchedule() {
        // Going back to the main panel first clears any no-data or no-internet panel left by an
        // earlier attempt, which matters when this runs again from retry or a spinner change.
        mainLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // Checking internet connection
        if (networkChecker.isConnected()) {
            // Execute AsyncTask
            progressBar.setVisibility(View.VISIBLE);

            // A new task is made for each load because an AsyncTask runs only once. Only the
            // latest one is kept for cancelling in onDestroy().
            loadTask = new ScheduleLoadTask();
            loadTask.execute(Constant.scheduleCalendarUrl);
        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    * AsyncTask for Loading Contents and Parse them
    * */

    public class ScheduleLoadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... arg0) {
            // Lines are joined with no separator, which keeps valid JSON intact because line
            // breaks in JSON only ever fall between tokens.
            StringBuilder str = new StringBuilder();
            String json;

            try {
                // If fetch throws, the nested read is skipped and the empty builder is returned,
                // which onPostExecute treats as an empty response.
                UrlFetcher.fetch(arg0[0]);

                try {
                    for (String s : UrlFetcher.lines()) {
                        str.append(s);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs whether or not the fetch or the read failed, because neither catch rethrows.
            UrlFetcher.clear();
            json = str.toString();
            return json;
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            try {
                if (s.length() > 0) {

                    // Cleared before parsing so that a refetch after a spinner change starts from
                    // an empty list; if parsing then fails, the list is left empty.
                    matches.clear();
                    JSONObject jObj = new JSONObject(s);
                    try {

                        // Check json contains matches or not
                        if (jObj.has("matches")) {
                            JSONArray jArrMatches = jObj.getJSONArray("matches");
                            // "series" and "country" are read with getJSONArray, so a feed that
                            // has "matches" but lacks either key throws into the logging catch
                            // below and the no-data panel is not shown.
                            JSONArray seriesArray = jObj.getJSONArray("series");
                            JSONArray countryArray = jObj.getJSONArray("country");

                            // Load SPINNER DATA
                            // if Spinner contain data => do not add any data
                            if (filterValues.size() == 0) {
                                JSONObject jsonObject;

                                int i = 0;

                                // adding month value to list
                                if (filterType.equals("Month")) {
                                    Calendar calendar = Calendar.getInstance();
                                    // Calendar.MONTH counts from 0, so in October (9) the loop
                                    // adds three entries, Oct, Nov and Dec of the current year;
                                    // earlier months are never offered.
                                    i = calendar.get(Calendar.MONTH);

                                    for (; i < 12; i++) {
                                        // The label joins month and year with two spaces and the
                                        // value joins them with a comma, as in "Oct,<year>". Only
                                        // the value is compared, case-insensitively, with each
                                        // match's "mnth_yr".
                                        spinnerLabels.add(months[i] + "  " + calendar.get(Calendar.YEAR));
                                        filterValues.add(months[i] + "," + calendar.get(Calendar.YEAR));
                                    }

                                    spinnerAdapter.notifyDataSetChanged();
                                }

                                // adding series values to list
                                else if (filterType.equals("Series/Tournaments")) {
                                    i = 0;

                                    for (; i < seriesArray.length(); i++) {
                                        jsonObject = seriesArray.getJSONObject(i);
                                        spinnerLabels.add(jsonObject.getString("name"));
                                        // joining the series categories into a comma separated value
                                        JSONArray jsonArray = jsonObject.getJSONArray("srs_category");
                                        String str = "";

                                        // A series whose "srs_category" is [4, 7] gets the value
                                        // "4,7". An empty array gives "", which still takes a
                                        // slot, so labels and values stay aligned.
                                        if (jsonArray.length() > 0) {
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                if (str.equals(""))
                                                    str = jsonArray.get(j).toString();
                                                else {
                                                    str = str + "," + jsonArray.get(j).toString();
                                                }
                                            }
                                        }
                                        filterValues.add(str);
                                    }

                                    // Notify Adapter
                                    spinnerAdapter.notifyDataSetChanged();
                                    // adding Country values to list
                                } else if (filterType.equals("Country")) {
                                    JSONObject jsonObject1;
                                    i = 0;
                                    for (; i < countryArray.length(); i++) {
                                        jsonObject1 = countryArray.getJSONObject(i);
                                        spinnerLabels.add(jsonObject1.getString("name"));
                                        // Country entries store the "id" as their value, which is
                                        // later compared with each element of a match's "country"
                                        // array.
                                        filterValues.add(jsonObject1.getString("id"));
                                    }
                                    // Notify Adapter
                                    spinnerAdapter.notifyDataSetChanged();
                                }
                            }

                            if (jArrMatches.length() > 0) {
                                for (int i = 0; i < jArrMatches.length(); i++) {
                                    JSONObject jObjChild = jArrMatches.getJSONObject(i);
                                    ScheduleMatch scheduleMatch = new ScheduleMatch();
                                    scheduleMatch.matchId = jObjChild.getString("matchid");

                                    // Add Series Name
                                    for (int j = 0; j < seriesArray.length(); j++) {
                                        JSONObject jsonObject1 = seriesArray.getJSONObject(j);
                                        if (jObjChild.getString("seriesid").equals(jsonObject1.getString("id"))) {
                                            scheduleMatch.seriesName = jsonObject1.getString("name");
                                        }
                                    }
                                    scheduleMatch.nextDay = jObjChild.getString("nxt_day");
                                    scheduleMatch.team1 = jObjChild.getString("team1");
                                    scheduleMatch.team2 = jObjChild.getString("team2");
                                    scheduleMatch.description = jObjChild.getString("desc");
                                    scheduleMatch.tr = jObjChild.getString("tr");
                                    scheduleMatch.dom = jObjChild.getString("dom");
                                    scheduleMatch.startTime = jObjChild.getString("strttm");
                                    scheduleMatch.startDate = jObjChild.getString("strtdt");
                                    scheduleMatch.dt = jObjChild.getString("dt");
                                    scheduleMatch.ddt = jObjChild.getString("ddt");
                                    scheduleMatch.ddtCode = jObjChild.getString("ddtcode");
                                    scheduleMatch.dayCode = jObjChild.getString("daycode");
                                    scheduleMatch.venue = jObjChild.getString("vnu");
                                    scheduleMatch.monthYear = jObjChild.getString("mnth_yr");
                                    scheduleMatch.alert = jObjChild.getString("alert");

                                    // Check = json contain result or not
                                    if(jObjChild.getString("result").length()>0){
                                        scheduleMatch.setResult(jObjChild.getString("result"));
                                    } else {
                                        scheduleMatch.setResult(" ");
                                    }

                                    scheduleMatch.isTest = jObjChild.getString("isTest");
                                    scheduleMatch.matchTypeId = jObjChild.getString("matchTypeId");

                                    // Each match is built in full before the filter decides
                                    // whether to keep it. filterValues.get(selectedFilterIndex)
                                    // needs the spinner to be filled, which the block above
                                    // ensures for the three known filter types in this same call.
                                    if (filterType.equals("Month")) {
                                        if (jObjChild.getString("mnth_yr").equalsIgnoreCase(filterValues.get(selectedFilterIndex))) {
                                            matches.add(scheduleMatch);
                                        }
                                    } else if (filterType.equals("Series/Tournaments")) {
                                        String filter = filterValues.get(selectedFilterIndex);
                                        // The value "4,7" yields "4" and "7". A match's categories
                                        // are compared as strings, so a category stored as the
                                        // number 4 still equals "4".
                                        String[] s2 = filter.split(",");

                                        // A match qualifies when one of its "srs_category" values
                                        // equals one of the ids in the selected entry. It is added
                                        // once, however many of its values match.
                                        for (String s1 : s2) {
                                            JSONArray j2 = jObjChild.getJSONArray("srs_category");
                                            if (j2.length() > 0) {
                                                for (int j = 0; j < j2.length(); j++) {
                                                    if (j2.get(j).toString().equals(s1) && !matches.contains(scheduleMatch)) {
                                                        matches.add(scheduleMatch);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Any filterType other than "Month" and
                                        // "Series/Tournaments" is filtered here by country. A
                                        // match is kept when an element of its "country" array
                                        // equals the selected id.
                                        JSONArray j1 = jObjChild.getJSONArray("country");

                                        if (j1.length() > 0) {
                                            for (int j = 0; j < j1.length(); j++) {
                                                if (j1.get(j).toString().equals(filterValues.get(selectedFilterIndex))) {
                                                    matches.add(scheduleMatch);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (matches.size() > 0) {
                                    // Reversed so the feed's last match is shown first; matches A,
                                    // B, C in the feed appear as C, B, A.
                                    Collections.reverse(matches);
                                    // A new adapter is made on every load and is given the matches
                                    // list itself, the same list that the next parse clears.
                                    scheduleAdapter = new ScheduleAdapter(getActivity(), matches);
                                    featuredList.setAdapter(scheduleAdapter);
                                    featuredList.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // An empty "matches" array returns with the main panel still shown
                                // and the adapter left as it was.
                                return;
                            }

                        } else {
                            // A feed with no "matches" key shows the no-data panel.
                            mainLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // Any JSON or index failure below the root object ends here. The progress
                        // bar is already hidden, and whatever panel loadSchedule set stays
                        // visible.
                        try {
                            // Logging Error
                            errorLogger.logError(app.getIpAddress2(), e.toString(), "ScheduleDetailFragment", Constant.scheduleCalendarUrl);
                        } catch (Exception e1) {
                            errorLogger.logError(app.getIpAddress2(), e1.toString(), "ScheduleDetailFragment", Constant.scheduleCalendarUrl);
                        }
                    }
                } else {
                    // An empty body comes either from a failed fetch or read in doInBackground or
                    // from an empty server response.
                    try {
                        // Set No Data
                        if (filterMode == 0) {
                            mainLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        errorLogger.logError(app.getIpAddress2(), e.toString(), "ScheduleDetailFragment", Constant.scheduleCalendarUrl);
                    }
                }

            } catch (Exception e) {
                // Logging Error
                errorLogger.logError(app.getIpAddress2(), e.toString(), "ScheduleDetailFragment", Constant.scheduleCalendarUrl);
            }
        }
    }

    /*
    * Class for Spinner Item Selection Listener
    * */

    public class FilterSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Stored before the reload so that the next parse filters by the new position.
            selectedFilterIndex = i;
            ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);

            // Ignores selections until the first parse has filled filterValues, so no fetch is
            // started while the spinner is still empty.
            if (filterValues.size() <= 0) {
                return;
            } else {
                // Refetches the whole feed rather than filtering the list already held in matches;
                // the spinner is not refilled because filterValues is no longer empty.
                loadSchedule();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // ignore
        }
    }

}
