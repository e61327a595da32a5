/*
 * Walks from browsing series into a series screen and checks its Squads, Stats and Points Table
 * tabs, then the stats detail screen with its kind spinner, player rows and no-network retry. The
 * static helpers text, row and fragment are shared with other test classes: row waits for a
 * RecyclerView position to be bound, and fragment finds the first fragment of a type.
 * openFirstSeries and statsKind chain the real clicks, each building the next activity from the
 * intent the previous one recorded. Network loss is simulated by changing the shadow
 * ConnectivityManager's active network, and a paused executor holds a request across pause and
 * resume.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.BrowseSeriesActivity;
import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.Activity.ScheduleActivity;
import com.App.LiveCricketScore.Activity.StatsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ui.fragment.PointsTableFragment;
import app.ui.fragment.SquadFragment;
import app.ui.fragment.StatsFragment;

/** Browse series, then the series screen's squads, stats and points table. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @Before
    public void startFeed() {
        // Every test reads from the stub feed, which is started or reused here.
        AppTestSupport.feed();
    }

    /**
     * Text of the TextView with that id inside a row. It throws if the id is missing or names
     * another kind of view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Bound view holders appear only after the adapter is set and laid out, often after a
        // background load, so this waits first.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first attached fragment of the type, or fails with an AssertionError naming the
     * type.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Browse series, tap the first series, start the screen it asks for. */
    private ScheduleActivity openFirstSeries() {
        BrowseSeriesActivity browse = Robolectric.setupActivity(BrowseSeriesActivity.class);
        RecyclerView list = browse.findViewById(R.id.listLiveMatch);
        View first = row(list, 0);
        // The feed lists two series.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("T20 Tri-Series 2026", text(first, R.id.tvTitle));
        assertEquals("T20", text(first, R.id.tvDesc));
        first.performClick();
        // performClick only records the start; the series screen is built from this intent.
        Intent intent = shadowOf(browse).getNextStartedActivity();
        assertEquals(ScheduleActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void seriesRowOpensItsScreenWhoseTabsShowTheFeed() {
        ScheduleActivity series = openFirstSeries();
        assertEquals("2001", series.seriesId);
        assertEquals("T20 Tri-Series 2026", series.getSupportActionBar().getTitle());

        ListView squads = fragment(series, SquadFragment.class).squadList;
        // Squads load in the background, and the adapter is set once they are in.
        waitUntil(() -> squads.getAdapter() != null);
        assertEquals(3, squads.getAdapter().getCount());
        // getView builds the first row directly, without the ListView laying it out.
        View india = squads.getAdapter().getView(0, null, squads);
        assertEquals("India", text(india, R.id.tvTeamName));
        assertEquals("Captain: Arjun Mehta", text(india, R.id.tvCaptain));

        RecyclerView stats = fragment(series, StatsFragment.class).recyclerView;
        assertEquals("Most Runs", text(row(stats, 0), R.id.tvStatsType));
        assertEquals(3, stats.getAdapter().getItemCount());

        TableLayout table = fragment(series, PointsTableFragment.class).tableLayout;
        // Waits for all four rows, the Points Table header among them first.
        waitUntil(() -> table.getChildCount() == 4);
        assertEquals("Points Table", text(table.getChildAt(0), R.id.tvHeader));
        assertEquals("Australia", text(table.getChildAt(2), R.id.tvHeader));
        assertEquals("2", text(table.getChildAt(2), R.id.tvPts));
    }

    /** A table of two groups shows each group under its own header. */
    @Test
    public void pointsTableShowsEachGroupUnderItsOwnHeader() {
        // Series 2002 is built directly, without browsing, from the same extras the browse list
        // passes.
        Intent intent = new Intent().putExtra("type", "3").putExtra("seriesId", "2002").putExtra("tournament", "false")
                .putExtra("seriesName", "Tri-Nation ODI Series 2027").putExtra("matchType", "ODI");
        ScheduleActivity series = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        TableLayout table = fragment(series, PointsTableFragment.class).tableLayout;
        waitUntil(() -> table.getChildCount() > 0);
        // Each group adds a header row before its teams: 2 headers + 2 teams = 4 rows.
        assertEquals(4, table.getChildCount());
        assertEquals("Group A", text(table.getChildAt(0), R.id.tvHeader));
        assertEquals("India", text(table.getChildAt(1), R.id.tvHeader));
        assertEquals("Group B", text(table.getChildAt(2), R.id.tvHeader));
        assertEquals("Australia", text(table.getChildAt(3), R.id.tvHeader));
    }

    /** Taps a stats kind of the series screen: the intent it starts StatsDetailActivity with. */
    private Intent statsKind(int position) {
        ScheduleActivity series = openFirstSeries();
        row(fragment(series, StatsFragment.class).recyclerView, position).performClick();
        return shadowOf(series).getNextStartedActivity();
    }

    @Test
    public void statsKindOpensItsTableAndAPlayerRowOpensThePlayer() {
        StatsDetailActivity detail = Robolectric.buildActivity(StatsDetailActivity.class, statsKind(0)).setup().get();
        // A header row plus two player rows.
        waitUntil(() -> detail.statsTable.getChildCount() == 3);
        TableRow first = (TableRow) detail.statsTable.getChildAt(1);
        assertEquals("Arjun Mehta", ((TextView) first.getChildAt(0)).getText().toString());
        // Cell 3 of a player row holds the figure for the kind.
        assertEquals("131", ((TextView) first.getChildAt(3)).getText().toString());
        // The spinner starts on the kind that was tapped.
        assertEquals("Most Runs", detail.seriesSpinner.getSelectedItem());

        first.performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("501", player.getStringExtra("playerId"));
        // The row passes the series the stats came from.
        assertEquals("2001", player.getStringExtra("seriesId"));
    }

    @Test
    public void statsRetryAfterNoNetworkLoadsTheTable() {
        Intent intent = statsKind(0);
        // The application-wide manager, whose shadow controls the active network the screens see.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the connection can be restored later.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the screen shows the no-internet view.
        shadowOf(cm).setActiveNetworkInfo(null);
        StatsDetailActivity detail = Robolectric.buildActivity(StatsDetailActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, detail.noInternetLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the network back, retry hides the no-internet view at once, and the table then
        // loads.
        detail.findViewById(R.id.btn_retry_internet).performClick();
        assertEquals(View.GONE, detail.noInternetLayout.getVisibility());
        waitUntil(() -> detail.statsTable.getChildCount() == 3);
    }

    /** Retried after no network, then left while the table loads (the request held back) and shown again: it loads. */
    @Test
    public void statsLeftWhileLoadingLoadOnReturn() {
        Intent intent = statsKind(0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<StatsDetailActivity> controller = Robolectric.buildActivity(StatsDetailActivity.class, intent).setup();
        StatsDetailActivity detail = controller.get();
        shadowOf(cm).setActiveNetworkInfo(connected);
        // Installed after setup so that only the retry's request is held.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        detail.findViewById(R.id.btn_retry_internet).performClick();
        // Leaves the screen and returns while that request is queued.
        controller.pause().resume();
        // Releases the request. The table must fill and the progress bar hide on the resumed
        // screen.
        background.runAll();
        waitUntil(() -> detail.statsTable.getChildCount() == 3);
        assertEquals(View.GONE, detail.progressBar.getVisibility());
    }

    /** Most Sixes has no data for the series: the kind chooser stays on screen, and Most Wickets then shows its rows. */
    @Test
    public void statsKindWithNoDataKeepsTheChooserForAnotherKind() {
        // Kind 2 is Most Sixes.
        StatsDetailActivity detail = Robolectric.buildActivity(StatsDetailActivity.class, statsKind(2)).setup().get();
        waitUntil(() -> detail.noDataLayout.getVisibility() == View.VISIBLE);
        // The spinner stays visible along with the no-data view.
        assertTrue(detail.seriesSpinner.isShown());

        // Entry 1, Most Wickets, loads its rows.
        detail.seriesSpinner.setSelection(1);
        waitUntil(() -> detail.statsTable.getChildCount() == 3);
        // The no-data view is hidden again once rows arrive.
        assertEquals(View.GONE, detail.noDataLayout.getVisibility());
        assertEquals("Manish Kulkarni", ((TextView) ((TableRow) detail.statsTable.getChildAt(1)).getChildAt(0)).getText().toString());
    }
}
