/*
 * Tests the Matches tab of a series screen: the list fed by the stub feed, the extras a row passes
 * to the match screen, paging when the list scrolls, the list after the fragment's view is
 * rebuilt, and the retry view when the request fails. ScheduleActivity is built from an intent
 * naming the series and its type, and the tab's MatchListFragment is found among the activity's
 * fragments. The helpers come from HomeAndMatchesTest, and row waits for a row to be bound before
 * returning it.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static com.App.LiveCricketScore.HomeAndMatchesTest.fragment;
import static com.App.LiveCricketScore.HomeAndMatchesTest.row;
import static com.App.LiveCricketScore.HomeAndMatchesTest.tap;
import static com.App.LiveCricketScore.HomeAndMatchesTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.Activity.ScheduleActivity;
import com.App.LiveCricketScore.Activity.SeriesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragment.MatchListFragment;

/** The series screen's Matches tab: a series' matches, paged on scroll, each opening its match. */
@RunWith(RobolectricTestRunner.class)
public class SeriesMatchesTest {

    @Test
    public void seriesMatchesOpenTheMatchAndLoadTheNextPageOnScroll() {
        AppTestSupport.feed();
        Intent intent = new Intent().putExtra("type", "0").putExtra("seriesId", "2001").putExtra("tournament", "false")
                .putExtra("seriesName", "T20 Tri-Series 2026").putExtra("matchType", "T20");
        ScheduleActivity series = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        RecyclerView list = fragment(series, MatchListFragment.class).matchRecyclerView;
        // Row 2 is the live match, 101.
        View live = row(list, 2);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("3rd Match \u2022 Adelaide Oval, Adelaide", text(live, R.id.tvMatchNum));
        assertEquals("182/6 (20)", text(live, R.id.tvScore1));

        // tap clicks the view and returns the intent the screen then started.
        Intent match = tap(series, live.findViewById(R.id.lout_main));
        assertEquals(LiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("101", match.getStringExtra("id"));
        assertEquals("m101/", match.getStringExtra("datapath"));
        assertEquals("inprogress", match.getStringExtra("state"));
        assertEquals("182/6 (20)", match.getStringExtra("score1"));
        assertEquals("96/3 (11.4)", match.getStringExtra("score2"));
        // The name extra joins its parts with " . " where the row shows a bullet.
        assertEquals("3rd Match . T20 Tri-Series 2026", match.getStringExtra("name"));

        // Scrolling past the last row requests the next page, taking the list from four rows to
        // six.
        list.scrollBy(0, 5000);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("5th Match \u2022 Melbourne Cricket Ground, Melbourne", text(row(list, 4), R.id.tvMatchNum));
    }

    /** The single-tab series screen lists the series' matches on its MATCHES page. */
    @Test
    public void seriesListScreenShowsTheSeriesMatches() {
        AppTestSupport.feed();
        // This screen needs only the series id.
        Intent intent = new Intent().putExtra("seriesId", "2001");
        SeriesListActivity series = Robolectric.buildActivity(SeriesListActivity.class, intent).setup().get();
        RecyclerView list = fragment(series, MatchListFragment.class).matchRecyclerView;
        assertEquals("1st Match \u2022 The Gabba, Brisbane", text(row(list, 0), R.id.tvMatchNum));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** The series screen on its Matches tab. */
    private static MatchListFragment matchesOf(String seriesId) {
        // Starts or reuses the feed here, because this class has no @Before.
        AppTestSupport.feed();
        Intent intent = new Intent().putExtra("type", "0").putExtra("seriesId", seriesId).putExtra("tournament", "false")
                .putExtra("seriesName", "T20 Tri-Series 2026").putExtra("matchType", "T20");
        return fragment(Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get(), MatchListFragment.class);
    }

    /** The tab's view built again (as on a return from the back stack) shows the first page again. */
    @Test
    public void seriesMatchesShowAgainWhenTheViewIsBuiltAgain() {
        MatchListFragment matches = matchesOf("2001");
        // Waits until the first page shows, so that the detach happens after a load.
        row(matches.matchRecyclerView, 0);
        FragmentManager manager = matches.getFragmentManager();
        // Detach and attach destroy and rebuild the fragment's view while the fragment itself
        // stays. commitNow applies each transaction at once.
        manager.beginTransaction().detach(matches).commitNow();
        manager.beginTransaction().attach(matches).commitNow();
        View first = row(matches.matchRecyclerView, 0);
        // The rebuilt view shows the same four matches, starting from the first row.
        assertEquals(4, matches.matchRecyclerView.getAdapter().getItemCount());
        assertEquals("1st Match \u2022 The Gabba, Brisbane", text(first, R.id.tvMatchNum));
    }

    /** A request that fails offers the retry button. */
    @Test
    public void failedRequestShowsTheRetryView() {
        // The request for series 2099 fails at the feed.
        MatchListFragment matches = matchesOf("2099");
        waitUntil(() -> matches.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, matches.contentLayout.getVisibility());
    }
}
