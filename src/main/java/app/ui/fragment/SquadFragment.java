/*
 * Lists the teams of a series. onCreateView reads seriesId, looks up the views and calls
 * loadSquad. loadSquad builds the URL Constant.squadUrl + seriesId + "/teams" and starts a
 * SquadLoadTask when connected, or shows the offline layout when not. The task fetches the text,
 * parses the "teams" array into Team objects appended to the shared teams list, and hands that
 * list to a TeamAdapter. The static refresh method gives outside code a way to repeat loadSquad on
 * a given fragment.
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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.v4.app.Fragment;
import app.net.UrlFetcher;
import app.scorecard.ui.TeamAdapter;
import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.live.score.model.Team;

public class SquadFragment extends Fragment {
	public View rootView;
	public ListView squadList;
	public ProgressBar progressBar;
	public LinearLayout noDataLayout;
	public LinearLayout noInternetLayout;
	public Button retryButton;
	public TeamAdapter squadAdapter;
	public ErrorReporter errorLogger;
	public NetworkChecker networkChecker;
	public SquadLoadTask loadTask;
	public String seriesId;
	public ArrayList<Team> teams;
	public MyApplication app;
	public Context context;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_squad, container, false);
		
		try{
			// With no arguments getArguments() returns null, the NullPointerException is caught
			// and printed, and seriesId stays null.
			this.seriesId = getArguments().getString("seriesId");
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		app = ((MyApplication) getActivity().getApplication());
		context = getActivity();
		errorLogger = new ErrorReporter(context);
		squadList = (ListView) rootView.findViewById(R.id.lv_squad);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_frag_squad_list);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
		noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
		retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
		networkChecker = new NetworkChecker(getActivity());
		// Created once per view; every SquadLoadTask appends to this same list.
		teams = new ArrayList<Team>();
		
		this.loadSquad();
		
		// The retry listener receives the fragment itself.
		retryButton.setOnClickListener(new SquadRetryListener(this));

		return rootView;
	}

	public static void refresh(SquadFragment fragment) {
		fragment.loadSquad();
	}
	
	public final void loadSquad() {
		// All three layouts are reset before the connectivity check, so each load starts from the
		// list view.
		squadList.setVisibility(View.VISIBLE);
		noInternetLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (networkChecker.isConnected()) {
			loadTask = new SquadLoadTask();
			// A seriesId of "123" gives Constant.squadUrl + "123/teams".
			String url = Constant.squadUrl + this.seriesId + "/teams";
			loadTask.execute(url);
		} else {
			squadList.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public class SquadLoadTask extends AsyncTask<String, Void, Object> {

		@Override
		public Object doInBackground(final String... urls) {
			StringBuilder pageResponse = new StringBuilder();
			try{
				UrlFetcher.fetch(urls[0]);
			} catch (Exception err) {
				err.printStackTrace();
				// A failed request returns null, which onPostExecute shows as the no-internet
				// layout with its retry button.
				return null;
			}
			try{
				// A failed read is printed and swallowed. The result is whatever lines were read,
				// possibly "".
				for (String line : UrlFetcher.lines()) {
					pageResponse.append(line);
				}
			} catch(Exception err){
				err.printStackTrace();
			}
			
			return pageResponse.toString();
		}
		
		@Override
		public void onPostExecute(final Object result) {
			// result is null after a failed request; casting null is allowed and is checked just
			// below.
			String jsonString = (String) result;
			super.onPostExecute(jsonString);
			progressBar.setVisibility(View.GONE);
			if (jsonString == null) {
				squadList.setVisibility(View.GONE);
				noInternetLayout.setVisibility(View.VISIBLE);
				return;
			}
			// An empty response shows noDataLayout.
			if (jsonString.length() > 0) {
				try {
					JSONObject data = new JSONObject(jsonString);
					// An empty object {} adds nothing and switches no layout, so the list stays
					// visible with the progress bar hidden.
					if(data.length() > 0){
						if(data.has("teams")) {
							JSONArray teamsData = data.getJSONArray("teams");
							for (int i = 0; i < teamsData.length(); i++) {
								Team tmp = new Team();
								// Only id, name and captain are stored on the Team.
								tmp.id = teamsData.getJSONObject(i).getString("id");
								tmp.name = teamsData.getJSONObject(i).getString("name");
								// read but unused; a missing field still fails the parse
								teamsData.getJSONObject(i).getString("s_name");
								teamsData.getJSONObject(i).getString("img");
								tmp.captain = teamsData.getJSONObject(i).getString("captain");
								teamsData.getJSONObject(i).getString("flag");
								teams.add(tmp);
	        				}
						}
						// The adapter is set only when at least one team was parsed. Otherwise
						// noDataLayout replaces the list.
						if(teams.size() > 0){
							squadAdapter = new TeamAdapter(getActivity(), teams); 
	        				squadList.setAdapter(squadAdapter);
						} else {
							squadList.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception err) {
					// Parse errors are logged with the series URL; no layout is changed, so the
					// list stays as it was.
					errorLogger.logError(app.getIpAddress2(), err.toString(), "GetSquadData -> SquadFragment", Constant.squadUrl + seriesId + "/teams");
				}
				
			} else {
				squadList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
