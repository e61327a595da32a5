/*
 * Exercises the schedule browser and the records screens against the stub feed. A category row
 * starts ScheduleFilterActivity through the intent captured from the shadow; its
 * Series/Tournaments tab lists matches and narrows them through a spinner. Records open a kind,
 * then its table, then a player. Two tests change how loading happens: one holds AsyncTask work in
 * a paused executor across a pause and resume, and the other points the static schedule URL at
 * failing replies and restores it afterwards. The row and text helpers come from SeriesTest and
 * wait for a row to be bound before reading it.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static com.App.LiveCricketScore.SeriesTest.row;
import static com.App.LiveCricketScore.SeriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.Activity.RecordActivity;
import com.App.LiveCricketScore.Activity.ScheduleFilterActivity;
import com.App.LiveCricketScore.Activity.ScheduleMatchTypeActivity;
import com.App.LiveCricketScore.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ui.fragment.MatchRecordFragment;
import app.ui.fragment.RecordListFragment;
import app.ui.fragment.ScheduleDetailFragment;

/** Schedule categories and their filters; record kinds and their records. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRecordsTest {

    @Before
    public void startFeed() {
        // Every test reads from the stub feed, so it is started or reused before each one.
        AppTestSupport.feed();
    }

    @Test
    public void categoryOpensItsFiltersAndASeriesChoiceShowsOnlyItsMatches() {
        ScheduleMatchTypeActivity categories = Robolectric.setupActivity(ScheduleMatchTypeActivity.class);
        RecyclerView list = categories.findViewById(R.id.listLiveMatch);
        assertEquals("International", text(row(list, 0), R.id.tvTitle));
        row(list, 0).performClick();
        // The click only records the intent; the filter screen is built from it by hand next.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        ScheduleFilterActivity filters = Robolectric.buildActivity(ScheduleFilterActivity.class, intent).setup().get();
        assertEquals("International", filters.getSupportActionBar().getTitle());
        // Three filter tabs, with Series/Tournaments selected first.
        assertEquals(3, filters.tabLayout.getTabCount());
        assertEquals("Series/Tournaments", filters.tabLayout.getTabAt(filters.tabLayout.getSelectedTabPosition()).getText());

        ScheduleDetailFragment series = null;
        // Finds the tab fragment whose filterType matches. The cast assumes every fragment in this
        // manager is a ScheduleDetailFragment.
        for (Fragment f : filters.getSupportFragmentManager().getFragments()) {
            if ("Series/Tournaments".equals(((ScheduleDetailFragment) f).filterType)) {
                series = (ScheduleDetailFragment) f;
            }
        }
        RecyclerView matches = series.featuredList;
        // The unfiltered list loads in the background, so this waits for all four matches.
        waitUntil(() -> matches.getAdapter() != null && matches.getAdapter().getItemCount() == 4);
        assertEquals("India vs New Zealand", text(row(matches, 0), R.id.tvTeams));

        // Spinner entry 1 keeps only that series' two ODIs, with the later match listed first.
        series.filterSpinner.setSelection(1);
        waitUntil(() -> matches.getAdapter().getItemCount() == 2);
        assertEquals("2nd ODI, Tri-Nation ODI Series 2027", text(row(matches, 0), R.id.tvDesc));
        assertEquals("1st ODI, Tri-Nation ODI Series 2027", text(row(matches, 1), R.id.tvDesc));

        // The league has two categories and its match carries both: the match shows once.
        RecyclerView.Adapter<?> odi = matches.getAdapter();
        series.filterSpinner.setSelection(2);
        // Entry 2 replaces the adapter. Waiting for a new adapter, rather than for a count, makes
        // sure the count checked next comes from the league's load and not from the ODI list.
        waitUntil(() -> matches.getAdapter() != odi);
        // One row, although the match belongs to both league categories.
        assertEquals(1, matches.getAdapter().getItemCount());
        assertEquals("Auckland Kings vs Wellington Waves", text(row(matches, 0), R.id.tvTeams));
    }

    /** The schedule screen is left while its categories load (the request held back), then shown again: they load. */
    @Test
    public void categoriesLeftWhileLoadingLoadOnReturn() {
        // Background tasks queue here and run only on runAll, so the request is still pending
        // through the pause and resume.
        PausedExecutorService background = new PausedExecutorService();
        // Routes AsyncTask execution to that executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<ScheduleMatchTypeActivity> controller = Robolectric.buildActivity(ScheduleMatchTypeActivity.class).setup();
        ScheduleMatchTypeActivity categories = controller.get();
        // Leaves the screen and returns while the categories request is still queued.
        controller.pause().resume();
        // Releases the request. Its result must still reach the resumed screen and hide the
        // progress bar.
        background.runAll();
        assertEquals("International", text(row(categories.recyclerView, 0), R.id.tvTitle));
        assertEquals(View.GONE, categories.progressBar.getVisibility());
    }

    /** A failed categories request (no such feed), and a category missing its keys: the no-data view shows. */
    @Test
    public void failedOrUnreadableCategoriesShowNoData() {
        // The static URL is kept so that finally restores it for other tests, even when an
        // assertion fails.
        String url = Constant.matchScheduleUrl;
        try {
            // A path the feed does not serve, and the same path with a query for categories
            // lacking a key.
            for (String failing : new String[] {url + "-missing", url + "?missing=desc"}) {
                Constant.matchScheduleUrl = failing;
                ScheduleMatchTypeActivity categories = Robolectric.setupActivity(ScheduleMatchTypeActivity.class);
                // Waits until loading ends, either way, before checking which layout shows. The
                // failing URL is the assertion message, so a failure names its case.
                waitUntil(() -> categories.progressBar.getVisibility() == View.GONE);
                assertEquals(failing, View.VISIBLE, categories.noDataLayout.getVisibility());
                assertEquals(View.GONE, categories.mainLayout.getVisibility());
            }
        } finally {
            Constant.matchScheduleUrl = url;
        }
    }

    @Test
    public void recordKindShowsItsRecordsAndARowOpensThePlayer() {
        RecordActivity records = Robolectric.setupActivity(RecordActivity.class);
        // The first fragment lists the batting record kinds.
        MatchRecordFragment batting = (MatchRecordFragment) records.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Most Runs", text(row(batting.statsList, 0), R.id.tvStatsType));
        row(batting.statsList, 0).performClick();

        // Clicking a kind adds fragments until there are three; the third is the record list.
        waitUntil(() -> records.getSupportFragmentManager().getFragments().size() == 3);
        RecordListFragment list = (RecordListFragment) records.getSupportFragmentManager().getFragments().get(2);
        TableLayout table = list.recordTable;
        // A header row, then three record rows.
        assertEquals(4, table.getChildCount());
        assertEquals("Batsmen", ((TextView) ((TableRow) table.getChildAt(0)).getChildAt(0)).getText().toString());
        TableRow first = (TableRow) table.getChildAt(1);
        assertEquals("Arjun Mehta", ((TextView) first.getChildAt(0)).getText().toString());
        // Cell 0 of a record row holds the player's name and cell 3 the figure.
        assertEquals("6120", ((TextView) first.getChildAt(3)).getText().toString());

        first.performClick();
        Intent player = shadowOf(records).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        // The player id travels as a string extra.
        assertEquals("501", player.getStringExtra("playerId"));
    }
}
