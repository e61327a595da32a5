/*
 * Checks, under Robolectric and against the local feed server, that the app starts up correctly
 * and that a few shared helpers behave as they should. The first test follows the start-up path in
 * order: the launcher intent, the splash's alarm and its user-info POST, the MainActivity it
 * opens, and the Home cards that fill from the feed's reply. Replies arrive off the main thread,
 * so the tests wait on conditions with waitUntil rather than asserting at once. The feed's record
 * of POSTs outlives single tests, so any test that looks for the app's own POSTs first counts what
 * is already there and searches only past that count.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Activity.SplashActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.notification.DailyAlarmReceiver;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.UrlFetcher;
import app.model.MoreAppItem;
import app.net.task.TextRequestTask;
import app.storage.MoreAppDatabase;
import stubs.feed.FeedServer;

/** The start and the rules of the shared helpers and tasks. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        // Runs before every test so the feed is up; the later feed() calls inside the tests read
        // its record of POSTs.
        feed();
    }

    /** The launcher's splash schedules the daily alarm, sends the user info, then opens the Home tab. */
    @Test
    public void launcherSplashSchedulesTheAlarmSendsTheUserInfoAndOpensTheHomeTab() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Proves that the manifest's MAIN/LAUNCHER entry is the splash, so the rest of the test
        // follows the path the system would take.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Earlier tests' POSTs stay in the record (FeedServer.start joins a server already running
        // on the port and keeps its list), so only POSTs past this count are credited to this
        // splash.
        int before = feed().posts().size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Takes the PendingIntent of a scheduled alarm and the intent saved in it, which shows the
        // splash armed an alarm aimed at DailyAlarmReceiver.
        Intent daily = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(DailyAlarmReceiver.class.getName(), daily.getComponent().getClassName());
        waitUntil(() -> feed().posts().stream().skip(before).anyMatch(p -> p.path.equals("/app/user")));
        waitUntil(() -> {
            // Moves the main looper's clock on by 500 ms each round, so a delayed start of the
            // next screen can fire; peek leaves the intent in place for the read below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Unlike peek, this call takes the intent out of the record.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so MainActivity gets whatever extras the splash put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView cards = main.findViewById(R.id.rv_home_frag);
        // Three items and at least one laid-out child appear only after the home feed's reply has
        // been read and bound; the count is that of the feed's sample data.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3 && cards.getChildCount() > 0);
        assertEquals("3rd Match \u2022 T20 Tri-Series 2026",
                ((TextView) cards.getChildAt(0).findViewById(R.id.tv_header_line)).getText().toString());
    }

    /** The lookup leaves the main thread free: "0" (not known) at once, then the address the feed reports. */
    @Test
    public void ipLookupGivesTheAddressTheFeedReportsWithoutBlocking() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Resets the address to "0", so a lookup made when the application started cannot make the
        // checks below pass early.
        app.ipAddress = "0";
        // The getter answers with the current value at once rather than waiting for the lookup it
        // starts.
        assertEquals("0", app.getIpAddress2());
        waitUntil(() -> "127.0.0.1".equals(app.ipAddress));
    }

    @Test
    public void moreAppDatabaseStoresAndListsAppsAndRefusesADuplicateId() {
        MoreAppDatabase db = new MoreAppDatabase(RuntimeEnvironment.getApplication());
        // Returns 1 when the row is stored; the second insert with the same id 7 returns 0 and
        // leaves the first row unchanged.
        assertEquals(1, db.insertApp(7, "p", "Quiz", "com.sample.quiz", "l", "quiz.png", "1", "d", "e"));
        assertEquals(0, db.insertApp(7, "p", "Other", "com.sample.other", "l", "o.png", "2", "d", "e"));
        ArrayList<MoreAppItem> apps = db.getAllApps();
        assertEquals(1, apps.size());
        // Together, these checks pin the argument order of insertApp: the id comes first, the name
        // third, the package fourth and the icon sixth.
        assertEquals(7, apps.get(0).assignAppId);
        assertEquals("Quiz", apps.get(0).appName);
        assertEquals("quiz.png", apps.get(0).appIcon);
        assertEquals("com.sample.quiz", apps.get(0).appPackage);
    }

    /** A failed fetch keeps no lines (not even the last fetch's), so the loaders read "". */
    @Test
    public void failedFetchReadsAsNoLines() throws IOException {
        // A successful fetch leaves its reply readable through lines(), and this reply is a single
        // line.
        UrlFetcher.fetch(Constant.sendUserDetailUrl);
        assertEquals(1, UrlFetcher.lines().length);
        try {
            // No data file answers this path, so the feed replies 404 and fetch has to throw.
            UrlFetcher.fetch(Constant.homeApiUrl + "/no-such-feed");
            fail("404 should throw");
        } catch (IOException expected) {
        }
        try {
            // lines() throws as well rather than returning the earlier reply, so a caller cannot
            // mistake stale lines for a fresh answer.
            UrlFetcher.lines();
            fail("no lines after a failed fetch");
        } catch (IOException expected) {
        }
    }

    /** A reply that is no version list (here a failed check) stores nothing and is logged with its status. */
    @Test
    public void versionCheckThatFailsStoresNothingAndIsLogged() {
        // Checked just now, so the launch itself asks nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).edit()
                .putString("app_server_version_check_date_key", new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date())).commit();
        // The activity is the callback target for the task below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counted after the launch, so only a log POST sent by the task itself is found.
        int before = feed().posts().size();
        // The feed holds no version data for this package, so the check comes back 404.
        TextRequestTask task = new TextRequestTask("127.0.0.1", "com.sample.unknown");
        task.textCallback = activity;
        task.execute();
        waitUntil(() -> feed().posts().stream().skip(before).anyMatch(p -> p.path.equals("/app/log")));
        FeedServer.Post log = feed().posts().stream().skip(before).filter(p -> p.path.equals("/app/log")).findFirst().get();
        // The body is form-encoded: "package%3Dcom.sample.unknown" is "package=com.sample.unknown"
        // with "=" escaped, so the request's query is sent as a single value.
        assertTrue(log.body, log.body.contains("status=404") && log.body.contains("package%3Dcom.sample.unknown"));
        // A failed check must not leave a server version behind for later launches to compare
        // against.
        assertFalse(activity.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).contains("app_server_version_key"));
    }
}
