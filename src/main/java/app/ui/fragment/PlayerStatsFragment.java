/*
 * Downloads one player's detail JSON and renders either the batting or the bowling section as a
 * table, chosen by the "type" argument. onCreate reads playerId and type, and onCreateView wires
 * the views and calls loadStats, which clears the table and starts StatsLoadTask. The task fetches
 * the text off the UI thread, and onPostExecute builds a header row and one row per statistic. An
 * empty response shows the no-data layout, and no network shows the no-internet layout with a
 * retry button.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.utils.Constant;

import app.errors.NetworkChecker;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;

/**
 * Shows a player's batting or bowling statistics as a table.
 */
public class PlayerStatsFragment extends Fragment {

	View rootView;
	TableLayout statsTable;
	Context context;
	NetworkChecker connectionChecker;
	ProgressBar progressBar;
	String playerId, statsType;
	private Button retryButton;
	private LinearLayout mainLayout, noInternetLayout, noDataLayout;

	public PlayerStatsFragment() {
	}

	/**
	 * Without arguments statsType stays null and the statsType.equals call in onCreateView throws,
	 * so callers must supply "type".
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (getArguments() != null) {

			playerId = getArguments().getString("playerId");
			statsType = getArguments().getString("type");
		}
	}

	@Override
	public void onDestroy() {
		// marks the lifecycle callback as handled
		super.onDestroy();
		if (statsTask != null
				&& statsTask.getStatus() != AsyncTask.Status.FINISHED)
			statsTask.cancel(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_batting, container,
				false);
		MyApplication application = ((MyApplication) getActivity().getApplication());
		context = getActivity();
		connectionChecker = new NetworkChecker(getActivity());

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
		noInternetLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_no_internet);

		// Both branches build the same player detail URL; the type only sets the header label and
		// which JSON section onPostExecute reads.
		if (statsType.equals("bat")) {
			String statsUrl = Constant.playerDetailUrl + playerId;
			loadStats(statsUrl);
		} else {
			String statsUrl = Constant.playerDetailUrl + playerId;
			loadStats(statsUrl);
		}

		retryButton.setOnClickListener(new PlayerStatsRetryListener(this));
		return rootView;
	}

	/**
	 * Resets to the main layout and empties the table before each request, so a repeated call does
	 * not append a second set of rows.
	 */
	void loadStats(String statsUrl) {
		mainLayout.setVisibility(View.VISIBLE);
		noInternetLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (connectionChecker.isConnected()) {

			statsTable = (TableLayout) rootView.findViewById(R.id.tabInfo);
			statsTable.removeAllViews();

			progressBar.setVisibility(View.VISIBLE);
			statsTask = new StatsLoadTask();
			
			statsTask.execute(statsUrl);
		} else {
			mainLayout.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only the latest task is kept; onDestroy cancels it if it is still running.
	 */
	private StatsLoadTask statsTask = null;

	class StatsLoadTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... urls) {
			// Uses the same fetch, lines, clear order on the static UrlFetcher; after an
			// IOException the partial or empty text is returned instead of an error.
			StringBuilder buff = new StringBuilder();
			try {
				String url = urls[0];
				Log.e("batting", "" + url);
				app.net.UrlFetcher.fetch(url);
				try {
					for (String line : app.net.UrlFetcher.lines()) {
						buff.append(line);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			app.net.UrlFetcher.clear();
			return buff.toString();
		}

		@Override
		protected void onPostExecute(String htmlContent) {

			progressBar.setVisibility(View.GONE);
			try {
				// A parse error or missing key jumps to the catch at the end, keeping any rows
				// already added and leaving the main layout visible.
				if (htmlContent.length() > 0) {
					JSONObject mainObject = new JSONObject(htmlContent);
					JSONArray battingTitle = mainObject.getJSONArray("title");
					JSONArray order= mainObject.getJSONArray("order");
					// The header row holds a fixed "Batting" or "Bowling" cell, then one cell for
					// each entry of the top-level "title" array.
					if (battingTitle.length() > 0) {

						TableRow row = new TableRow(getActivity());
						row.setPadding(10, 10, 10, 10);
						row.setBackgroundColor(getActivity().getResources()
								.getColor(R.color.live_match_header));
						TextView textView = new TextView(getActivity());
						
						textView.setText(statsType.equals("bat")?"Batting":"Bowling");
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(getActivity().getResources().getColor(
								R.color.text_color_primary));
						 
						textView.setTextSize(14);
					 
						row.addView(textView);

						for (int i = 0; i < battingTitle.length(); i++) {

						    textView = new TextView(getActivity());
						
							try {
								textView.setText("" + battingTitle.get(i).toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							textView.setGravity(Gravity.CENTER);
							textView.setTextColor(getActivity().getResources().getColor(
									R.color.text_color_secondary));
							textView.setTextSize(14);
						 
							row.addView(textView);
						}
						statsTable.addView(row);
					}
					
					// Reads the "batting" or "bowling" object. Its "title" array labels the rows,
					// and its "header" array gives the key used for each row.
					JSONObject statsObject=mainObject.getJSONObject(statsType.equals("bat")?"batting":"bowling");
					 
					if(statsObject.length()>0){
						 JSONObject statObject= statsObject.getJSONObject("stats");
						 JSONArray battingTitle1 = statsObject.getJSONArray("title");
						 JSONArray headerArray= statsObject.getJSONArray("header");
						 if(battingTitle1.length()>0){
								for (int i = 0; i < battingTitle1.length(); i++) {
								TableRow	row = new TableRow(getActivity());
									row.setPadding(10, 10, 10, 10);
									row.setBackgroundColor(getActivity().getResources()
											.getColor(R.color.transperent));
									TextView textView = new TextView(getActivity());
									textView.setText(battingTitle1.get(i).toString());
									textView.setTextColor(getActivity().getResources()
											.getColor(R.color.text_color_secondary));
									textView.setTextSize(14);
								 
									row.addView(textView);

									// The column count comes from the top-level title array, so
									// "order" needs at least that many entries; the cell at row i,
									// column j is stats[order[j]][header[i]].
									for (int j = 0; j < battingTitle.length(); j++) {

									    textView = new TextView(getActivity());
									
										// Example: with order ["a","b"] and header ["x","y"], the
										// second row shows stats.a.y and then stats.b.y.
										textView.setText(statObject.getJSONObject(order.get(j).toString()).getString(headerArray.get(i).toString()));
									 
										textView.setTextColor(getActivity().getResources()
												.getColor(R.color.text_color_secondary));
										textView.setGravity(Gravity.CENTER);
										textView.setTextSize(14);
									 
										row.addView(textView);
									}
									statsTable.addView(row);
								}
							}
					}
					
				 
				} else {
					// An empty body, which is what doInBackground returns after an IOException,
					// shows the no-data layout.
					mainLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

}
