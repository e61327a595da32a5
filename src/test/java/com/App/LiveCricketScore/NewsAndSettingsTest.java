/*
 * Tests MainActivity's News and Settings tabs, reusing HomeAndMatchesTest helpers to open the
 * activity on a tab, find that tab's fragment, read list rows and turn a click into the Intent it
 * starts. The News tests check the first page of six stories, the article screen a row opens, the
 * next page loaded on scroll, the list surviving its view being rebuilt, and an article screen
 * paused while its request is held on a PausedExecutorService. The Settings test taps each row in
 * turn and checks either the activity class it starts or the action and data of the outside
 * intent.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static com.App.LiveCricketScore.HomeAndMatchesTest.fragment;
import static com.App.LiveCricketScore.HomeAndMatchesTest.mainOnTab;
import static com.App.LiveCricketScore.HomeAndMatchesTest.row;
import static com.App.LiveCricketScore.HomeAndMatchesTest.tap;
import static com.App.LiveCricketScore.HomeAndMatchesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.App.LiveCricketScore.Activity.BrowsePlayerActivity;
import com.App.LiveCricketScore.Activity.BrowseSeriesActivity;
import com.App.LiveCricketScore.Activity.IccRankingActivity;
import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Activity.MoreappActivity;
import com.App.LiveCricketScore.Activity.NewsDetailActivity;
import com.App.LiveCricketScore.Activity.RecordActivity;
import com.App.LiveCricketScore.Activity.ScheduleMatchTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ui.fragment.NewsFragment;
import app.ui.fragment.SettingFragment;

/** The News tab with its article, and the Settings tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndSettingsTest {

    @Before
    public void startFeed() {
        // Called before every test, ahead of any activity being built.
        AppTestSupport.feed();
    }

    @Test
    public void newsItemOpensItsArticleAndTheListPagesOnScroll() {
        // Opens MainActivity on the tab whose fragment is NewsFragment.
        MainActivity main = mainOnTab(R.id.action_item3);
        RecyclerView list = fragment(main, NewsFragment.class).newsList;
        View first = row(list, 0);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("India post 182 as Mehta anchors the innings in Adelaide", text(first, R.id.tvTitle));

        // tap clicks the view and returns the Intent the activity then started.
        Intent article = tap(main, first.findViewById(R.id.lout_main));
        // The row passes the story id as Imageid and, in this data, that id plus ".png" as
        // ImageUrl.
        assertEquals("9001", article.getStringExtra("Imageid"));
        assertEquals("9001.png", article.getStringExtra("ImageUrl"));
        // The detail screen is built from the same Intent, so it sees exactly the extras the row
        // sent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        // The story is filled in once its request answers, so the text checks wait for it.
        waitUntil(() -> detail.storyView.getText().length() > 0);
        assertEquals("India post 182 as Mehta anchors the innings in Adelaide", detail.titleView.getText().toString());
        assertEquals("Dec 15 2026", detail.publishDateView.getText().toString());
        assertTrue(detail.storyView.getText().toString().startsWith("Arjun Mehta made 64 from 45 balls"));

        // Scrolling to the end asks for the next page, which brings other stories.
        list.scrollBy(0, 5000);
        // 6 stories from the first page plus 3 from the next make 9.
        waitUntil(() -> list.getAdapter().getItemCount() == 9);
        // Index 6 is the first row after the six of page one, so it comes from the second page.
        assertEquals("Tri-Series squads announced", text(row(list, 6), R.id.tvTitle));
    }

    /** The tab's view built again (as on a return from the back stack) shows the first page again. */
    @Test
    public void newsListShowsAgainWhenItsViewIsBuiltAgain() {
        MainActivity main = mainOnTab(R.id.action_item3);
        NewsFragment news = fragment(main, NewsFragment.class);
        // Reads a row so the first view has shown its data before it is torn down.
        row(news.newsList, 0);
        // detach destroys the fragment's view but keeps the instance; attach builds a new view,
        // and commitNow runs both steps at once instead of posting them.
        main.getSupportFragmentManager().beginTransaction().detach(news).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(news).commitNow();
        View first = row(news.newsList, 0);
        // Still 6, not 0 and not 12, so the rebuilt view shows the first page once.
        assertEquals(6, news.newsList.getAdapter().getItemCount());
        assertEquals("India post 182 as Mehta anchors the innings in Adelaide", text(first, R.id.tvTitle));
    }

    /** The article is left while it loads (its request held back): the dialog goes at the pause, and the article loads on return. */
    @Test
    public void articleLeftWhileLoadingLoadsOnReturn() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Made by hand with the extras a news row would pass.
        Intent article = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("Title", "News").putExtra("Imageid", "9001").putExtra("ImageUrl", "9001.png");
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, article).setup();
        NewsDetailActivity detail = controller.get();
        // Paused while the request still waits on the held executor; the progress dialog must be
        // gone at the pause.
        controller.pause();
        assertFalse(detail.progressDialog.isShowing());

        // Resumed first, then the held work is run, so the load finishes with the activity in
        // front again.
        controller.resume();
        background.runAll();
        waitUntil(() -> detail.storyView.getText().length() > 0);
        assertEquals("India post 182 as Mehta anchors the innings in Adelaide", detail.titleView.getText().toString());
        // The dialog is not left on screen after the story arrives.
        assertFalse(detail.progressDialog.isShowing());
    }

    @Test
    public void eachSettingsRowStartsWhatItNames() {
        // Opens MainActivity on the tab whose fragment is SettingFragment.
        MainActivity main = mainOnTab(R.id.action_item5);
        View root = fragment(main, SettingFragment.class).rootView;
        // The ads stand-in never has an ad, so the two ad-gated rows open their screens directly.
        assertEquals(BrowseSeriesActivity.class.getName(), tap(main, root.findViewById(R.id.lout_browse_series)).getComponent().getClassName());
        assertEquals(BrowsePlayerActivity.class.getName(), tap(main, root.findViewById(R.id.lout_browse_player)).getComponent().getClassName());
        // Each in-app row starts an explicit intent, so the check is on the target class name
        // only.
        assertEquals(ScheduleMatchTypeActivity.class.getName(), tap(main, root.findViewById(R.id.lout_Schedule)).getComponent().getClassName());
        assertEquals(IccRankingActivity.class.getName(), tap(main, root.findViewById(R.id.lout_ranking)).getComponent().getClassName());
        assertEquals(RecordActivity.class.getName(), tap(main, root.findViewById(R.id.lout_records)).getComponent().getClassName());
        assertEquals(MoreappActivity.class.getName(), tap(main, root.findViewById(R.id.ll_more_app)).getComponent().getClassName());

        Intent rate = tap(main, root.findViewById(R.id.ll_rate_us));
        // Rate us opens a view intent on the market URI for this package.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.App.LiveCricketScore", rate.getDataString());

        Intent share = tap(main, root.findViewById(R.id.ll_share_app));
        // Share is wrapped in a chooser; the real send intent rides inside it under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.App.LiveCricketScore", sent.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacy = tap(main, root.findViewById(R.id.ll_privacy_policy));
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Compared against the string resource, so the check follows the link the app itself
        // holds.
        assertEquals(main.getString(R.string.privacy_policy_link), privacy.getDataString());
    }
}
