/*
 * Covers the browse-players screen (search suggestions and the popular list), the player screen's
 * tabs, and the ICC ranking screen's category switches, most paths ending in a click that starts
 * PlayerDetailActivity with a playerId extra. Shared helpers at the end do the lookups:
 * assertOpensPlayer reads the next started activity, fragment picks the nth fragment of a type in
 * the fragment manager's order, and table and cells turn table rows into lists of strings for
 * comparison. The offline test swaps the active network info through the connectivity shadow and
 * later puts the saved value back.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.BrowsePlayerActivity;
import com.App.LiveCricketScore.Activity.IccRankingActivity;
import com.App.LiveCricketScore.Activity.PlayerDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.scorecard.ui.SuggestionAdapter;
import app.ui.fragment.CareerFragment;
import app.ui.fragment.PlayerInfoFragment;
import app.ui.fragment.PlayerStatsFragment;
import app.ui.fragment.RankingFragment;

/** Browse players, the player screen and ICC ranking. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Before
    public void setUp() {
        // Called before every test, ahead of any activity being built.
        feed();
    }

    @Test
    public void searchSuggestionOpensThatPlayer() {
        BrowsePlayerActivity activity = Robolectric.buildActivity(BrowsePlayerActivity.class).setup().get();
        // Three typed letters open the suggestion popup; picking entry 0 and completing fills the
        // box with that player's name.
        activity.searchView.setText("Arj");
        waitUntil(() -> activity.searchView.isPopupShowing());
        activity.searchView.setListSelection(0);
        activity.searchView.performCompletion();
        assertEquals("Arjun Mehta", activity.searchView.getText().toString());
        // Completing a suggestion also starts the player screen, with player id 501.
        assertOpensPlayer(activity, "501");
    }

    /**
     * Typed on fast: on a device the filter thread runs the pass for "Cartx" before the screen shows
     * the one for "Cart" (here both run on the main thread, so the test calls them in that order).
     */
    @Test
    public void suggestionsOfAPassShownAfterTheNextPassHasRun() {
        BrowsePlayerActivity activity = Robolectric.buildActivity(BrowsePlayerActivity.class).setup().get();
        activity.searchView.setText("Car");
        waitUntil(() -> activity.searchView.isPopupShowing());
        // Cast to NameFilter so performFiltering and publishResults can be called directly, in an
        // order a real filter thread can produce.
        SuggestionAdapter.NameFilter filter = (SuggestionAdapter.NameFilter) activity.suggestionAdapter.getFilter();
        // Both passes are computed before either is published, as when the second keystroke's pass
        // finishes before the first pass reaches the screen.
        var cart = filter.performFiltering("Cart");
        var cartx = filter.performFiltering("Cartx");
        // The older pass is published first and the newer one last.
        filter.publishResults("Cart", cart);
        filter.publishResults("Cartx", cartx);
        // After both publishes the adapter holds one suggestion, checked against the state left by
        // the later pass.
        assertEquals(1, activity.suggestionAdapter.getCount());
        assertEquals("Liam Carter", activity.suggestionAdapter.getItem(0).name);
    }

    @Test
    public void popularPlayerRowOpensThatPlayer() {
        BrowsePlayerActivity activity = Robolectric.buildActivity(BrowsePlayerActivity.class).setup().get();
        // Waits until four popular players have rows laid out.
        waitUntil(() -> activity.recyclerView.getChildCount() == 4);
        // Index 1 is the second popular player's row.
        View row = activity.recyclerView.getChildAt(1);
        assertEquals("Liam Carter", text(row, R.id.tvTeamName));
        assertEquals("Australia", text(row, R.id.tvRole));
        // A click on the row itself starts the player screen, with player id 512.
        row.performClick();
        assertOpensPlayer(activity, "512");
    }

    @Test
    public void playerTabsShowTheDocument() {
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class,
                new Intent().putExtra("playerId", "501")).setup().get();
        // PlayerStatsFragment instances come in manager order: index 0 is batting, index 1
        // bowling.
        PlayerInfoFragment info = fragment(activity, PlayerInfoFragment.class, 0);
        PlayerStatsFragment batting = fragment(activity, PlayerStatsFragment.class, 0);
        PlayerStatsFragment bowling = fragment(activity, PlayerStatsFragment.class, 1);
        CareerFragment career = fragment(activity, CareerFragment.class, 0);
        // Waits for every table: the ranking table has a header plus Bat and Bowl rows (3), the
        // other three have 9 rows each.
        waitUntil(() -> info.rankingTable.getChildCount() == 3 && career.infoTable.getChildCount() == 9
                && table(batting).getChildCount() == 9 && table(bowling).getChildCount() == 9);

        assertEquals("Arjun Mehta", activity.getSupportActionBar().getTitle());
        // The two places are joined with " , " exactly as shown.
        assertEquals("India , Mumbai", info.teamsText.getText().toString());
        assertEquals(Arrays.asList("Born", "12 Mar 1994"), cells(info.infoTable.getChildAt(0)));
        assertEquals(Arrays.asList("Bowling Style", "Right-arm offbreak"), cells(info.infoTable.getChildAt(4)));
        assertEquals(Arrays.asList("Bat", "2", "1", "2"), cells(info.rankingTable.getChildAt(1)));
        // "--" fills each format where the player holds no bowling rank.
        assertEquals(Arrays.asList("Bowl", "--", "--", "--"), cells(info.rankingTable.getChildAt(2)));

        // Row 0 of each stats table is the header naming the three formats.
        assertEquals(Arrays.asList("Batting", "Test", "ODI", "T20"), cells(table(batting).getChildAt(0)));
        assertEquals(Arrays.asList("Runs", "4712", "6120", "3015"), cells(table(batting).getChildAt(3)));
        assertEquals(Arrays.asList("Wickets", "6", "4", "1"), cells(table(bowling).getChildAt(5)));

        // A one-cell row is a format heading; its debut and last-played rows follow at 4 and 5,
        // with "vs" joined straight to the team and two spaces after each comma.
        assertEquals(Arrays.asList("ODI"), cells(career.infoTable.getChildAt(3)));
        assertEquals(Arrays.asList("Debut", "vsSri Lanka,  22 Aug 2014,  Colombo"), cells(career.infoTable.getChildAt(4)));
        assertEquals(Arrays.asList("Last Played", "vsNew Zealand,  18 Jan 2026,  Auckland"), cells(career.infoTable.getChildAt(5)));
    }

    /**
     * The tall h1200dp screen lets all five ranking rows be laid out at once, since only laid-out
     * rows count as children of the list.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void rankingSwitchShowsThatCategoryInFeedOrder() {
        IccRankingActivity activity = Robolectric.buildActivity(IccRankingActivity.class).setup().get();
        RankingFragment odi = null;
        // Every fragment is cast to RankingFragment, so the activity may hold only those; the ODI
        // one is chosen by its matchType.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if ("ODI".equals(((RankingFragment) f).matchType)) odi = (RankingFragment) f;
        }
        // Copied into a final local so the lambdas below can use it.
        RankingFragment ranking = odi;
        waitUntil(() -> ranking.rankingList.getChildCount() == 5);
        // The switch changes the category, so the wait also needs the new first name, not only
        // five rows.
        ranking.odiTab.performClick();
        waitUntil(() -> ranking.rankingList.getChildCount() == 5
                && "Imran Qureshi".equals(text(ranking.rankingList.getChildAt(0), R.id.tvTeamName)));

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View row = ranking.rankingList.getChildAt(i);
            // Each row is flattened to "rank name points" to check order and values in one list.
            shown.add(text(row, R.id.tvRank) + " " + text(row, R.id.tvTeamName) + " " + text(row, R.id.tvPoints));
        }
        assertEquals(Arrays.asList("1 Imran Qureshi 871", "2 Cooper Bennett 850", "3 Harry Walsh 833",
                "4 Manish Kulkarni 818", "5 Riley Fraser 776"), shown);
        ranking.rankingList.getChildAt(0).performClick();
        // The first ranked row starts the player screen for player 510.
        assertOpensPlayer(activity, "510");
    }

    /** A switch while the previous list is still loading shows the chosen category alone. */
    @Test
    public void rankingSwitchDuringALoadShowsOnlyTheChosenCategory() throws Exception {
        IccRankingActivity activity = Robolectric.buildActivity(IccRankingActivity.class).setup().get();
        // The second RankingFragment in manager order is the ODI one, as the next assertion
        // confirms.
        RankingFragment odi = fragment(activity, RankingFragment.class, 1);
        assertEquals("ODI", odi.matchType);
        odi.odiTab.performClick();
        // Two switches back to back; the T20 tab is the one chosen last.
        odi.t20Tab.performClick();
        // Both requests are answered before either result reaches the screen.
        odi.rankingTask.get();
        // FINISHED means the task's result has also been posted to the screen, not only computed.
        waitUntil(() -> odi.rankingTask.getStatus() == AsyncTask.Status.FINISHED);
        // Five rows, headed by the last chosen category's first player, so the earlier switch's
        // list did not stay.
        assertEquals(5, odi.rankingAdapter.getItemCount());
        assertEquals("Ethan Brooks", odi.rankings.get(0).name);
    }

    /** T20 has no all-rounder list: the switch stays on screen, and bowling then shows its rows. */
    @Test
    public void rankingKindWithNoListKeepsTheSwitchForAnotherKind() {
        IccRankingActivity activity = Robolectric.buildActivity(IccRankingActivity.class).setup().get();
        // The third RankingFragment in manager order is the T20 one.
        RankingFragment t20 = fragment(activity, RankingFragment.class, 2);
        assertEquals("T20", t20.matchType);
        // Waits for the default list first, so the switch below starts from a loaded screen.
        waitUntil(() -> t20.rankingList.getChildCount() > 0);
        // This kind has no list, so the no-data layout is shown instead of rows.
        t20.t20Tab.performClick();
        waitUntil(() -> t20.noDataLayout.getVisibility() == View.VISIBLE);
        // isShown needs the view and all its parents visible, so the switch bar is not hidden
        // along with the list.
        assertTrue(t20.odiTab.isShown());

        t20.odiTab.performClick();
        waitUntil(() -> t20.rankingList.getChildCount() > 0
                && "Manish Kulkarni".equals(text(t20.rankingList.getChildAt(0), R.id.tvTeamName)));
        // Once rows come back, the no-data layout returns to GONE.
        assertEquals(View.GONE, t20.noDataLayout.getVisibility());
    }

    /** A retry after an offline start shows the career that then loads (the no-internet view goes). */
    @Test
    public void careerRetryAfterOfflineShowsTheCareer() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same online network info can be put back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Null active network info makes the screen start offline and show the no-internet view.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlayerDetailActivity activity = Robolectric.buildActivity(PlayerDetailActivity.class,
                new Intent().putExtra("playerId", "512")).setup().get();
        CareerFragment career = fragment(activity, CareerFragment.class, 0);
        assertEquals(View.VISIBLE, career.noInternetLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry runs only after the network info is restored, so this request can succeed.
        career.retryButton.performClick();
        waitUntil(() -> career.infoTable.getChildCount() == 9);
        assertEquals(View.GONE, career.noInternetLayout.getVisibility());
        assertEquals(View.VISIBLE, career.contentLayout.getVisibility());
        // Player 512's career: row 1 holds the first debut line.
        assertEquals(Arrays.asList("Debut", "vsIndia,  9 Dec 2017,  Brisbane"), cells(career.infoTable.getChildAt(1)));
    }

    private static void assertOpensPlayer(AppCompatActivity from, String playerId) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is checked
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(playerId, next.getStringExtra("playerId"));
    }

    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type, int nth) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // nth is post-decremented only on a type match: with nth 1 the first match makes it 0
            // and the second match returns.
            if (type.isInstance(f) && nth-- == 0) return type.cast(f);
        }
        // Fails the test when fewer than nth + 1 fragments of the type exist.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TableLayout table(PlayerStatsFragment f) {
        // Needs the fragment's view to exist; the tabInfo table is looked up in it each time.
        return (TableLayout) f.getView().findViewById(R.id.tabInfo);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The row must be a ViewGroup whose children are all TextViews; each child's text becomes one
     * list entry.
     */
    private static List<String> cells(View row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
