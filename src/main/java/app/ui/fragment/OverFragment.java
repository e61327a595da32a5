/*
 * Shows a match's over-by-over commentary in a scrollable table and loads further over blocks as
 * the user scrolls. onCreate reads the match from the arguments, onCreateView wires the views and
 * starts the first load, and reaching the bottom of the ScrollViewExt loads the next block.
 * loadCommentary picks the URL, CommentaryLoadTask downloads it off the UI thread, and the text
 * goes to MatchDataLoader one second later. A local "OverData" broadcast, received only between
 * onResume and onPause, reloads the first page or shows the no-data or no-internet layout
 * depending on matchState. Clicking a view opens PlayerDetailActivity with that view's id as the
 * player id.
 */
package app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.utils.Constant;
import com.App.LiveCricketScore.utils.ScrollViewExt;

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.errors.ScrollViewListener;

import java.io.IOException;
import java.util.ArrayList;

//All overs details
public class OverFragment extends PlaceholderFragment implements
		View.OnClickListener, ScrollViewListener {
	View rootView;
	TextView firstTitleText, team1Title, team2Title;
	public TextView runsText, team2RunsText, dayText, crrText, team2Runs;
	TableLayout infoTable;
	TableLayout bowlerTable, oversTable;
	Context context;
	MyApplication application;
	ErrorReporter errorReporter;
	NetworkChecker connectionChecker;

	public ArrayList<String> overNumbers = new ArrayList<String>();
	public ArrayList<String> ballLabels = new ArrayList<String>();
	public ArrayList<String> ballValues = new ArrayList<String>();
	public ArrayList<String> commentaryLines = new ArrayList<String>();
	// "<innings id>/<over number>" of every over row shown
	public ArrayList<String> listedOvers = new ArrayList<String>();

	ProgressBar progressBar, progressBarBottom;
	private ScrollViewExt scrollView;
	String matchStatus, team1Name, team2Name, matchId, matchState;
	String inningsId, matchTitle, matchLabel, commentaryUrl;
	String seriesId;
	private Button retryButton;
	LinearLayout mainLayout, noInternetLayout, noDataLayout, crrLayout,
			bottomProgressLayout;
	private TextView noDataText;
	/**
	 * currentOver picks the over range for the next page, and lastPageSize records the last block
	 * number requested; lastPageSize starts at 0, so the first bottom scroll in a range asks for
	 * that range's upper block.
	 */
	int pageNumber = 0, currentOver, lastPageSize;
	public RelativeLayout containerLayout;

	/**
	 * Created with the fragment but registered only while resumed, by which point onCreateView has
	 * bound the views it changes.
	 */
	public BroadcastReceiver dataReceiver = new CommentaryReceiver();

	public OverFragment() {
	}

	/**
	 * Reads match details from the arguments. Without arguments every field stays null. A
	 * null matchState then makes CommentaryReceiver ignore broadcasts and leaves the CRR row at
	 * its layout default.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (getArguments() != null) {

			matchId = getArguments().getString("id");
			team1Name = getArguments().getString("team1");
			team2Name = getArguments().getString("team2");
			matchStatus = getArguments().getString("status");
			seriesId = getArguments().getString("seriesid");
			matchState = getArguments().getString("state");
		}
	}

	@Override
	public void onDestroy() {
		// marks the lifecycle callback as handled
		super.onDestroy();
		// Cancelling an unfinished download means onPostExecute will not run on a destroyed
		// fragment; cancel(true) also interrupts the worker thread.
		if (commentaryTask != null
				&& commentaryTask.getStatus() != AsyncTask.Status.FINISHED)
			commentaryTask.cancel(true);
	}

	/**
	 * Holds only the most recent load; each loadCommentary call replaces it, so onDestroy cancels
	 * just the latest task.
	 */
	CommentaryLoadTask commentaryTask = null;

	@Override
	public void onResume() {
		// marks the lifecycle callback as handled
		super.onResume();
		// Listens for local "OverData" broadcasts. The matching unregister is in onPause(), and the two
		// must stay paired or the receiver outlives the views it touches.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(dataReceiver, new IntentFilter("OverData"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_over, container, false);
		application = ((MyApplication) getActivity().getApplication());
		context = getActivity();
		errorReporter = new ErrorReporter(context);
		connectionChecker = new NetworkChecker(getActivity());

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBarBottom = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		infoTable = (TableLayout) rootView.findViewById(R.id.tabInfo);
		scrollView = (ScrollViewExt) rootView.findViewById(R.id.scrollOver);
		scrollView.setScrollViewListener(this);
		team1Title = (TextView) rootView.findViewById(R.id.tvTitle);
		runsText = (TextView) rootView.findViewById(R.id.tvruns);
		team2Title = (TextView) rootView.findViewById(R.id.tvTitle1);
		team2RunsText = (TextView) rootView.findViewById(R.id.tvruns1);
		dayText = (TextView) rootView.findViewById(R.id.tvday);
		crrText = (TextView) rootView.findViewById(R.id.tvCRR);
		firstTitleText = (TextView) rootView.findViewById(R.id.tvFirstTitle);
		TextView inning1 = (TextView) rootView.findViewById(R.id.tvteam1ining);
		TextView inning2 = (TextView) rootView.findViewById(R.id.tvteam2ining);
		retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
		noInternetLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_no_internet);
		noDataText = (TextView) rootView.findViewById(R.id.tv_no_data);
		bottomProgressLayout = (LinearLayout) rootView
				.findViewById(R.id.lout_bottom_progress);
		LinearLayout teamLayout2 = (LinearLayout) rootView
				.findViewById(R.id.lout_team2);
		team1Title.setText(team1Name);
		team2Title.setText(team2Name);
		bowlerTable = (TableLayout) rootView.findViewById(R.id.tvBowler);
		bowlerTable.setVisibility(View.GONE);
		oversTable = (TableLayout) rootView.findViewById(R.id.tabOvers);
		crrLayout = (LinearLayout) rootView.findViewById(R.id.ll_crr);
		noDataText.setText(getResources().getString(R.string.no_over_data));
		// These checks are case-sensitive: "complete" and "Upcoming" hide the CRR row, "Preview"
		// and "Toss" show it, and any other state keeps the layout's own visibility.
		if (matchState != null) {
			if (matchState.equals("complete") || matchState.equals("Upcoming")) {
				crrLayout.setVisibility(View.GONE);
			} else if (matchState.equals("Preview") || matchState.equals("Toss")) {
				crrLayout.setVisibility(View.VISIBLE);
			}

		}

		// Loads the first page at once, or shows the no-internet layout straight away when
		// offline.
		loadCommentary(0);
		retryButton.setOnClickListener(new OverRetryListener(this));

		return rootView;
	}

	@Override
	public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
			int oldx, int oldy) {
		// The last child of the scroll view is the content. diff is 0 only when its bottom lines
		// up exactly with the visible bottom, e.g. content bottom 2000, view height 800, scrollY
		// 1200.
		View contentView = (View) scrollView
				.getChildAt(scrollView.getChildCount() - 1);

		int diff = (contentView.getBottom() - (scrollView.getHeight() + scrollView
				.getScrollY()));
		// scrolled to the bottom: load the next page
		if (diff == 0) {
			// Each scroll event that ends exactly at the bottom starts another page load.
			loadCommentary(1);
		}
	}

	/**
	 * A load of 0 requests the base mini-commentary URL and shows the top spinner; any other value
	 * requests an over block for inningsId and shows the bottom spinner. Both paths first restore
	 * the main layout, so a retry after the no-internet screen shows content again.
	 */
	private void loadCommentary(int load) {
		mainLayout.setVisibility(View.VISIBLE);
		noInternetLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		if (connectionChecker.isConnected()) {

			commentaryUrl = "";
			if (load == 0) {
				progressBar.setVisibility(View.VISIBLE);
				commentaryUrl = Constant.miniCommentaryUrl + matchId + "/mini-commentary/"
						 + "";
			} else {
				bottomProgressLayout.setVisibility(View.VISIBLE);
				progressBarBottom.setVisibility(View.VISIBLE);
				Log.e("next", "" + currentOver);
				// pick the over block to request from the current over and the last block loaded
				if (currentOver > 80 && currentOver < 100) {
					// Worked case for currentOver 85: with lastPageSize 0 the request ends in /100
					// and lastPageSize becomes 100; the next bottom scroll asks for /80, and the
					// one after that for /100 again, so the two blocks of a range alternate.
					if (lastPageSize != 100) {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/100";
						lastPageSize = 100;
					} else {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/80";
						lastPageSize = 80;
					}

				} else if (currentOver > 60 && currentOver < 80) {
					if (lastPageSize != 80) {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/80";
						lastPageSize = 80;
					} else {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/60";
						lastPageSize = 60;
					}

				} else if (currentOver > 40 && currentOver < 60) {
					if (lastPageSize != 60) {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/60";
						lastPageSize = 60;
					} else {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/40";
						lastPageSize = 40;
					}

				} else if (currentOver > 20 && currentOver < 40) {
					if (lastPageSize != 40) {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/40";
						lastPageSize = 40;
					} else {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/20";
						lastPageSize = 20;
					}

				} else {

					// This branch takes currentOver up to 20, 100 and above, and exactly 40, 60 or
					// 80; every such call requests /20 and leaves lastPageSize unchanged.
					if (lastPageSize != 20) {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/20";
					} else {
						commentaryUrl = Constant.miniCommentaryUrl + matchId
								+ "/mini-commentary/" + inningsId + "/20";
					}

				}
			}
			// A new task is built on every call because an AsyncTask instance can run only once.
			commentaryTask = new CommentaryLoadTask(load);
			commentaryTask.execute(commentaryUrl);
		} else {
			mainLayout.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Downloads one page on a background thread. loadMode decides which spinner is shown before
	 * the request and hidden after it.
	 */
	class CommentaryLoadTask extends AsyncTask<String, String, String> {
		int loadMode;
		/**
		 * Gives whoever receives this task, such as the MatchDataLoader built in onPostExecute,
		 * access to the enclosing fragment.
		 */
		OverFragment overFragment = OverFragment.this;

		public CommentaryLoadTask(int mode) {
			this.loadMode = mode;
		}

		@Override
		protected void onPreExecute() {

			if (this.loadMode == 0) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				bottomProgressLayout.setVisibility(View.VISIBLE);
				progressBarBottom.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected String doInBackground(String... urls) {
			StringBuilder buff = new StringBuilder();
			try {
				// The static UrlFetcher is used in a fixed order: fetch, then lines, then clear.
				// clear runs even when fetch or reading throws, and whatever text was gathered,
				// possibly empty, is still returned; lines are joined with no separator.
				app.net.UrlFetcher.fetch(urls[0]);
				try {
					for (String line : app.net.UrlFetcher.lines()) {
						buff.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			app.net.UrlFetcher.clear();
			return buff.toString();
		}

		@Override
		protected void onPostExecute(String htmlContent) {
			if (this.loadMode == 0) {
				progressBar.setVisibility(View.GONE);
			} else {
				bottomProgressLayout.setVisibility(View.GONE);
				progressBarBottom.setVisibility(View.GONE);
			}
			// onPostExecute runs on the UI thread, so this Handler uses the main looper;
			// MatchDataLoader gets the task and the raw text one second later, even when the text
			// is empty.
			new Handler().postDelayed(new MatchDataLoader(this, htmlContent),
					1000);
			

		}
	}

	@Override
	public void onClick(View view) {
		// The clicked view's numeric id is sent as playerId. seriesId is string-concatenated, so a
		// null value is sent as the text "null".
		int id = view.getId();
		Log.e("clicked", "" + id);
		Intent i = new Intent(getActivity(), PlayerDetailActivity.class);
		i.putExtra("seriesId", "" + seriesId);
		String Id = "" + id;
		i.putExtra("playerId", Id);
		i.putExtra("seriesName", "name");
		startActivity(i);

	}

	@Override
	public void onPause() {

		super.onPause();

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataReceiver);
	}

	/**
	 * Static route into the private loadCommentary for code that holds a fragment instance, such
	 * as CommentaryReceiver.
	 */
	static void loadOverPage(OverFragment obj, int num) {
		obj.loadCommentary(num);

	}

	private class CommentaryReceiver extends BroadcastReceiver {
		public CommentaryReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent arg1) {
			// With no state from the arguments, the broadcast is ignored.
			if (matchState == null) {
				return;
			}
			// Unlike onCreateView, this check ignores case. Pre-play states show the no-data
			// layout; any other state reloads page one when online.
			if ((matchState.equalsIgnoreCase("Upcoming")
					|| matchState.equalsIgnoreCase("Preview") || matchState
						.equalsIgnoreCase("Toss"))) {
				mainLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			} else {

				boolean online = connectionChecker.isConnected();
				if (online) {
					loadOverPage(OverFragment.this, 0);
				} else {
					mainLayout.setVisibility(View.GONE);
					noInternetLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
