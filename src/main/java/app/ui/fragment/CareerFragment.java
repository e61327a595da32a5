/*
 * Shows a player's debut and last-played details for each match format in a table. onCreate reads
 * playerId from the arguments, and onCreateView looks up the views, builds the URL from
 * Constant.playerDetailUrl plus playerId and calls loadCareer. loadCareer either shows the offline
 * layout or starts a CareerLoadTask. That task reads the response text on a background thread,
 * then parses it as JSON in onPostExecute and appends three table rows per format. The fragment
 * and its inner task share the view fields, and onDestroy cancels a task that has not finished.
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
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;

public class CareerFragment extends Fragment {

    /**
     * These fields are filled in onCreateView and read by the inner task's onPostExecute, so
     * loadCareer must run only after onCreateView has set them.
     */
    public ErrorReporter errorLogger;
    public NetworkChecker networkChecker;
    public LinearLayout noDataLayout;
    public LinearLayout noInternetLayout;
    public Button retryButton;
    public LinearLayout contentLayout;
    public ProgressBar progressBar;
    public TableLayout infoTable;
    public View rootView;
    /**
     * Stays null when the fragment has no arguments; string concatenation then puts the text
     * "null" at the end of the URL.
     */
    public String playerId;
    public MyApplication app;
    public Context context;
    /**
     * Holds only the most recent task: each loadCareer call replaces it, so onDestroy can cancel
     * only that one.
     */
    public CareerLoadTask loadTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so playerId is already set when the URL is
        // built there.
        if (this.getArguments() != null) {
            this.playerId = this.getArguments().getString("playerId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) on an AsyncTask means onPostExecute is not run for it, so a cancelled
            // task does not add rows to views of a destroyed fragment.
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
                loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_career, container, false);
        // Uses getActivity() without a null check, so this relies on the fragment being attached
        // while its view is created.
        app = ((MyApplication) getActivity().getApplication());
        context = getActivity();
        errorLogger = new ErrorReporter(context);
        networkChecker = new NetworkChecker(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
        infoTable = (TableLayout) rootView.findViewById(R.id.tabInfo);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
        // The URL is built once here; the retry listener gets the fragment rather than this
        // string.
        String url = Constant.playerDetailUrl + this.playerId;
        this.loadCareer(url);
        retryButton.setOnClickListener(new CareerRetryListener(this));

        return rootView;
    }

    public final void loadCareer(final String url) {
        // Visibility is reset first so that a retry after an offline attempt shows the content
        // area again; noDataLayout is not reset here.
        contentLayout.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        if (networkChecker.isConnected()) {
            // Clearing the table keeps a retry from stacking a second set of rows under the first.
            infoTable.removeAllViews();
            progressBar.setVisibility(View.VISIBLE);
            loadTask = new CareerLoadTask();
            loadTask.execute(url);
        } else {
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public class CareerLoadTask extends AsyncTask<String, Void, Object> {

        @Override
        public Object doInBackground(final String... urls) {
            // Lines are joined with no separator, which the JSON parser does not need.
            StringBuilder pageResponse = new StringBuilder();
            try {
                // If opening the URL throws, reading is skipped. Both IOExceptions are caught, so
                // UrlFetcher.clear() is still reached on those paths.
                UrlFetcher.fetch(urls[0]);
                try {
                    for (String line : UrlFetcher.lines()) {
                        pageResponse.append(line);
                    }
                } catch (IOException err) {
                    err.printStackTrace();
                }
            } catch (IOException err) {
                err.printStackTrace();
            }
            UrlFetcher.clear();
            // On a failed open or read this is "" or a partial text; "" is shown as the no-data
            // layout.
            return pageResponse.toString();
        }

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(final Object result) {
            // doInBackground returns a String on every path, never null, so the cast and the
            // length check below take a value in all cases.
            String jsonString = (String) result;
            progressBar.setVisibility(View.GONE);
            if (jsonString.length() > 0) {
                JSONObject data;
                try {
                    // If parsing fails, the error is logged and the method returns with the
                    // progress bar hidden and no layout switched.
                    data = new JSONObject(jsonString);
                } catch (Exception err) {
                    errorLogger.logError(app.getIpAddress2(),
                            err.toString(), "CareerFragment", Constant.playerDetailUrl + playerId);
                    return;
                }
                try {
                    // Without a "debut" key the response counts as no data.
                    if (data.has("debut")) {
                        JSONObject debutObj = data.getJSONObject("debut");
                        // last_played must hold every key that debut has; a missing key throws,
                        // the catch below logs it, and rows already added stay in the table.
                        JSONObject lastObj = data.getJSONObject("last_played");
                        int a = 0;
                        // Section order follows whatever order keys() yields.
                        Iterator<?> formats = debutObj.keys();
                        List<String> formatName = new ArrayList<String>();
                        while (formats.hasNext()) {
                            formatName.add((String) formats.next());
                        }

                        // Each format adds a title row, a debut row and a last-played row; keys
                        // "test" and "odi" give six rows.
                        for (a = 0; a < formatName.size(); a++) {
                            JSONObject formatDebut = debutObj.getJSONObject(formatName
                                    .get(a));
                            JSONObject formatLast = lastObj.getJSONObject(formatName.get(a));

                            TableRow rowTitle = new TableRow(getActivity());
                            rowTitle.setPadding(15, 15, 15, 15);
                            rowTitle.setBackgroundColor(getActivity().getResources()
                                    .getColor(R.color.live_match_header));
                            TextView tvTitle = new TextView(getActivity());
                            tvTitle.setLayoutParams(new LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT));
                            // The key itself is the section title, upper-cased, so "odi" shows as
                            // "ODI".
                            tvTitle.setText("" + formatName.get(a).toUpperCase());
                            tvTitle.setTextColor(getActivity().getResources().getColor(
                                    R.color.text_color_primary));
                            tvTitle.setTextSize(16);
                            rowTitle.addView(tvTitle);
                            infoTable.addView(rowTitle);

                            TableRow rowDebut = new TableRow(getActivity());
                            rowDebut.setPadding(15, 20, 20, 15);
                            rowDebut.setBackgroundColor(getActivity().getResources()
                                    .getColor(R.color.transperent));

                            // Two cells: i == 0 is the label, i == 1 is the value.
                            for (int i = 0; i < 2; i++) {
                                TextView tv = new TextView(getActivity());
                                // Debut cells get a fixed width of 300, while last-played cells
                                // below use WRAP_CONTENT.
                                tv.setLayoutParams(new LayoutParams(300,
                                        LayoutParams.WRAP_CONTENT));
                                if (i == 0) {
                                    tv.setText("Debut");
                                    tv.setTextColor(getActivity().getResources().getColor(
                                            R.color.text_color_primary));
                                } else {
                                    // An empty "against" shows "Not played". Otherwise, against
                                    // "X", date "D" and at "Y" give "vsX,  D,  Y", with no space
                                    // after "vs". getString throws if any of these keys is absent.
                                    if (formatDebut.getString("against").equals(""))
                                        tv.setText("Not played");
                                    else
                                        tv.setText("vs"
                                                + formatDebut.getString("against")
                                                + ",  "
                                                + formatDebut.getString("date")
                                                + ",  "
                                                + formatDebut.getString("at"));
                                    tv.setTextColor(getActivity().getResources().getColor(
                                            R.color.text_color_secondary));
                                }

                                tv.setTextSize(14);
                                rowDebut.addView(tv);
                            }
                            infoTable.addView(rowDebut);

                            TableRow rowLast = new TableRow(getActivity());
                            rowLast.setPadding(15, 20, 20, 15);
                            rowLast.setBackgroundColor(getActivity().getResources()
                                    .getColor(R.color.transperent));
                            for (int i = 0; i < 2; i++) {
                                TextView tv = new TextView(getActivity());
                                tv.setLayoutParams(new LayoutParams(
                                        LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT));
                                if (i == 0) {
                                    tv.setText("Last Played");
                                    tv.setTextColor(getActivity().getResources().getColor(
                                            R.color.text_color_primary));
                                } else {
                                    if (formatLast.getString("against").equals(""))
                                        tv.setText("Not played");
                                    else
                                        tv.setText("vs"
                                                + formatLast.getString("against")
                                                + ",  "
                                                + formatLast.getString("date")
                                                + ",  "
                                                + formatLast.getString("at"));
                                    tv.setTextColor(getActivity().getResources().getColor(
                                            R.color.text_color_secondary));
                                }

                                tv.setTextSize(14);
                                rowLast.addView(tv);
                            }
                            infoTable.addView(rowLast);
                        }
                    } else {
                        // A non-empty response without "debut" hides the content and shows the
                        // no-data layout.
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception err) {
                    // If the first logError call throws, the same call is made once more with that
                    // exception's text; anything the second call throws is not caught here.
                    try {
                        errorLogger.logError(app.getIpAddress2(),
                                err.toString(), "CareerFragment", Constant.playerDetailUrl + playerId);
                    } catch (Exception fatalErr) {
                        errorLogger.logError(app.getIpAddress2(),
                                fatalErr.toString(), "CareerFragment", Constant.playerDetailUrl + playerId);
                    }
                }
            } else {
                // An empty response, from a failed fetch or an empty body, shows the no-data
                // layout.
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
