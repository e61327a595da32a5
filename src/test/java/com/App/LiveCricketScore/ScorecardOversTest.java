/*
 * Checks the match screen's Scorecard and Overs tabs against the stub feed, using MatchInfoTest's
 * helpers to open a match, find a tab's fragment, read texts and wait. A test switches the view
 * pager to the tab's index (2 for Scorecard, 3 for Overs), waits for the background load, then
 * reads sections, table rows and the intents that row clicks start. Matches 102, 151 and 152 cover
 * empty, header-less and unreadable scorecard replies, and 103 covers overs from two innings. A
 * German-locale run covers number formatting, and a paused-executor run covers a load that
 * finishes after pause and resume. tearDown runs MatchInfoTest's cleanup so that each test starts
 * from the same state.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static com.App.LiveCricketScore.MatchInfoTest.cells;
import static com.App.LiveCricketScore.MatchInfoTest.fragment;
import static com.App.LiveCricketScore.MatchInfoTest.match101;
import static com.App.LiveCricketScore.MatchInfoTest.matchIntent;
import static com.App.LiveCricketScore.MatchInfoTest.open;
import static com.App.LiveCricketScore.MatchInfoTest.text;
import static com.App.LiveCricketScore.MatchInfoTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.Activity.OverDetailActivity;
import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.utils.ScrollViewExt;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ui.fragment.OverFragment;
import app.ui.fragment.ScoreCardFragment;

/** Match screen, Scorecard tab and Overs tab with the over detail. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardOversTest {

    @Before
    public void setUp() {
        // Starts or reuses the stub feed before the match screen requests from it.
        feed();
    }

    @After
    public void tearDown() {
        // Reuses MatchInfoTest's cleanup through a throwaway instance.
        new MatchInfoTest().tearDown();
    }

    @Test
    public void scorecardSectionsFromTheFeedEachWithItsOwnExtras() {
        LiveMatchActivity activity = open(match101());
        activity.viewPager.setCurrentItem(2);
        ScoreCardFragment scorecard = fragment(activity, ScoreCardFragment.class);
        // Waits for the adapter and both innings rows, which exist only after the background load.
        waitFor(() -> scorecard.adapter != null && scorecard.matchList.getChildCount() == 2);
        assertEquals("Australia need 87 runs in 50 balls", scorecard.statusText.getText().toString());

        ViewGroup first = section(scorecard, 0), second = section(scorecard, 1);
        assertEquals("India", text(first, R.id.tvParent));
        assertEquals("182-6 (20)", text(first, R.id.tvScore));
        // The first figure is the total of the breakdown: 1 + 3 + 6 + 1 + 0 = 11.
        assertEquals("11 b 1, lb 3, w 6, nb 1, p 0", text(first, R.id.tvextrasValue));
        assertEquals("Australia", text(second, R.id.tvParent));
        assertEquals("96-3 (11.4)", text(second, R.id.tvTotal));
        // Here 0 + 2 + 5 + 2 + 0 = 9, so each innings shows its own extras and not the first
        // innings' extras.
        assertEquals("9 b 0, lb 2, w 5, nb 2, p 0", text(second, R.id.tvextrasValue));
        // the last innings bound again (its row changed) still shows its section
        scorecard.adapter.notifyItemChanged(1);
        // Waits out the change animation before reading the rebound row.
        waitFor(() -> !scorecard.matchList.isAnimating() && scorecard.matchList.getChildCount() == 2);
        // Looked up by adapter position, because after the rebind the child order need not match
        // positions.
        ViewGroup again = (ViewGroup) scorecard.matchList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.expandableLayout);
        assertEquals("Australia", text(again.getChildAt(0), R.id.tvParent));

        // Child 0 of a section is its header and child 1 its detail, which stays hidden until the
        // header is clicked.
        View child = first.getChildAt(1);
        assertEquals(View.GONE, child.getVisibility());
        first.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, child.getVisibility());
        TableLayout batting = (TableLayout) child.findViewById(R.id.tabbatsman);
        // a header, then three rows per batsman who batted
        assertEquals(1 + 8 * 3, batting.getChildCount());
        // 156.10 is 64 runs per 41 balls times 100 (156.097…), written to two places.
        assertEquals(Arrays.asList("Arjun Mehta", "64", "41", "6", "3", "156.10"), cells(batting.getChildAt(1)));
        // A batsman row opens the player and passes this match's series id.
        batting.getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("501", player.getStringExtra("playerId"));
        assertEquals("2001", player.getStringExtra("seriesId"));
    }

    /** A match without a scorecard yet: the empty reply shows the no-data view. */
    @Test
    public void emptyScorecardReplyShowsNoData() {
        // Stays on the default tab; the scorecard fragment still loads and reaches its no-data
        // state.
        LiveMatchActivity activity = open(matchIntent("102", "Toss", "13", "NZ", "1797581400", "India opt to bat"));
        ScoreCardFragment scorecard = fragment(activity, ScoreCardFragment.class);
        waitFor(() -> scorecard.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scorecard.contentLayout.getVisibility());
    }

    /** A scorecard without a header still lists its innings. */
    @Test
    public void scorecardWithoutHeaderShowsItsInnings() {
        LiveMatchActivity activity = open(matchIntent("151", "inprogress", "12", "AUS", "1797322200", ""));
        activity.viewPager.setCurrentItem(2);
        ScoreCardFragment scorecard = fragment(activity, ScoreCardFragment.class);
        // One innings row.
        waitFor(() -> scorecard.matchList.getChildCount() == 1);
        assertEquals("38-1 (5)", text(section(scorecard, 0), R.id.tvScore));
    }

    /** A reply that can't be read as a scorecard (no players or innings yet) shows no-data, not a blank page. */
    @Test
    public void unreadableScorecardReplyShowsNoData() {
        LiveMatchActivity activity = open(matchIntent("152", "inprogress", "12", "AUS", "1797322200", ""));
        ScoreCardFragment scorecard = fragment(activity, ScoreCardFragment.class);
        // Waits for loading to end before checking that the no-data view shows instead of the
        // content.
        waitFor(() -> scorecard.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, scorecard.noDataLayout.getVisibility());
        assertEquals(View.GONE, scorecard.contentLayout.getVisibility());
    }

    @Test
    public void oversFromTheFeedPageOnScrollAndOpenTheirBalls() {
        LiveMatchActivity activity = open(match101());
        activity.viewPager.setCurrentItem(3);
        OverFragment overs = fragment(activity, OverFragment.class);
        TableLayout table = (TableLayout) overs.getView().findViewById(R.id.tabOvers);
        // The first page holds four over rows, newest first, starting from Ov 12.
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("Ov 12", text(table.getChildAt(0), R.id.tvOver));
        assertEquals("6 runs", text(table.getChildAt(0), R.id.tvruns));
        // Row 1 carries its six balls, and ball 3 is the wicket.
        ViewGroup balls = (ViewGroup) table.getChildAt(1).findViewById(R.id.lout_over);
        assertEquals(6, balls.getChildCount());
        assertEquals("W", ((TextView) balls.getChildAt(3)).getText().toString());

        ScrollViewExt scroll = (ScrollViewExt) overs.getView().findViewById(R.id.scrollOver);
        // Scrolls far past the content so the view rests at its bottom, which leads to the next
        // four overs being loaded.
        scroll.scrollTo(0, 100_000);
        waitFor(() -> table.getChildCount() == 8);
        // Row 4 opens the second page at Ov 8.
        assertEquals("Ov 8", text(table.getChildAt(4), R.id.tvOver));

        // Clicking an over row starts OverDetailActivity, which is built next from that intent.
        table.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverDetailActivity.class.getName(), detail.getComponent().getClassName());
        OverDetailActivity over = Robolectric.buildActivity(OverDetailActivity.class, detail).setup().get();
        // Six ball rows, the first labelled Ov 10.6.
        waitFor(() -> over.oversTable.getChildCount() == 6);
        assertEquals("Ov 10.6", text(over.oversTable.getChildAt(0), R.id.tvOver));
        View wicket = over.oversTable.getChildAt(2);
        assertEquals("Qureshi to Hayes, OUT, caught at long-off!", text(wicket, R.id.tvdesc));
        // The wicket row shows a badge holding W.
        ViewGroup badge = (ViewGroup) wicket.findViewById(R.id.lout_over1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("W", ((TextView) badge.getChildAt(0)).getText().toString());
    }

    /**
     * A five-over match in its second innings, whose new bowler opened with a wide: the overs of
     * both innings, over numbers shared, and the bowler without a ball bowled.
     */
    @Test
    public void oversOfBothInningsAndABowlerWithoutABall() {
        // Match 103 is in its second innings.
        LiveMatchActivity activity = open(matchIntent("103", "inprogress", "13", "NZ", "1797322200", "India need 35 runs in 18 balls"));
        activity.viewPager.setCurrentItem(3);
        OverFragment overs = fragment(activity, OverFragment.class);
        TableLayout table = (TableLayout) overs.getView().findViewById(R.id.tabOvers);
        TableLayout info = (TableLayout) overs.getView().findViewById(R.id.tabInfo);
        // Seven over rows across both innings.
        waitFor(() -> table.getChildCount() == 7);
        assertEquals("Ross Fleming", text(info.getChildAt(4), R.id.tvHeader));
        assertEquals("-", text(info.getChildAt(4), R.id.tvSR));
        // The next bowler row shows a computed rate.
        assertEquals("9.0", text(info.getChildAt(5), R.id.tvSR));
        assertEquals("Ov 2", text(table.getChildAt(5), R.id.tvOver));
        assertEquals("12 runs", text(table.getChildAt(6), R.id.tvruns));

        // Over row 5 opens over 2 of innings 1. The inid extra keeps it apart from the over with
        // the same number in the other innings.
        table.getChildAt(5).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("inid"));
        assertEquals("2", detail.getStringExtra("over_no"));
    }

    /** A device whose numbers use a decimal comma. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void oversTabWithADecimalComma() {
        LiveMatchActivity activity = open(match101());
        activity.viewPager.setCurrentItem(3);
        OverFragment overs = fragment(activity, OverFragment.class);
        TableLayout table = (TableLayout) overs.getView().findViewById(R.id.tabOvers);
        TableLayout info = (TableLayout) overs.getView().findViewById(R.id.tabInfo);
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("Manish Kulkarni", text(info.getChildAt(4), R.id.tvHeader));
        // Under de-DE the rate still uses a point, so its text does not follow the device locale.
        assertEquals("7.88", text(info.getChildAt(4), R.id.tvSR));
    }

    /** The over detail is paused before its load is in, then resumed. */
    @Test
    public void overDetailPausedDuringItsLoadLoadsOnResume() {
        // Queues the load instead of running it.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Built by hand with the same extras that an over row's click carries: match id, innings
        // and over number.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OverDetailActivity.class)
                .putExtra("id", "101").putExtra("inid", "2").putExtra("over_no", "11");
        ActivityController<OverDetailActivity> c = Robolectric.buildActivity(OverDetailActivity.class, detail).setup();
        // The pause and resume happen while the load is still queued.
        c.pause().resume();
        background.runAll();
        // Once released, the load fills all six rows.
        waitFor(() -> c.get().oversTable.getChildCount() == 6);
        // Ends the lifecycle so that the activity is torn down before the next test.
        c.pause().stop().destroy();
    }

    /**
     * Returns the header-and-detail group of the innings at a list position. getChildAt counts
     * laid-out children, which match adapter positions while the list is not scrolled.
     */
    private static ViewGroup section(ScoreCardFragment scorecard, int position) {
        ViewGroup layout = (ViewGroup) scorecard.matchList.getChildAt(position).findViewById(R.id.expandableLayout);
        return (ViewGroup) layout.getChildAt(0);
    }
}
