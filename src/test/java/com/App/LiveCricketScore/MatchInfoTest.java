/*
 * Tests the match screen's Info tab, the squad screen it opens, and the Highlights tab against the
 * sample feed. It also holds the helpers that the Live tab tests share. Screens open through
 * open(), which records each controller in a static list so that tearDown can destroy them all.
 * waitFor both runs the main looper and moves its clock forward, because these screens post
 * delayed work and load on background tasks. remakeView detaches and attaches a fragment again, to
 * check that a rebuilt view does not list rows twice.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.Activity.PlayingGxiActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.fragment.HighlightsFragment;
import app.ui.fragment.LiveMatchInfoFragment;
import app.ui.fragment.TeamPlayersFragment;

/** Match screen: the Info tab and a team's squad, the Highlights tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoTest {

    /**
     * Static so that open() called from other test classes records here, and a new instance's
     * tearDown reaches those controllers.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        feed();
    }

    /** Destroys what a test started, so the match screen's timers stop. */
    @After
    public void tearDown() {
        // Clearing after the destroys keeps a later tearDown from destroying the same controllers
        // again.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
    }

    @Test
    public void infoTabShowsTheFeedRows() {
        LiveMatchActivity activity = open(match101());
        LiveMatchInfoFragment info = fragment(activity, LiveMatchInfoFragment.class);
        // The sample feed fills eight info rows and four venue rows; waiting on both counts covers
        // both tables.
        waitFor(() -> info.infoTable.getChildCount() == 8 && info.venueTable.getChildCount() == 4);

        assertEquals("India", info.team1.getText().toString());
        assertEquals("Australia", info.team2.getText().toString());
        List<String> headers = new ArrayList<>();
        // Column 0 of each row is its label, so the loop checks both the labels and their order.
        for (int i = 0; i < 8; i++) headers.add(cells(info.infoTable.getChildAt(i)).get(0));
        assertEquals(Arrays.asList("Series", "Date", "Time", "Toss", "Venue", "Umpires", "3rd Umpires", "Referee"), headers);
        assertEquals(Arrays.asList("Series", "T20 Tri-Series 2026"), cells(info.infoTable.getChildAt(0)));
        assertEquals(Arrays.asList("Venue", "Adelaide, Australia"), cells(info.infoTable.getChildAt(4)));
        assertEquals(Arrays.asList("Umpires", "Mark Halden, Ravi Deshmukh"), cells(info.infoTable.getChildAt(5)));
        assertEquals(Arrays.asList("Referee", "Suresh Venkat"), cells(info.infoTable.getChildAt(7)));
        assertEquals(Arrays.asList("Hosts to", "South Australia"), cells(info.venueTable.getChildAt(3)));
    }

    @Test
    public void teamTapListsThatTeamsPlayers() {
        LiveMatchActivity activity = open(match101());
        LiveMatchInfoFragment info = fragment(activity, LiveMatchInfoFragment.class);
        waitFor(() -> info.infoTable.getChildCount() == 8);
        // The second team opens the squad screen; getNextStartedActivity gives the intent the
        // click asked to start.
        info.secondTeamLayout.performClick();
        Intent squad = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingGxiActivity.class.getName(), squad.getComponent().getClassName());

        // The squad screen is built from the captured intent, because the click itself only
        // records the intent.
        PlayingGxiActivity squads = Robolectric.buildActivity(PlayingGxiActivity.class, squad).setup().get();
        assertEquals("Australia", squads.getSupportActionBar().getTitle());
        // The pager opens on page 1, the page of the second team, which was the one tapped.
        assertEquals(1, squads.viewPager.getCurrentItem());
        // The pager adapter is asked for page 1's fragment so that the test checks the same
        // instance the pager shows.
        TeamPlayersFragment team = (TeamPlayersFragment) squads.pagerAdapter.instantiateItem(squads.viewPager, 1);
        waitFor(() -> team.recyclerView.getChildCount() > 0);
        assertEquals(11, team.recyclerView.getAdapter().getItemCount());
        View first = team.recyclerView.getChildAt(0);
        assertEquals("Liam Carter", text(first, R.id.tvTeamName));

        first.findViewById(R.id.lout_main).performClick();
        Intent player = shadowOf(squads).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        // seriesId matches the seriesid 2001 that the match screen was given.
        assertEquals("512", player.getStringExtra("playerId"));
        assertEquals("2001", player.getStringExtra("seriesId"));
    }

    /** The Info tab's view made again on the same fragment loads the squads afresh. */
    @Test
    public void infoViewMadeAgainListsEachPlayerOnce() {
        LiveMatchActivity activity = open(match101());
        LiveMatchInfoFragment info = fragment(activity, LiveMatchInfoFragment.class);
        waitFor(() -> info.infoTable.getChildCount() == 8);
        // After the view is made again, the squad must still have 11 players, so a second load of
        // the Info tab did not append a second set.
        remakeView(activity, info);
        waitFor(() -> info.infoTable.getChildCount() == 8);
        assertEquals(11, squadOf(activity, info).recyclerView.getAdapter().getItemCount());
    }

    /** A squad page's view made again on the same fragment lists each player once. */
    @Test
    public void squadViewMadeAgainListsEachPlayerOnce() {
        LiveMatchActivity activity = open(match101());
        LiveMatchInfoFragment info = fragment(activity, LiveMatchInfoFragment.class);
        waitFor(() -> info.infoTable.getChildCount() == 8);
        TeamPlayersFragment team = squadOf(activity, info);
        // The squad fragment belongs to PlayingGxiActivity, so that activity's fragment manager
        // does the detach and attach.
        remakeView((AppCompatActivity) team.getActivity(), team);
        waitFor(() -> team.recyclerView.getChildCount() > 0);
        assertEquals(11, team.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void highlightsSpinnerChoiceChangesTheRows() {
        LiveMatchActivity activity = open(match101());
        // Pager item 4 is the Highlights tab.
        activity.viewPager.setCurrentItem(4);
        HighlightsFragment highlights = fragment(activity, HighlightsFragment.class);
        // loadState 1 with three rows is the first team's highlights once they have loaded.
        waitFor(() -> highlights.loadState == 1 && highlights.tableLayout.getChildCount() == 3);
        assertEquals(Arrays.asList("IND", "AUS"), highlights.teamNames);
        assertEquals("12.4", text(highlights.tableLayout.getChildAt(2), R.id.tvOver));

        highlights.teamSpinner.setSelection(1);
        // Choosing the second team reloads the table, whose first row then has over 2.2.
        waitFor(() -> "2.2".equals(text(highlights.tableLayout.getChildAt(0), R.id.tvOver)));
        assertEquals(3, highlights.tableLayout.getChildCount());

        highlights.categorySpinner.setSelection(2);
        // Category 2 leaves a single row, the six at over 9.6.
        waitFor(() -> highlights.tableLayout.getChildCount() == 1);
        assertEquals("9.6", text(highlights.tableLayout.getChildAt(0), R.id.tvOver));
        assertEquals("Kulkarni to Grant, SIX, dances down and clears long-on",
                text(highlights.tableLayout.getChildAt(0), R.id.tvdesc));
    }

    /** Offline on a spinner change, then retry: the second load replaces the first one's innings. */
    @Test
    public void highlightsRetryAfterALoadKeepsOneSetOfInnings() {
        LiveMatchActivity activity = open(match101());
        activity.viewPager.setCurrentItem(4);
        HighlightsFragment highlights = fragment(activity, HighlightsFragment.class);
        waitFor(() -> highlights.loadState == 1 && highlights.tableLayout.getChildCount() == 3);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored; setting null makes the screen see no
        // connection.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        highlights.teamSpinner.setSelection(1);
        // Changing the spinner with no connection shows the no-internet layout instead of loading.
        waitFor(() -> highlights.noInternetLayout.getVisibility() == View.VISIBLE);
        shadowOf(cm).setActiveNetworkInfo(connected);
        highlights.retryButton.performClick();
        // The progress bar going away marks the end of the retried load.
        waitFor(() -> highlights.progressBar.getVisibility() == View.GONE);
        // Still two team names: the retry replaced the earlier innings instead of adding a second
        // pair.
        assertEquals(Arrays.asList("IND", "AUS"), highlights.teamNames);

        highlights.teamSpinner.setSelection(1);
        waitFor(() -> "2.2".equals(text(highlights.tableLayout.getChildAt(0), R.id.tvOver)));
        // Choosing the second team again still gives three rows starting at over 2.2, so the table
        // is filled from one set of innings.
        assertEquals(3, highlights.tableLayout.getChildCount());
    }

    // ---- shared by the match screen tests ----

    /** The extras the match lists send for a match of series 2001 between team 11 and team2Id. */
    static Intent matchIntent(String id, String state, String team2Id, String team2, String time, String status) {
        // Team 1 is always 11, IND, in series 2001; datapath is "m" plus the id and a slash, for
        // example m101/, and both scores start empty.
        return new Intent(RuntimeEnvironment.getApplication(), LiveMatchActivity.class)
                .putExtra("team1Id", "11").putExtra("team2Id", team2Id)
                .putExtra("team1", "IND").putExtra("team2", team2)
                .putExtra("time", time).putExtra("state", state)
                .putExtra("score1", "").putExtra("score2", "").putExtra("status", status)
                .putExtra("id", id).putExtra("seriesid", "2001").putExtra("datapath", "m" + id + "/")
                .putExtra("name", "T20 Tri-Series 2026").putExtra("timeDiff", "0");
    }

    static Intent match101() {
        // The in-progress match 101 between IND and AUS, used by most of the match screen tests.
        return matchIntent("101", "inprogress", "12", "AUS", "1797322200", "Australia need 87 runs in 50 balls");
    }

    /** Starts the match screen; the test's end destroys it. */
    static LiveMatchActivity open(Intent intent) {
        // setup takes the screen through create, start and resume; recording the controller lets
        // tearDown destroy it.
        ActivityController<LiveMatchActivity> c = Robolectric.buildActivity(LiveMatchActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        // Returns the first fragment of the type among the activity's direct fragments. Unlike
        // HomeAndMatchesTest.fragment, it neither waits, nor looks into child fragments, nor
        // checks for an attached view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Like AppTestSupport.waitUntil, but also moves the main looper's clock (the screens post delayed work). */
    static void waitFor(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each try moves the looper clock 100 ms and runs what becomes due, so work posted
            // with a delay also runs; the deadline is 10 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Destroys the fragment's view and makes it again, as the back stack or a pager does. */
    static void remakeView(AppCompatActivity activity, Fragment fragment) {
        // commitNow applies each transaction at once, so the detach destroys the view before the
        // attach creates it again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    /** Taps the second team on the Info tab and opens its squad page. */
    static TeamPlayersFragment squadOf(LiveMatchActivity activity, LiveMatchInfoFragment info) {
        info.secondTeamLayout.performClick();
        Intent squad = shadowOf(activity).getNextStartedActivity();
        PlayingGxiActivity squads = Robolectric.buildActivity(PlayingGxiActivity.class, squad).setup().get();
        TeamPlayersFragment team = (TeamPlayersFragment) squads.pagerAdapter.instantiateItem(squads.viewPager, 1);
        waitFor(() -> team.recyclerView.getChildCount() > 0);
        return team;
    }

    static String text(View row, int id) {
        // A null row gives null instead of throwing, so waitFor conditions such as
        // "2.2".equals(...) can poll before the row exists.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> cells(View row) {
        List<String> texts = new ArrayList<>();
        // Every child of the row is taken to be a TextView and read in column order.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
