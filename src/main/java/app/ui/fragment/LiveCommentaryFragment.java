/*
 * Shows one cricket match's live commentary, score header and batting and bowling card, loaded as
 * JSON over the network into a RecyclerView. View setup and the first fetch run from a Runnable
 * posted 1.5 seconds after onCreateView. The match state argument then picks one of three paths: a
 * no-data view, a first fetch followed by a start-time countdown, or a first fetch that, for a
 * match in progress, reloads every 12 seconds. startFetch builds the URL and runs MyTask, whose
 * onPostExecute either rebuilds the header, card and list from page 0 or appends the lines of a
 * later page. The fields page, canLoadMore, commentryList and adapter are shared by the task, the
 * scroll listener, the timers and the refresh listener, all of which do their UI work on the main
 * thread.
 */
package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.model.CommentaryLine;
import app.model.PlayerInfo;
import app.model.ScorecardRow;
import app.scorecard.ui.CommentaryAdapter;
import app.strings.MessageBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most view and helper fields are public and stay null until the delayed setup in onCreateView
 * assigns them, so any code that runs before that setup sees null views.
 */
public class LiveCommentaryFragment extends PlaceholderFragment {
    /**
     * Field declarations
     */
    public static ArrayList<PlayerInfo> players = new ArrayList<PlayerInfo>();
    /**
     * Indexed by Calendar month minus one, 0 for January to 11 for December, in both date
     * formatters; the labels are shown as they stand.
     */
    public String[] months = {"Jan", "Feb", "March", "April", "May", "June",
            "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    /**
     * Next commentary page to request: 0 fetches the full match document and higher values fetch
     * further commentary. A successful parse adds one, and every reload in this class sets it back
     * to 0 first; the scroll listener loads nothing while it is -1.
     */
    public int page = 0;
    /**
     * Filled from the fragment arguments. dataPath forms the first-page URL, matchId the
     * later-page URL and state picks the startup branch. status and time drive the start-time text
     * and countdown; time holds seconds since the epoch as a string.
     */
    public String matchId, state, status, dataPath;
    public String seriesId, time;
    public LinearLayout mainLayout, noDataLayout, noInternetLayout, withoutLayout, withinLayout, crrLayout;
    public Button retryButton;
    /**
     * Gate for the scroll listener. It turns false when a page load starts and back to true only
     * when a parse succeeds with data, so one scroll gesture cannot queue several loads.
     */
    public boolean canLoadMore = true;
    public TextView crrText, team1Name, team1Score, team2Name, team2Score, dayText, timeText, remainingTimeText, crrLabel;
    /**
     * Rows for the adapter. Index 0 holds a type 0 entry when batsmen are present. While a later
     * page loads, the last element is a null placeholder that onPostExecute removes.
     */
    public ArrayList<CommentaryLine> commentryList;
    public CommentaryAdapter adapter;
    public ErrorReporter errorReporter;
    public MyApplication application;
    public Context context;
    /**
     * Holds only the most recently started task; startFetch overwrites it without touching an
     * earlier one.
     */
    public MyTask _task = null;
    /**
     * URL of the latest request, passed to every error report so a failed parse can be matched to
     * its source.
     */
    public String lastUrl = "";
    public ProgressBar progressBar;
    public NetworkChecker networkChecker;
    public LinearLayoutManager manager;
    /**
     * Scroll measurements refreshed by ScrollListener on each downward scroll; they mean nothing
     * between scrolls.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    public RecyclerView recycler;
    /**
     * Batting rows, then a bowler heading row, then bowling rows. It is recreated on each
     * first-page result and handed to the adapter along with commentryList.
     */
    public ArrayList<ScorecardRow> scoreCardLists;
    /**
     * countDownTimer ticks once a second until the start time, and refreshTimer reloads every 12
     * seconds for a match in progress. Both run on Timer threads and post their work to the main
     * thread.
     */
    public Timer countDownTimer, refreshTimer;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout progressLayout;
    public ImageView toolbarRefresh;
    public ProgressBar toolbarProgress;
    public RelativeLayout refreshLayout;
    /**
     * Runs the delayed setup from onCreateView on the main thread; onDestroy removes its pending
     * callbacks so the setup never runs on a destroyed fragment.
     */
    public Handler setupHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments these fields stay null. state, status and time are read later without
        // null checks.
        if (getArguments() != null) {
            matchId = getArguments().getString("id");
            state = getArguments().getString("state");
            status = getArguments().getString("status");
            seriesId = getArguments().getString("seriesid");
            time = getArguments().getString("time");
            dataPath = getArguments().getString("datapath");
        }
    }

    @Override
    public void onDestroy() {
        // Stops the delayed setup, the download still running and both timers, so no scheduled
        // setup, tick or reload starts after this.
        setupHandler.removeCallbacksAndMessages(null);
        // cancel(true) also asks to interrupt the download. A cancelled AsyncTask delivers
        // onCancelled instead of onPostExecute, so its parsing code does not touch views after
        // destruction.
        if (_task != null && _task.getStatus() != AsyncTask.Status.FINISHED) {
            _task.cancel(true);

        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compared case-sensitively with lower-case "preview", unlike the case-insensitive checks
        // in the setup. Any existing countdown is cancelled first, so resuming never leaves two
        // timers ticking, and the first tick comes after one second.
        if (state.equals("preview")) {
            TimerTask timerTask = new CountDownTimerTask();
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new Timer();
            countDownTimer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Uses views from the activity's layout, not rootView, so the toolbar refresh icon and spinner
     * belong to the host. Nothing is bound when the activity has no support action bar.
     */
    public void iniToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            Toolbar toolbar = (Toolbar) activity.getSupportActionBar().getCustomView();
            // Both containers are made visible; startFetch and MyTask then switch between the icon
            // and the spinner inside them when toolbarAction is 12.
            progressLayout = (RelativeLayout) getActivity().findViewById(R.id.lout_progressbar);
            progressLayout.setVisibility(View.VISIBLE);
            refreshLayout = (RelativeLayout) getActivity().findViewById(R.id.lout_refresh);
            refreshLayout.setVisibility(View.VISIBLE);
            toolbarRefresh = (ImageView) getActivity().findViewById(R.id.toolbar_refresh);
            toolbarProgress = (ProgressBar) getActivity().findViewById(R.id.toolbar_progress_bar);
            toolbarRefresh.setOnClickListener(new ToolbarRefreshClickListener());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle superState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_live_commentry, container, false);


        // All view lookups, listeners and the first fetch wait 1.5 seconds. Until this Runnable
        // runs, every view field and application, errorReporter and networkChecker are null.
        setupHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // application, errorReporter and networkChecker are first set here, and every
                // later fetch, error report and listener uses them.
                application = (MyApplication) getActivity().getApplication();
                context = getActivity();
                errorReporter = new ErrorReporter(context);
                networkChecker = new NetworkChecker(getActivity());
                swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
                progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                mainLayout = (LinearLayout) rootView.findViewById(R.id.lout_main);
                noDataLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
                noInternetLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_internet);
                retryButton = (Button) rootView.findViewById(R.id.btn_retry_internet);
                withinLayout = (LinearLayout) rootView.findViewById(R.id.lout_withining);
                withoutLayout = (LinearLayout) rootView.findViewById(R.id.lout_withoutining);

                // Called before any fetch, because startFetch with toolbarAction 12 and MyTask
                // both use the toolbar views it looks up.
                iniToolbar();

                recycler = (RecyclerView) rootView.findViewById(R.id.listLiveComm);
                team1Name = (TextView) rootView.findViewById(R.id.tvTitle);
                team1Score = (TextView) rootView.findViewById(R.id.tvruns);
                team2Name = (TextView) rootView.findViewById(R.id.tvTitle1);
                team2Score = (TextView) rootView.findViewById(R.id.tvruns1);
                dayText = (TextView) rootView.findViewById(R.id.tvday);
                crrText = (TextView) rootView.findViewById(R.id.tvCRR);
                timeText = (TextView) rootView.findViewById(R.id.tvTime);
                remainingTimeText = (TextView) rootView.findViewById(R.id.tvTvRemaingTime);

                TextView team1ining = (TextView) rootView.findViewById(R.id.tvteam1ining);
                TextView team2ining = (TextView) rootView.findViewById(R.id.tvteam2ining);
                crrLabel = (TextView) rootView.findViewById(R.id.tvCrrlable);
                // Kept in a field because ScrollListener reads its positions to detect the end of
                // the list.
                manager = new LinearLayoutManager(getActivity());
                recycler.setLayoutManager(manager);

                LinearLayout team2ScoreLayout = (LinearLayout) rootView.findViewById(R.id.lout_team2);
                crrLayout = (LinearLayout) rootView.findViewById(R.id.ll_crr_live_comm);
                String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                // When state is null, nothing is fetched and no listener is attached. States are
                // compared ignoring case, except "inprogress" below.
                if (state != null) {
                    // An upcoming match shows only the no-data layout, with no fetch and no
                    // timers.
                    if (state.equalsIgnoreCase("Upcoming")) {
                        crrLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else if (state.equalsIgnoreCase("Preview") || state.equalsIgnoreCase("Toss")) {
                        if (networkChecker.isConnected()) {
                            crrLayout.setVisibility(View.VISIBLE);
                            commentryList = new ArrayList<>();
                            startFetch(page, 11, 0);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Every other state fetches page 0 with nextAction 10, so no countdown
                        // starts. The current run rate row starts hidden and is shown only for
                        // "inprogress".
                        crrLayout.setVisibility(View.GONE);
                        if (networkChecker.isConnected()) {
                            commentryList = new ArrayList<>();
                            startFetch(page, 10, 0);
                            // Case-sensitive match. The first reload comes 12 seconds after the
                            // first fetch and then every 12 seconds until onDestroy cancels the
                            // timer.
                            if (state.equals("inprogress")) {
                                crrLayout.setVisibility(View.VISIBLE);
                                TimerTask refreshTask = new RefreshTask();
                                refreshTimer = new Timer();
                                refreshTimer.schedule(refreshTask, 12000, 12000);
                            }
                        } else {
                            crrLayout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            mainLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                        // Added whether or not the device was online, so scrolling can load
                        // further pages once data is present.
                        recycler.addOnScrollListener(new ScrollListener());

                    }

                    // Both listeners receive this fragment and are attached for every non-null
                    // state, including upcoming.
                    retryButton.setOnClickListener(new CommentaryRetryListener(LiveCommentaryFragment.this));
                    swipeRefresh.setOnRefreshListener(new CommentaryRefreshListener(LiveCommentaryFragment.this));

                }

            }
        }, 1500);

        return rootView;
    }

    /**
     * Returns a start label made of the day, the month label and a 12-hour time with seconds, for
     * a start time given in seconds. The time is formatted to the minute in the device time zone
     * and then parsed back, so the seconds always print as 00.
     */
    public final String formatMatchTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        sdf.setTimeZone(tz);
        // The argument is in seconds; multiplying by 1000 gives the milliseconds that Date
        // expects.
        long timee = timestamp * 1000;
        String localTime = sdf.format(new Date(timee));
        Date currentLocalTime = new Date();
        try {
            // Parsing the minute-precision text drops the seconds of the input, which is why
            // second is 0 below. A parse failure is printed and the method returns an empty
            // string.
            currentLocalTime = sdf.parse(localTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentLocalTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // HOUR runs from 0 to 11. A start at 14:30 gives hour 2 and amPm 1, printed as
            // "02:30:00 PM"; a start at 12:15 gives hour 0, printed as "00:15:00 PM".
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int amPm = calendar.get(Calendar.AM_PM);
            String ampmString = null;
            if (amPm == 0) {
                ampmString = "AM";
            } else {
                ampmString = "PM";
            }
            String hourString = String.valueOf(hour);
            String minuteString = String.valueOf(minute);
            String secondString = String.valueOf(second);
            // Each part below 10 gets a leading zero, so 5 minutes prints as "05".
            if (hour < 10) {
                hourString = "0".concat(hourString);
            }
            if (minute < 10) {
                minuteString = "0".concat(minuteString);
            }
            if (second < 10) {
                secondString = "0".concat(secondString);
            }
            // This local String shadows the field. month runs from 1 to 12, so the index month - 1
            // stays within the 12 labels.
            String months = this.months[month - 1];
            return (day + " " + months + " - " + hourString + ":" + minuteString + ":" + secondString + " " + ampmString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * page is 0 for the first page and otherwise the page to fetch; the later-page URL reads the
     * field this.page, and every caller passes that field. nextAction 11 asks MyTask to write the
     * start time and start the countdown after parsing, and toolbarAction 12 uses the toolbar
     * spinner instead of the central progress bar.
     */
    public final void startFetch(int page, int nextAction, int toolbarAction) {
        if (page == 0) {
            // Only a first-page load shows a progress indicator; later pages rely on the null
            // placeholder row that ScrollListener adds.
            if (toolbarAction == 12) {
                toolbarRefresh.setVisibility(View.GONE);
                toolbarProgress.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The first page reads one document under dataPath holding header, players, team, card
            // and commentary data. Later pages pass the page number and matchId.
            lastUrl = Constant.commOneUrl + dataPath + "commentary.json";
        } else {
            lastUrl = Constant.commTwoUrl + this.page + "&matchPath=" + matchId;
        }
        // The running task is kept in _task so onDestroy() can cancel it.
        _task = new MyTask(nextAction, toolbarAction);
        _task.execute(lastUrl);
    }

    /**
     * Builds the "sched" start label in the device time zone. HOUR_OF_DAY runs 0 to 23, yet the
     * suffix comes from AM_PM, and seconds are not padded. A start at 14:05:07 ends in ". 14 :05
     * :7 PM", and one at 09:03:04 ends in ". 09 :03 :4 AM".
     */
    public String formatDateTime(long time) {
        String returnString = "";
        try {
            Calendar calendar1 = Calendar.getInstance();
            TimeZone tz1 = TimeZone.getDefault();
            calendar1.add(Calendar.MILLISECOND, tz1.getOffset(calendar1.getTimeInMillis()));
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
            // time is in seconds; multiplying by 1000 gives milliseconds, and the Calendar below
            // uses the device's default time zone.
            Date currenTimeZone = new Date((long) time * 1000);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currenTimeZone);
            Log.e("cal1", calendar.getTimeInMillis() + "");
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int am_pm = calendar.get(Calendar.AM_PM);
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DATE);
            int second = calendar.get(Calendar.SECOND);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String hourString = String.valueOf(hour);
            String minuteString = String.valueOf(minute);
            if (hour < 10) {
                hourString = "0".concat(hourString);
            }
            if (minute < 10) {
                minuteString = "0".concat(minuteString);
            }

            // am_pm is 1 from noon on. The month label comes from months[month - 1], with month
            // running from 1 to 12.
            if (am_pm == 1) {
                returnString = date + " " + months[month - 1] + " . " + hourString + " :" + minuteString + " :" + second + " PM";
            } else {
                returnString = date + " " + months[month - 1] + " . " + hourString + " :" + minuteString + " :" + second + " AM";
            }

            return returnString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    /**
     * This class fetches match commentry data.
     */
    public class MyTask extends AsyncTask<String, Void, String> {
        /**
         * nextAction is 10 or 11 and can be changed to 11 by a preview result. toolbarAction is 12
         * for a toolbar refresh and 0 otherwise. Both are held per task, so tasks that overlap do
         * not share them.
         */
        public int nextAction, toolbarAction;

        public MyTask(int nextAction, int toolbarAction) {
            this.nextAction = nextAction;
            this.toolbarAction = toolbarAction;
        }

        /**
         * Runs off the main thread and calls fetch, lines and clear on UrlFetcher in that order;
         * clear is reached even after an IOException. Lines are joined with no separator. If fetch
         * fails, the result is an empty string, which onPostExecute treats as no data.
         */
        @Override
        public String doInBackground(String... uri) {
            StringBuilder response = new StringBuilder();
            try {
                // download commentary data
                app.net.UrlFetcher.fetch(uri[0]);
                try {
                    String[] lines = app.net.UrlFetcher.lines();

                    for (String data : lines) {
                        response.append(data);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e2) {
                e2.printStackTrace();
            }

            app.net.UrlFetcher.clear();

            return response.toString();
        }

        /**
         * Repeats the indicator switch that startFetch already made for page 0; later pages show
         * no indicator.
         */
        @Override
        public void onPreExecute() {
            if (page != 0) {
                return;
            }
            if (toolbarAction == 12) {
                toolbarRefresh.setVisibility(View.GONE);
                toolbarProgress.setVisibility(View.VISIBLE);
            } else
                progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the main thread. Page 0 rebuilds the header, card and list and returns early,
         * while a later page falls through to the append block at the end. A page 0 parse that
         * gets through advances page; a later page advances only when it brings at least one line.
         * Parse errors are reported with lastUrl and leave page unchanged.
         */
        @Override
        public void onPostExecute(String result) {

            // Cleared on every result, whether or not a swipe started this load.
            swipeRefresh.setRefreshing(false);
            if (page == 0) {
                if (toolbarAction == 12) {
                    toolbarRefresh.setVisibility(View.VISIBLE);
                    toolbarProgress.setVisibility(View.GONE);
                } else
                    progressBar.setVisibility(View.GONE);
            }

            // Drops the null placeholder that ScrollListener appended. After removal, size()
            // equals the placeholder's former index, which is the position notifyItemRemoved
            // needs.
            if (page != 0) {
                if (commentryList.get(commentryList.size() - 1) == null) {
                    commentryList.remove(commentryList.size() - 1);
                    adapter.notifyItemRemoved(commentryList.size());
                }
            }
            try {
                // Empty text, as from a failed download, shows the no-data layout for any page and
                // returns.
                if (result.length() > 0) {
                    if (page == 0) {
                        // A fresh card list is made for each first-page result. The reloads in
                        // this class replace commentryList before calling startFetch, so a first
                        // page also starts from an empty row list.
                        scoreCardLists = new ArrayList<>();

                        JSONObject jsonObject1 = new JSONObject(result);
                        try {
                            if (jsonObject1.length() > 0) {

                                String scheduleMatchData = "";
                                String matchday;
                                // status goes to the day text. mchState, read into
                                // scheduleMatchData, picks the layout below; without a header it
                                // stays empty and falls to the full live branch.
                                if (jsonObject1.has("header")) {
                                    JSONObject jsonObject = jsonObject1.getJSONObject("header");
                                    if (jsonObject.length() > 0) {

                                        matchday = jsonObject.getString("status");
                                        dayText.setText(matchday);
                                        scheduleMatchData = jsonObject.getString("mchState");
                                    }
                                }
                                // Adds each listed player to the static players list unless
                                // contains() already finds an equal one.
                                if (jsonObject1.has("players")) {
                                    JSONArray jsonArray = jsonObject1.getJSONArray("players");
                                    if (jsonArray.length() > 0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            PlayerInfo obj = new PlayerInfo();
                                            obj.setId(jsonObject.getString("id"));
                                            obj.setFirstName(jsonObject.getString("fName"));
                                            obj.setName(jsonObject.getString("name"));
                                            obj.setRole(jsonObject.getString("role"));
                                            if (!players.contains(obj))
                                                players.add(obj);
                                        }
                                    }
                                }
                                // Sent on each first page that parses this far, before the layout
                                // branch, so receivers registered for "OverData" learn that new
                                // match data arrived. The extra holds a fixed string.
                                Intent intent = new Intent("OverData");
                                intent.putExtra("key", "My Data");
                                LocalBroadcastManager.getInstance(getActivity()).
                                        sendBroadcast(intent);
                                // mchState "Upcoming" hides the list, and "Preview" shows
                                // commentary lines only and starts the countdown. "Toss" builds
                                // nothing and keeps the current adapter and list. Any other value
                                // builds the full score header, card and commentary.
                                if (scheduleMatchData.equalsIgnoreCase("Upcoming")) {
                                    mainLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else if (scheduleMatchData.equalsIgnoreCase("Preview")) {
                                    if (scheduleMatchData.equalsIgnoreCase("preview")) {
                                        // Rows are typed from commtxt and ballno. Text with a ball
                                        // number is type 3, text without one is type 1, and empty
                                        // text is type 2, an over summary carrying score, batsmen
                                        // and bowler figures. Rows are appended after anything
                                        // already in commentryList.
                                        if (jsonObject1.has("commlines")) {
                                            JSONArray jsonArray = jsonObject1.getJSONArray("commlines");
                                            if (jsonArray.length() > 0) {

                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    CommentaryLine obj = new CommentaryLine();
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    obj.setEvent(jsonObject.getString("event"));
                                                    if (jsonObject.has("ballno"))
                                                        obj.setBallNo(jsonObject.getString("ballno"));

                                                    if (jsonObject.getString("commtxt").length() > 0) {
                                                        if (jsonObject.getString("ballno").length() > 0) {
                                                            obj.setText(jsonObject.getString("commtxt"));
                                                            obj.setType(3);
                                                        } else {
                                                            obj.setText(jsonObject.getString("commtxt"));
                                                            obj.setType(1);
                                                        }
                                                    } else {
                                                        obj.setType(2);
                                                        obj.setText(jsonObject.getString("commtxt"));
                                                        obj.setScore(jsonObject.getString("score"));
                                                        obj.setWickets(jsonObject.getString("wkts"));
                                                        obj.setOverNumber(jsonObject.getString("o_no"));
                                                        obj.setOverSummary(jsonObject.getString("o_summary"));
                                                        obj.setRuns(jsonObject.getString("runs"));
                                                        obj.setStrikerName(jsonObject.getString("bat_s_name"));
                                                        obj.setStrikerRuns(jsonObject.getString("bat_s_runs"));
                                                        obj.setStrikerBalls(jsonObject.getString("bat_s_balls"));
                                                        obj.setNonStrikerName(jsonObject.getString("bat_ns_name"));
                                                        obj.setNonStrikerRuns(jsonObject.getString("bat_ns_runs"));
                                                        obj.setNonStrikerBalls(jsonObject.getString("bat_ns_balls"));
                                                        obj.setBowlerName(jsonObject.getString("bowl_name"));
                                                        obj.setBowlerOvers(jsonObject.getString("bowl_overs"));
                                                        obj.setBowlerMaidens(jsonObject.getString("bowl_maidens"));
                                                        obj.setBowlerRuns(jsonObject.getString("bowl_runs"));
                                                        obj.setBowlerWickets(jsonObject.getString("bowl_wickets"));
                                                    }
                                                    commentryList.add(obj);
                                                }
                                            }
                                        }
                                        // A new adapter replaces the old one, so the RecyclerView
                                        // rebinds from the start of the list.
                                        adapter = new CommentaryAdapter(getActivity(), commentryList, scoreCardLists);
                                        recycler.setAdapter(adapter);
                                        withinLayout.setVisibility(View.GONE);
                                        withoutLayout.setVisibility(View.VISIBLE);
                                        // Forces the time label and countdown below, even when
                                        // this task was started with nextAction 10.
                                        nextAction = 11;
                                    } else {
                                        withinLayout.setVisibility(View.GONE);
                                        withoutLayout.setVisibility(View.VISIBLE);
                                        nextAction = 11;
                                    }
                                } else if (!scheduleMatchData.equalsIgnoreCase("Toss")) {
                                    // The batting side's name goes in the first slot: if team1's
                                    // id differs from batteamid, the two names are swapped.
                                    if (jsonObject1.has("miniscore")) {
                                        JSONObject jsonObject = jsonObject1.getJSONObject("miniscore");
                                        if (jsonObject.length() > 0) {

                                            if (jsonObject1.has("team1") && jsonObject1.has("team2")) {
                                                if (jsonObject1.getJSONObject("team1").getString("id").equalsIgnoreCase(jsonObject.getString("batteamid"))) {
                                                    team1Name.setText(jsonObject1.getJSONObject("team1").getString("sName"));
                                                    team2Name.setText(jsonObject1.getJSONObject("team2").getString("sName"));
                                                } else {
                                                    team1Name.setText(jsonObject1.getJSONObject("team2").getString("sName"));
                                                    team2Name.setText(jsonObject1.getJSONObject("team1").getString("sName"));
                                                }

                                            }

                                            // The batting score shows as score followed by overs
                                            // in brackets. The bowling side's overs are added only
                                            // when they are not exactly "0", so a side yet to bat
                                            // shows its score alone.
                                            team1Score.setText(jsonObject.getString("batteamscore") + " (" + jsonObject.getString("overs") + ")");
                                            if (!jsonObject.getString("bowlteamovers").equals("0"))
                                                team2Score.setText(jsonObject.getString("bowlteamscore") + " (" + jsonObject.getString("bowlteamovers") + ")");
                                            else
                                                team2Score.setText(jsonObject.getString("bowlteamscore"));

                                            crrLabel.setVisibility(View.VISIBLE);
                                            crrText.setText(jsonObject.getString("crr"));
                                        }
                                    }

                                    // A type 0 row is put first in commentryList when batsmen are
                                    // present, ahead of the commentary appended later. Each
                                    // batsman becomes one card row.
                                    if (jsonObject1.has("batsmen")) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("batsmen");
                                        if (jsonArray.length() > 0) {
                                            CommentaryLine obj5 = new CommentaryLine();
                                            obj5.setType(0);
                                            commentryList.add(0, obj5);

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                ScorecardRow obj = new ScorecardRow();
                                                obj.setPlayerId(jsonObject2.getString("batsmanId"));
                                                obj.setName(jsonObject2.getString("sName"));
                                                obj.setRuns(jsonObject2.getString("runs"));
                                                obj.setBallsOrOvers(jsonObject2.getString("ballsFaced"));
                                                obj.setFoursOrMaidens(jsonObject2.getString("fours"));
                                                obj.setSixesOrWickets(jsonObject2.getString("sixes"));
                                                // Strike rate is runs per 100 balls, rounded to two
                                                // decimals. For example, 45 runs off 30 balls gives
                                                // 150, stored as "150.0" after the Float round trip.
                                                // With zero balls faced (0/0) there is no rate: "-".
                                                String fourDigit = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(((Float.parseFloat(jsonObject2.getString("runs"))) / (Float.parseFloat(jsonObject2.getString("ballsFaced")))) * 100);
                                                Float digitFloat = Float.valueOf(fourDigit);
                                                obj.setStrikeOrEconomy(digitFloat.isNaN() ? "-" : Float.valueOf(digitFloat) + "");
                                                scoreCardLists.add(obj);
                                            }

                                        }
                                    }
                                    //for heading of bowlers
                                    ScorecardRow bowlerHeader = new ScorecardRow();
                                    // The heading reuses the row fields as column labels (O overs,
                                    // M maidens, R runs, W wickets, ER economy) with player id
                                    // "B". It is added even when no bowlers follow.
                                    bowlerHeader.setName("Bowler");
                                    bowlerHeader.setBallsOrOvers("O");
                                    bowlerHeader.setFoursOrMaidens("M");
                                    bowlerHeader.setRuns("R");
                                    bowlerHeader.setSixesOrWickets("W");
                                    bowlerHeader.setStrikeOrEconomy("ER");
                                    bowlerHeader.setPlayerId("B");
                                    scoreCardLists.add(bowlerHeader);

                                    // Each bowler becomes one card row after the heading, with
                                    // economy given as runs per six balls bowled.
                                    if (jsonObject1.has("bowlers")) {
                                        ArrayList<ScorecardRow> scorecards2 = new ArrayList<>();
                                        JSONArray jsonArray = jsonObject1.getJSONArray("bowlers");
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                ScorecardRow obj = new ScorecardRow();
                                                obj.setPlayerId(jsonObject2.getString("bowlerId"));
                                                obj.setName(jsonObject2.getString("sName"));
                                                obj.setRuns(jsonObject2.getString("runs"));
                                                obj.setBallsOrOvers(jsonObject2.getString("overs"));
                                                obj.setFoursOrMaidens(jsonObject2.getString("maiden"));
                                                obj.setSixesOrWickets(jsonObject2.getString("wkts"));
                                                float overs = Float.valueOf(jsonObject2.getString("overs"));
                                                int intPart = (int) overs;
                                                String fraction = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format(overs - intPart);
                                                Float digitFloat = Float.valueOf(fraction);
                                                String ol = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(intPart);
                                                Float conOver = Float.valueOf(ol);
                                                // balls bowled: the digit after the point counts balls of the current over;
                                                // with none bowled yet there is no economy: "-"
                                                Float toBall = ((overs - conOver) * 10 + 6 * conOver);
                                                // For overs "3.4" and 30 runs, toBall = 0.4 × 10 + 6
                                                // × 3 = 22, give or take a float error near a
                                                // millionth. The economy is then 30 / 22 × 6,
                                                // formatted as "8.18". With overs "0" the formatted
                                                // 0 is never shown, because "-" is stored instead.
                                                String fourDigit = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(toBall > 0 ? ((Float.parseFloat(jsonObject2.getString("runs"))) / (toBall)) * 6 : 0);
                                                digitFloat = Float.valueOf(fourDigit);
                                                obj.setStrikeOrEconomy(toBall > 0 ? Float.valueOf(digitFloat) + "" : "-");
                                                scoreCardLists.add(obj);
                                            }
                                        }
                                    }
                                    // Same row typing as in the preview branch; these rows follow
                                    // the type 0 row.
                                    if (jsonObject1.has("commlines")) {
                                        JSONArray jsonArray = jsonObject1.getJSONArray("commlines");
                                        if (jsonArray.length() > 0) {

                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                CommentaryLine obj = new CommentaryLine();

                                                JSONObject jsonObject7 = jsonArray.getJSONObject(i);
                                                obj.setEvent(jsonObject7.getString("event"));
                                                if (jsonObject7.has("ballno"))
                                                    obj.setBallNo(jsonObject7.getString("ballno"));

                                                if (jsonObject7.getString("commtxt").length() > 0) {
                                                    if (jsonObject7.getString("ballno").length() > 0) {
                                                        obj.setText(jsonObject7.getString("commtxt"));
                                                        obj.setType(3);
                                                    } else {
                                                        obj.setText(jsonObject7.getString("commtxt"));
                                                        obj.setType(1);
                                                    }
                                                } else {
                                                    obj.setType(2);
                                                    obj.setText(jsonObject7.getString("commtxt"));
                                                    obj.setScore(jsonObject7.getString("score"));
                                                    obj.setWickets(jsonObject7.getString("wkts"));
                                                    obj.setOverNumber(jsonObject7.getString("o_no"));
                                                    obj.setOverSummary(jsonObject7.getString("o_summary"));
                                                    obj.setRuns(jsonObject7.getString("runs"));
                                                    obj.setStrikerName(jsonObject7.getString("bat_s_name"));
                                                    obj.setStrikerRuns(jsonObject7.getString("bat_s_runs"));
                                                    obj.setStrikerBalls(jsonObject7.getString("bat_s_balls"));
                                                    obj.setNonStrikerName(jsonObject7.getString("bat_ns_name"));
                                                    obj.setNonStrikerRuns(jsonObject7.getString("bat_ns_runs"));
                                                    obj.setNonStrikerBalls(jsonObject7.getString("bat_ns_balls"));
                                                    obj.setBowlerName(jsonObject7.getString("bowl_name"));
                                                    obj.setBowlerOvers(jsonObject7.getString("bowl_overs"));
                                                    obj.setBowlerMaidens(jsonObject7.getString("bowl_maidens"));
                                                    obj.setBowlerRuns(jsonObject7.getString("bowl_runs"));
                                                    obj.setBowlerWickets(jsonObject7.getString("bowl_wickets"));
                                                }
                                                commentryList.add(obj);
                                            }
                                        }
                                    }
                                    // The adapter receives both lists and is recreated on each
                                    // first-page result.
                                    adapter = new CommentaryAdapter(getActivity(), commentryList, scoreCardLists);
                                    recycler.setAdapter(adapter);
                                }
                            }

                            // The time label and countdown follow only for nextAction 11: a
                            // preview or toss startup, a preview result or a toolbar refresh.
                            // "sched" uses formatDateTime and any other status uses
                            // formatMatchTime. time must parse as a long number of seconds, or the
                            // catch below reports the error.
                            if (nextAction == 11) {
                                if (status.equals("sched")) {
                                    timeText.setText("Starts on " + formatDateTime(Long.parseLong(time)));
                                } else {
                                    String time1 = formatMatchTime(Long.parseLong(time));
                                    timeText.setText("Starts on " + time1);
                                }
                                // Any running countdown is cancelled first, so only one timer
                                // ticks at a time; ticks start after one second.
                                TimerTask countDownTask = new CountDownTimerTask();
                                if (countDownTimer != null) countDownTimer.cancel();
                                countDownTimer = new Timer();
                                countDownTimer.schedule(countDownTask, 1000, 1000);
                            }
                            // Re-enables scrolling loads and moves page on, so the next scroll
                            // asks for page 1.
                            canLoadMore = true;
                            page++;
                            return;
                        } catch (Exception e) {
                            errorReporter.logError(application.getIpAddress2(), e.toString(), "GetMatchData -> LiveCommentryFragment", lastUrl);
                            return;
                        }
                    }
                } else {
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception e1) {
                errorReporter.logError(application.getIpAddress2(), e1.toString(), "GetMatchData -> LiveCommentryFragment", lastUrl);
                return;
            }

            // append the commentary lines of a further page
            try {
                // Reached only for a page above 0 with non-empty text. A missing ballno becomes a
                // single space, a missing o_summary a space and missing runs an empty string; the
                // other fields are still required.
                JSONObject jsonObject1 = new JSONObject(result);
                if (jsonObject1.has("commlines")) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("commlines");
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentaryLine obj = new CommentaryLine();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            obj.setEvent(jsonObject.getString("event"));
                            obj.setBallNo(jsonObject.has("ballno") ? jsonObject.getString("ballno") : " ");

                            if (jsonObject.getString("commtxt").length() > 0) {
                                if (jsonObject.getString("ballno").length() > 0) {
                                    obj.setText(jsonObject.getString("commtxt"));
                                    obj.setType(3);
                                } else {
                                    obj.setText(jsonObject.getString("commtxt"));
                                    obj.setType(1);
                                }
                            } else {
                                obj.setType(2);
                                obj.setText(jsonObject.getString("commtxt"));
                                obj.setScore(jsonObject.getString("score"));
                                obj.setWickets(jsonObject.getString("wkts"));
                                obj.setOverNumber(jsonObject.getString("o_no"));
                                obj.setOverSummary(jsonObject.has("o_summary") ? jsonObject.getString("o_summary") : " ");
                                if (jsonObject.has("runs")) {
                                    obj.setRuns(jsonObject.getString("runs"));
                                } else {
                                    obj.setRuns("");
                                }
                                obj.setStrikerName(jsonObject.getString("bat_s_name"));
                                obj.setStrikerRuns(jsonObject.getString("bat_s_runs"));
                                obj.setStrikerBalls(jsonObject.getString("bat_s_balls"));
                                obj.setNonStrikerName(jsonObject.getString("bat_ns_name"));
                                obj.setNonStrikerRuns(jsonObject.getString("bat_ns_runs"));
                                obj.setNonStrikerBalls(jsonObject.getString("bat_ns_balls"));
                                obj.setBowlerName(jsonObject.getString("bowl_name"));
                                obj.setBowlerOvers(jsonObject.getString("bowl_overs"));
                                obj.setBowlerMaidens(jsonObject.getString("bowl_maidens"));
                                obj.setBowlerRuns(jsonObject.getString("bowl_runs"));
                                obj.setBowlerWickets(jsonObject.getString("bowl_wickets"));
                            }
                            commentryList.add(obj);
                        }
                        // The whole list is rebound. Only a page holding at least one line
                        // advances page and canLoadMore, so an empty page leaves canLoadMore false
                        // and stops scroll loads until a first page parses again.
                        adapter.notifyDataSetChanged();
                        canLoadMore = true;
                        page++;
                    }
                }
            } catch (Exception e) {
                errorReporter.logError(application.getIpAddress2(), e.toString(), "GetMatchData -> LiveCommentryFragment", lastUrl);
            }
        }
    }

    /**
     * Formats the remaining milliseconds; secs holds whole hours. 3,725,000 ms is 3725 s, which is
     * 1 hour, 2 minutes and 5 seconds and gives "1h: 02min: 05s". 125,000 ms gives "2min: 05s"
     * with unpadded minutes, and 9,000 ms gives ":09s".
     */
    public static String formatCountdown(long millis) {
        // Integer division drops the sub-second part, so 1,999 ms counts as 1 second.
        long seconds = millis / 1000;

        long secs = seconds / 3600;
        long difference_In_Minutes = (seconds / 60) % 60;
        long difference_In_Seconds = seconds % 60;
        String second = "00", min = "00";
        if (difference_In_Minutes == 0) {
            min = "00";
        } else if (difference_In_Minutes < 10) {
            min = "0" + difference_In_Minutes;
        } else {
            min = "" + difference_In_Minutes;
        }

        if (difference_In_Seconds == 0) {
            second = "00";
        } else if (difference_In_Seconds < 10) {
            second = "0" + difference_In_Seconds;
        } else {
            second = "" + difference_In_Seconds;
        }

        if (secs > 0) {
            return "" + secs + "h: " + min + "min: " + second + "s";
        } else if (difference_In_Minutes > 0) {
            return "" + difference_In_Minutes + "min: " + second + "s";
        } else {
            return ":" + second + "s";
        }

    }

    /* Fetch next page records when RecycleView scrolled*/
    public class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Acts only on downward scrolls. The last row is on screen when the first visible index
         * plus the visible count reaches the item count. canLoadMore then turns false at once, so
         * later scroll events do nothing until the page result arrives.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (dy > 0) { // check for scroll down
                firstVisibleItem = manager.findFirstVisibleItemPosition();
                totalItemCount = manager.getItemCount();
                visibleItemCount = manager.getChildCount();
                if (canLoadMore == true) {
                    if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        canLoadMore = false;
                        if (page != -1) {
                            // A null row marks the loading position at the end of the list;
                            // onPostExecute removes it before appending the page's lines.
                            commentryList.add(null);
                            adapter.notifyItemRangeInserted(commentryList.size() - 1, 1);
                            String notifyMessage = "Notify item inserted " + commentryList.size();
                            // When offline, the no-internet layout replaces the list, canLoadMore
                            // stays false and no fetch starts.
                            if (networkChecker.isConnected()) {
                                String message = MessageBuilder.newBuilder("OnScroll: page no: ").append(page).toString();
                                startFetch(page, 10, 0);
                            } else {
                                mainLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /* This class updates the match count down and fetches the data once the start time is reached.*/

    public class CountDownTimerTask extends TimerTask {
        /**
         * Runs on the Timer's thread once a second, so the UI work is posted to the main thread.
         * When the fragment has no activity, the resulting exception is caught and printed and
         * that tick is skipped.
         */
        @Override
        public void run() {
            try {
                getActivity().runOnUiThread(new CountDownRunnable());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        /**
         * A "sched" status counts down to the exact start instant. Any other status counts down to
         * the start time cut to whole minutes by the format and parse. Once the start has passed,
         * the first page is fetched afresh, as a reload does, and the timer is cancelled, so it
         * ticks no further.
         */
        public class CountDownRunnable implements Runnable {
            @Override
            public void run() {
                if (status.equals("sched")) {
                    Calendar calendar1 = Calendar.getInstance();
                    TimeZone tz1 = TimeZone.getDefault();
                    calendar1.add(Calendar.MILLISECOND, tz1.getOffset(calendar1.getTimeInMillis()));
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a", Locale.getDefault());
                    Date currenTimeZone = new Date((long) Long.parseLong(time) * 1000);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currenTimeZone);
                    Log.e("cal", calendar.getTimeInMillis() + "");
                    // sub is the number of milliseconds still to wait, and it is never negative in
                    // the branch that shows it.
                    long sub = calendar.getTimeInMillis() - System.currentTimeMillis();

                    // Once the start has passed, the reload uses nextAction 10, so its result does
                    // not restart the countdown unless a Preview document forces nextAction 11.
                    if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                        if (networkChecker.isConnected()) {
                            commentryList = new ArrayList<>();
                            page = 0;
                            startFetch(page, 10, 0);
                        }
                        // Cancelled even when offline, so no later tick retries the fetch.
                        countDownTimer.cancel();
                    } else {
                        remainingTimeText.setText(formatCountdown(sub));
                    }
                } else {
                    Calendar cal = Calendar.getInstance();
                    TimeZone tz = cal.getTimeZone();

                    /* date formatter in local timezone */
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
                    sdf.setTimeZone(tz);
                    // Same format and parse round trip as formatMatchTime. A parse failure is
                    // printed and that tick changes nothing.
                    long timee = Long.parseLong(time) * 1000;
                    String localTime = sdf.format(new Date(timee));
                    Date currentLocalTime = new Date();
                    try {
                        currentLocalTime = sdf.parse(localTime);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentLocalTime);
                        long sub = calendar.getTimeInMillis() - System.currentTimeMillis();

                        if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                            remainingTimeText.setText(formatCountdown(sub));
                        } else {
                            if (networkChecker.isConnected()) {
                                commentryList = new ArrayList<>();
                                page = 0;
                                startFetch(page, 10, 0);
                            }
                            countDownTimer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /* This class reloads the first page of commentary periodically.*/

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Posted to the main thread because startFetch touches views and the shared fields.
            getActivity().runOnUiThread(new RefreshRunnable());
        }

        public class RefreshRunnable implements Runnable {
            @Override
            public void run() {
                // Each reload discards pages loaded by scrolling: the list is replaced and page is
                // reset before the online check. The fetch uses nextAction 10, so no countdown
                // starts.
                commentryList = new ArrayList<>();
                page = 0;
                if (networkChecker.isConnected()) {
                    startFetch(page, 10, 0);
                }
            }
        }
    }
    /* This class handles the toolbar refresh click and reloads the fragment items */

    public class ToolbarRefreshClickListener implements View.OnClickListener {
        /**
         * Hides the no-internet layout first and restores it when offline. Online, it reloads page
         * 0 with nextAction 11 and toolbarAction 12. The toolbar spinner replaces the refresh icon
         * until the result arrives, and the start time and countdown are set again after parsing.
         */
        @Override
        public void onClick(View view) {
            mainLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            if (networkChecker.isConnected()) {

                commentryList = new ArrayList<>();
                page = 0;
                startFetch(page, 11, 12);
            } else {
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
