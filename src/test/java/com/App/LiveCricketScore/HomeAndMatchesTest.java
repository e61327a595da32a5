/*
 * Checks against the sample feed what the Home tab's cards show and which screen and extras each
 * tap starts. It also checks how the Home tab handles a failed or empty response. Finally it
 * checks what the Matches tab's live and recent lists show and send. The helpers find a shown
 * fragment by type through nested fragment managers, wait until a RecyclerView holds and lays out
 * a row, and capture the intent a click starts. Each helper waits through AppTestSupport.waitUntil
 * because the lists are filled by background tasks.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Activity.ScheduleActivity;
import com.App.LiveCricketScore.utils.Constant;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.HomeMatchItem;
import app.scorecard.ui.HomeMatchAdapter;
import app.scorecard.ui.MatchListAdapter;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.RecentMatchesFragment;
import app.ui.fragment.LiveMatchesFragment;

/** The Home tab's cards and the Matches tab's LIVE and RECENT lists, from the feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMatchesTest {

    @Before
    public void startFeed() {
        // Makes sure the feed server is running before any activity makes its first request.
        AppTestSupport.feed();
    }

    /** MainActivity on the given bottom-navigation tab. */
    static MainActivity mainOnTab(int tabId) {
        // setupActivity takes the activity through create, start, resume and visible, so the
        // navigation view exists before a tab is selected.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tabId);
        return main;
    }

    /** The shown fragment of the type, among the activity's fragments and theirs. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Polls because the fragment may be added, or get its view, only after posted work runs;
        // once the wait ends, the second lookup finds the same fragment.
        waitUntil(() -> find(activity.getSupportFragmentManager(), type) != null);
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment counts only if its view is attached to the window, so a detached instance
            // of the same type is skipped. Otherwise the search goes depth first into the child
            // fragments of each added fragment, in getFragments order.
            T found = type.isInstance(f) && f.getView() != null && f.getView().isAttachedToWindow() ? type.cast(f)
                    : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at position, scrolled into view once the list holds it. */
    static View row(RecyclerView list, int position) {
        // First waits for an adapter that holds more than position items, because scrolling to an
        // index that is not there yet binds nothing.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // A holder exists only after a layout pass, which the looper idling inside waitUntil
        // provides; for example, position 3 needs an item count of at least 4.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and gives the intent of the screen it starts. */
    static Intent tap(FragmentActivity activity, View view) {
        // Clearing first makes a click that starts nothing return null, not an intent left over
        // from an earlier tap.
        shadowOf(activity).clearNextStartedActivities();
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeCardsShowTheFeedAndOpenTheMatchTheScheduleAndThePointsTable() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = fragment(main, HomeFragment.class).matchList;
        View live = row(list, 0);
        // Three cards from the sample home feed; the count is read only after row 0 is bound, so
        // the list has loaded by then.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3rd Match \u2022 T20 Tri-Series 2026", text(live, R.id.tv_header_line));
        assertEquals("IND 182/6 (20)", text(live, R.id.tv_team_one));
        assertEquals("AUS 96/3 (11.4)", text(live, R.id.tv_team_two));
        assertEquals("Australia need 87 runs in 50 balls", text(live, R.id.tv_status));
        // A preview shows the full names and its start time instead of the status.
        View preview = row(list, 1);
        assertEquals("India", text(preview, R.id.tv_team_one));
        // The expected text comes from the adapter's own formatter, so it follows the test
        // device's time zone and locale instead of being a fixed string.
        assertEquals(HomeMatchAdapter.formatTimestamp(1797581400L), text(preview, R.id.tv_status));

        Intent match = tap(main, live.findViewById(R.id.cv_main));
        assertEquals(LiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("101", match.getStringExtra("id"));
        assertEquals("m101/", match.getStringExtra("datapath"));
        assertEquals("inprogress", match.getStringExtra("state"));
        assertEquals("Australia need 87 runs in 50 balls", match.getStringExtra("status"));
        assertEquals("IND vs AUS \u2022 T20 Tri-Series 2026", match.getStringExtra("name"));
        // teamIds is a static list on LiveMatchActivity; after this tap it holds only team 11.
        assertEquals("[11]", LiveMatchActivity.teamIds.toString());
        // each card sends its own scores, whichever card was bound last; a preview has none
        assertEquals("182/6 (20)", match.getStringExtra("score1"));
        assertEquals("96/3 (11.4)", match.getStringExtra("score2"));
        // The preview card sends score1 as an empty string, not a missing extra.
        assertEquals("", tap(main, preview.findViewById(R.id.cv_main)).getStringExtra("score1"));

        Intent schedule = tap(main, live.findViewById(R.id.tv_schedule));
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        // The schedule and points-table links both open ScheduleActivity and differ only in the
        // type extra: 0 for the schedule and 3 for the points table.
        assertEquals("0", schedule.getStringExtra("type"));
        assertEquals("2001", schedule.getStringExtra("seriesId"));
        assertEquals("3", tap(main, live.findViewById(R.id.tv_point_table)).getStringExtra("type"));
    }

    /** The Home tab with the home feed at another address (restored afterwards). */
    private static HomeFragment homeFrom(String url) {
        // The static URL is swapped before the activity is set up. It is put back in finally, so a
        // failed wait does not leave later tests on the wrong address.
        String home = Constant.homeApiUrl;
        Constant.homeApiUrl = url;
        try {
            return fragment(Robolectric.setupActivity(MainActivity.class), HomeFragment.class);
        } finally {
            Constant.homeApiUrl = home;
        }
    }

    @Test
    public void failedHomeRequestOffersTheRetryButton() {
        // The server does not serve this path, so the request fails and the fragment shows its
        // no-internet layout with the retry button instead of the content.
        HomeFragment home = homeFrom(Constant.homeApiUrl + "/missing");
        waitUntil(() -> home.noInternetLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.contentLayout.getVisibility());
    }

    @Test
    public void emptyHomeBodySaysThereIsNoData() {
        // The query makes the response body empty, which the fragment shows as no data rather than
        // as a failed request.
        HomeFragment home = homeFrom(Constant.homeApiUrl + "?empty");
        waitUntil(() -> home.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.contentLayout.getVisibility());
    }

    /** "nextlive" is the one state whose card opens nothing: it only says so. */
    @Test
    public void nextLiveCardOpensNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        HomeMatchItem item = new HomeMatchItem();
        // The item is built by hand. itemType 1 matches the view type passed to
        // onCreateViewHolder, and the header and both teams are created before binding.
        item.itemType = 1;
        item.createHeader();
        item.header.setMatchType("T20");
        item.header.setMatchState("nextlive");
        item.createTeam1();
        item.createTeam2();
        ArrayList<HomeMatchItem> items = new ArrayList<>();
        items.add(item);
        HomeMatchAdapter adapter = new HomeMatchAdapter(main, items);
        // The FrameLayout is only a parent for inflation; the holder is never in a list, yet
        // performClick still runs the listener set while binding.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 1);
        adapter.onBindViewHolder(holder, 0);

        // No activity starts, so tap returns null, and the toast is the only effect.
        assertNull(tap(main, holder.itemView.findViewById(R.id.cv_main)));
        assertEquals("Sorry, no more data found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void matchesTabListsLiveAndRecentMatchesThatOpenTheMatch() {
        // action_item2 selects the Matches tab, whose live and recent lists are found through the
        // recursive fragment lookup.
        MainActivity main = mainOnTab(R.id.action_item2);

        RecyclerView live = fragment(main, LiveMatchesFragment.class).recyclerView;
        View first = row(live, 0);
        assertEquals(4, live.getAdapter().getItemCount());
        // Row 1 has view type 2, unlike positions 0 and 2, which bind into the type-1 card used
        // below.
        assertEquals(2, live.getAdapter().getItemViewType(1));
        assertEquals("3rd Match \u2022 T20 Tri-Series 2026", text(first, R.id.tvMatchNum));
        assertEquals("India", text(first, R.id.tvCountry1));
        assertEquals("182/6 (20)", text(first, R.id.tvScore1));
        assertEquals("96/3 (11.4)", text(first, R.id.tvScore2));
        Intent match = tap(main, first.findViewById(R.id.lout_main));
        assertEquals(LiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("101", match.getStringExtra("id"));
        assertEquals("m101/", match.getStringExtra("datapath"));
        assertEquals("182/6 (20)", match.getStringExtra("score1"));

        // a card used again for the preview shows and sends no score of the match before
        RecyclerView.ViewHolder card = live.getAdapter().onCreateViewHolder(live, 1);
        ((MatchListAdapter) live.getAdapter()).onBindViewHolder(card, 0);
        ((MatchListAdapter) live.getAdapter()).onBindViewHolder(card, 2);
        // The card was bound first to position 0, which has scores, then to the preview at
        // position 2. Empty score fields and an empty score1 extra show that the second bind
        // overwrote the first match's values.
        assertEquals("", text(card.itemView, R.id.tvScore1));
        assertEquals("", text(card.itemView, R.id.tvScore2));
        assertEquals("", tap(main, card.itemView.findViewById(R.id.lout_main)).getStringExtra("score1"));

        RecyclerView recent = fragment(main, RecentMatchesFragment.class).matchList;
        // Position 3 is the last of four rows; row() scrolls it into view so that its holder
        // exists.
        View complete = row(recent, 3);
        assertEquals(4, recent.getAdapter().getItemCount());
        assertEquals("1st Match \u2022 T20 Tri-Series 2026", text(complete, R.id.tvMatchNum));
        assertEquals("167/8 (20)", text(complete, R.id.tvScore1));
        assertEquals("172/6 (20)", text(complete, R.id.tvScore2));
        assertEquals("India won by 5 runs", text(complete, R.id.tvStatus));
        match = tap(main, complete.findViewById(R.id.lout_main));
        assertEquals("103", match.getStringExtra("id"));
        assertEquals("m103/", match.getStringExtra("datapath"));
        // The state extra passes the feed's wording as it stands, "Complete" here against
        // "inprogress" for the live card.
        assertEquals("Complete", match.getStringExtra("state"));
        assertEquals("AUS", match.getStringExtra("team1"));

        // Back on the Matches tab after another tab, the lists show again.
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item1);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_item2);
        // Going to action_item1 and back makes the live list again; fragment() only accepts an
        // attached instance, and row() waits for that instance to fill.
        assertEquals("India", text(row(fragment(main, LiveMatchesFragment.class).recyclerView, 0), R.id.tvCountry1));
    }
}
