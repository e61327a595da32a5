/*
 * Tests the Live tab of the match screen against the sample feed. It covers the score header and
 * batsman/bowler table, loading commentary page by page, the countdown before a match starts, and
 * stopping work when the screen is left. It reuses MatchInfoTest's helpers to open the screen with
 * match extras, find the tab's fragment and drive the looper through waitFor. It also reuses
 * MatchInfoTest's tearDown, so every screen a test opened is destroyed.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.model.CommentaryLine;
import app.ui.fragment.LiveCommentaryFragment;

/** Match screen, Live tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveCommentaryTest {

    @Before
    public void setUp() {
        feed();
    }

    @After
    public void tearDown() {
        // MatchInfoTest keeps its started controllers in a static list, so a fresh instance's
        // tearDown also destroys the screens opened here.
        new MatchInfoTest().tearDown();
    }

    /** A tall screen, so that the list shows every line. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void liveTabShowsTheFeedLinesAndBatsmen() {
        LiveCommentaryFragment live = fragment(open(match101()), LiveCommentaryFragment.class);
        // Nine children means the table row and all eight lines are laid out, which needs the tall
        // screen from the Config qualifier.
        waitFor(() -> live.adapter != null && live.recycler.getChildCount() == 9);

        assertEquals("AUS", live.team1Name.getText().toString());
        assertEquals("96/3 (11.4)", live.team1Score.getText().toString());
        assertEquals("IND", live.team2Name.getText().toString());
        assertEquals("182/6 (20)", live.team2Score.getText().toString());
        // 11.4 overs is 11 + 4/6 = 11.667 overs, and 96 / 11.667 = 8.228, shown as 8.23.
        assertEquals("8.23", live.crrText.getText().toString());
        // the batsman/bowler table, then the page's eight lines
        assertEquals(9, live.adapter.getItemCount());
        ViewGroup table = (ViewGroup) live.recycler.getChildAt(0).findViewById(R.id.tabScorecard);
        // The strike rate is 33 runs from 22 balls times 100, which gives 150.0.
        assertEquals(Arrays.asList("Oliver Grant", "33", "22", "3", "1", "150.0"), cells(table.getChildAt(1)));
        // Row 3 is the bowler header, so rows 1 and 2 hold batsmen and bowlers start at row 4.
        assertEquals(Arrays.asList("Bowler", "O", "M", "R", "W", "ER"), cells(table.getChildAt(3)));
        // 2.4 overs is 2 + 4/6 = 2.667 overs, and 21 runs / 2.667 = 7.875, shown as 7.88.
        assertEquals(Arrays.asList("Manish Kulkarni", "2.4", "0", "21", "1", "7.88"), cells(table.getChildAt(4)));
        View ball = live.recycler.getChildAt(1);
        assertEquals("11.4", text(ball, R.id.tvBall));
        assertEquals("4", text(ball, R.id.tvEvent));
        assertEquals("Kulkarni to Brooks, FOUR, short and wide, slashed over point", text(ball, R.id.tvdesc));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        LiveCommentaryFragment live = fragment(open(match101()), LiveCommentaryFragment.class);
        waitFor(() -> live.adapter != null && live.recycler.getChildCount() > 0);
        // Scrolling far past the end reaches the last item, which asks for the next page; the 9
        // first items plus 7 new lines make 16.
        live.recycler.scrollBy(0, 100_000);
        waitFor(() -> live.page == 2);
        assertEquals(9 + 7, live.commentryList.size());
        // Index 12 lies in the second page, at indices 9 to 15. It is a line of type 1 that
        // carries only text, and the line after it has the over number 10.
        CommentaryLine timeOut = live.commentryList.get(12);
        assertEquals(1, timeOut.type);
        assertEquals("Strategic time-out: Australia 83/2 after 10 overs", timeOut.text);
        assertEquals("10", live.commentryList.get(13).overNumber);

        // the page after is empty: the footer goes and paging stops
        live.recycler.scrollBy(0, 100_000);
        // A null entry stands in for the loading footer; waiting for it to go marks the end of the
        // empty page's load, after which no more pages are asked for.
        waitFor(() -> !live.commentryList.contains(null));
        assertEquals(16, live.commentryList.size());
        assertFalse(live.canLoadMore);
    }

    @Test
    public void previewMatchShowsTheCountdown() {
        // Two days ahead in epoch seconds, so the hours shown are 47 or 48, depending on how much
        // time has passed since this value was taken.
        String inTwoDays = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        LiveMatchActivity activity = open(matchIntent("102", "Preview", "13", "NZ", inTwoDays, "Match starts at 08:10 GMT"));
        // A preview match has only two tabs.
        assertEquals(2, activity.tabLayout.getTabCount());
        LiveCommentaryFragment live = fragment(activity, LiveCommentaryFragment.class);
        waitFor(() -> live.remainingTimeText != null && live.remainingTimeText.getText().length() > 0);

        assertTrue(live.timeText.getText().toString().startsWith("Starts on "));
        // Hours count the whole remaining time without days; 48 can appear only if almost no time
        // has passed since inTwoDays was taken.
        assertTrue(live.remainingTimeText.getText().toString().matches("4[78]h: \\d\\dmin: \\d\\ds"));
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.lout_withoutining).getVisibility());
    }

    /** A bowler who opens with a wide has no ball bowled yet, a new batsman none faced. */
    @Test
    public void ratesWithoutABallShowADash() {
        LiveCommentaryFragment live = fragment(open(matchIntent("103", "inprogress", "13", "NZ", "1797322200", "India need 35 runs in 18 balls")), LiveCommentaryFragment.class);
        waitFor(() -> live.adapter != null && live.recycler.getChildCount() > 0);
        ViewGroup table = (ViewGroup) live.recycler.getChildAt(0).findViewById(R.id.tabScorecard);
        assertEquals(Arrays.asList("Arjun Mehta", "12", "8", "2", "0", "150.0"), cells(table.getChildAt(1)));
        // A batsman who has faced no ball shows a dash instead of a strike rate with zero balls in
        // the divisor.
        assertEquals(Arrays.asList("Vikram Rao", "0", "0", "0", "0", "-"), cells(table.getChildAt(2)));
        // The bowler's 1 run came from a wide with 0 overs bowled, so the economy is a dash; the
        // next bowler's 9 runs in 1 over give 9.0.
        assertEquals(Arrays.asList("Ross Fleming", "0", "0", "1", "0", "-"), cells(table.getChildAt(4)));
        assertEquals(Arrays.asList("Kane Porter", "1", "0", "9", "1", "9.0"), cells(table.getChildAt(5)));
    }

    /** A device whose numbers use a decimal comma. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void economyOfAPartOverWithADecimalComma() {
        LiveCommentaryFragment live = fragment(open(match101()), LiveCommentaryFragment.class);
        waitFor(() -> live.adapter != null && live.recycler.getChildCount() > 0);
        ViewGroup table = (ViewGroup) live.recycler.getChildAt(0).findViewById(R.id.tabScorecard);
        // Under the German locale the cell still reads 7.88 with a point, so the economy's text
        // does not follow the device's decimal separator.
        assertEquals(Arrays.asList("Manish Kulkarni", "2.4", "0", "21", "1", "7.88"), cells(table.getChildAt(4)));
    }

    /** An over-break line without its runs fails the first page, which then adds nothing more. */
    @Test
    public void aFailedFirstPageAddsNoLineTwice() {
        LiveCommentaryFragment live = fragment(open(matchIntent("104", "inprogress", "12", "AUS", "1797322200", "India opt to bowl")), LiveCommentaryFragment.class);
        // Waits for the task itself to finish, because a failed page lays out no rows to wait for.
        waitFor(() -> live._task != null && live._task.getStatus() == AsyncTask.Status.FINISHED);
        List<String> texts = new ArrayList<>();
        for (CommentaryLine line : live.commentryList) {
            // The line's text is the failure message, so a repeated line is named if one appears.
            assertFalse(line.text, texts.contains(line.text));
            texts.add(line.text);
        }
        // page stays 0 because the first page never completed.
        assertEquals(0, live.page);
    }

    /** A preview match without lines whose start has passed: the countdown reloads the first page. */
    @Test
    public void countdownAtTheStartOfAMatchWithoutLinesReloadsTheFirstPage() {
        // Start time 1700000000 is already in the past, so the countdown has nothing left to wait
        // for and starts a new first-page load.
        LiveCommentaryFragment live = fragment(open(matchIntent("102", "Preview", "13", "NZ", "1700000000", "Match starts at 08:10 GMT")), LiveCommentaryFragment.class);
        waitFor(() -> live.page == 1);
        // The first task is kept so the wait can tell when the countdown has replaced it with a
        // new one.
        LiveCommentaryFragment.MyTask first = live._task;
        waitFor(() -> live._task != first && live._task.getStatus() == AsyncTask.Status.FINISHED);
        // page stays 1 and the list stays empty: the reload asks for the first page again, not for
        // page 2.
        assertEquals(1, live.page);
        assertTrue(live.commentryList.isEmpty());
    }

    /** Opened as a preview, started since: at the start the countdown loads the fresh first page, not page 1. */
    @Test
    public void countdownAtTheStartLoadsTheFreshFirstPage() {
        // The extras say Preview, but the feed has lines for match 101. So the reload after the
        // countdown brings the first page: 9 items with the table (type 0) first, and the live
        // score.
        LiveCommentaryFragment live = fragment(open(matchIntent("101", "Preview", "12", "AUS", "1700000000", "Match starts at 08:10 GMT")), LiveCommentaryFragment.class);
        waitFor(() -> live.page == 1);
        LiveCommentaryFragment.MyTask first = live._task;
        waitFor(() -> live._task != first && live._task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, live.page);
        assertEquals(9, live.commentryList.size());
        assertEquals(0, live.commentryList.get(0).type);
        assertEquals("96/3 (11.4)", live.team1Score.getText().toString());
    }

    /** Leaving the match screen before the tab's delayed setup has run. */
    @Test
    public void leavingBeforeTheSetupRunsStopsIt() {
        // This controller is not put in MatchInfoTest's started list, so the test takes it through
        // pause, stop and destroy itself.
        ActivityController<LiveMatchActivity> c = Robolectric.buildActivity(LiveMatchActivity.class, match101()).setup();
        LiveCommentaryFragment live = fragment(c.get(), LiveCommentaryFragment.class);
        c.pause().stop().destroy();
        // Two seconds of looper time let the delayed setup run if it is still posted; context
        // staying null shows that it never ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(live.context);
    }

    /** A preview match: resume starts a countdown, the first page another, which replaces it. */
    @Test
    public void theFirstPagesCountdownStopsTheEarlierOne() {
        String inTwoDays = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 24 * 3600);
        LiveCommentaryFragment live = fragment(open(matchIntent("102", "preview", "13", "NZ", inTwoDays, "Match starts at 08:10 GMT")), LiveCommentaryFragment.class);
        // The timer that resume started is kept; the field changes once the first page starts its
        // own countdown.
        Timer first = live.countDownTimer;
        assertNotNull(first);
        waitFor(() -> live.countDownTimer != first);
        // Timer.schedule throws IllegalStateException on a cancelled timer, which shows that the
        // first countdown was cancelled and not left running.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
