/*
 * Drives the app's reporting paths under Robolectric against the stub feed server: the daily alarm
 * and the notification receiver it schedules, the uncaught-exception handler with its relaunch,
 * log post and mail, the log post left by a failed More apps page, and the address reset on
 * connectivity changes. Log records are read back from the feed's list of received posts. awaitLog
 * scans only the posts after a count taken before the action, so records from earlier steps or
 * tests can't match. setUp keeps the process-wide default exception handler and tearDown puts it
 * back, because the splash screen replaces it.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.App.LiveCricketScore.Activity.MoreappActivity;
import com.App.LiveCricketScore.Activity.SplashActivity;
import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.notification.DailyAlarmReceiver;
import com.App.LiveCricketScore.notification.Notification_receiver;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Predicate;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import app.storage.MoreAppDatabase;
import stubs.feed.FeedServer;

/** Daily notification, crash report, error logging, connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private Application context;
    /**
     * Default handler found before the test; tearDown restores it because launching SplashActivity
     * installs its own.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() {
        // Starts the stub feed, or reuses the running one, before any screen fetches from it.
        feed();
        context = RuntimeEnvironment.getApplication();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /**
     * Waits for a post to /app/log whose body passes the predicate, looking only past the first
     * `after` posts, and returns the first such post.
     */
    private static FeedServer.Post awaitLog(int after, Predicate<String> body) {
        waitUntil(() -> {
            // Each poll advances the paused main looper by 20 ms so that posted callbacks and
            // finished background results get delivered. Without it, a post queued on the main
            // thread would never be sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return feed().posts().stream().skip(after).anyMatch(p -> p.path.equals("/app/log") && body.test(p.body));
        });
        // Runs the same filter again to return the post. The wait above guarantees that one
        // exists, so get() does not throw.
        return feed().posts().stream().skip(after).filter(p -> p.path.equals("/app/log") && body.test(p.body)).findFirst().get();
    }

    @Test
    public void dailyAlarmLeadsToTheGeneralNotificationOrAPromotionOfACachedApp() {
        new DailyAlarmReceiver().onReceive(context, new Intent());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The scheduled alarm's PendingIntent keeps the Intent it wraps. That intent is reused
        // below to fire the receiver as the alarm would.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Notification_receiver.class.getName(), fired.getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No cached apps: always the general notification.
        for (int i = 0; i < 10; i++) new Notification_receiver().onReceive(context, fired);
        // After ten receipts, id 51 is posted and id 0 never is.
        assertNotNull(shadowOf(notifications).getNotification(51));
        assertEquals(null, shadowOf(notifications).getNotification(0));

        // Caches one app so that the receiver has something to promote.
        new MoreAppDatabase(context).insertApp(301, "p", "Cricket Quiz Pro", "com.sample.apps.quiz", "l", "quiz.png", "1", "Daily quizzes.", "e");
        // Receipts repeat until id 0 appears, at most 60 times, so the test does not depend on
        // which receipt picks the promotion.
        for (int i = 0; i < 60 && shadowOf(notifications).getNotification(0) == null; i++) {
            new Notification_receiver().onReceive(context, fired);
        }
        Notification promo = shadowOf(notifications).getNotification(0);
        assertEquals("Cricket Quiz Pro", promo.extras.getString(Notification.EXTRA_TITLE));
        // The promotion opens the play_store_link string followed by the cached app's package
        // name.
        assertEquals(context.getString(R.string.play_store_link) + "com.sample.apps.quiz",
                shadowOf(promo.contentIntent).getSavedIntent().getDataString());
    }

    /** Received in the afternoon (13:00 here), the promotion is still set for 9:00 to 16:59 of that day. */
    @Test
    public void dailyAlarmReceivedInTheAfternoonIsSetForThatDaysHours() {
        // Saved so that the finally block restores the JVM-wide default zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks the offset that makes local time 13:00: 13 minus the UTC hour, folded into
        // -12..+11. At 10 UTC, (25-10)%24-12 = 3 gives GMT+03:00. At 20 UTC, (25-20)%24-12 = -7
        // gives GMT-07:00. %+03d writes the sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (25 - utcHour) % 24 - 12)));
        try {
            Calendar now = Calendar.getInstance();
            assertEquals(13, now.get(Calendar.HOUR_OF_DAY));
            new DailyAlarmReceiver().onReceive(context, new Intent());
            Calendar at = Calendar.getInstance();
            // The next alarm's trigger time, read into a calendar in the overridden zone so that
            // DATE and HOUR_OF_DAY are local.
            at.setTimeInMillis(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
            assertEquals(now.get(Calendar.DATE), at.get(Calendar.DATE));
            assertTrue(at.getTime().toString(), at.get(Calendar.HOUR_OF_DAY) >= 9 && at.get(Calendar.HOUR_OF_DAY) <= 16);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void uncaughtExceptionLeadsToALaunchThatLogsAndMailsIt() throws Exception {
        // Local SMTP server on port 3925 that receives the crash mail; the finally block stops it.
        GreenMail smtp = new GreenMail(new ServerSetup(3925, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Points JavaMail's SMTP host and port at that server. The finally block clears them so
        // the setting does not leak into other tests.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "3925");
        try {
            // Setting up the splash screen installs the handler that is fetched on the next line.
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The handler is called directly rather than by throwing, so the test thread keeps
            // running. The handler must end the process and start the splash screen again.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at 7"));
            // ShadowProcess records the kill instead of ending the JVM.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            Intent relaunch = shadowOf(context).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
            // The relaunch carries is_error=true, which makes the new splash screen report the
            // crash.
            assertTrue(relaunch.getBooleanExtra("is_error", false));

            // Count taken before the relaunch so that awaitLog ignores earlier posts.
            int before = feed().posts().size();
            Robolectric.buildActivity(SplashActivity.class, relaunch).setup();
            // The body is form-encoded, where "%3A+" is ": ", so this matches the exception's
            // class and message.
            awaitLog(before, b -> b.contains("IllegalStateException%3A+boom+at+7"));
            // Waits up to 10 s for one message.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("ERROR:APP - 1 com.App.LiveCricketScore", mail.getSubject());
            assertTrue(GreenMailUtil.getBody(mail).contains("boom at 7"));
        } finally {
            System.clearProperty("mail.smtp.host");
            System.clearProperty("mail.smtp.port");
            smtp.stop();
        }
    }

    /** Cached apps, and the next page is missing at the feed: More apps logs the failure there. */
    @Test
    public void aFailedFeedLeavesALogRecordAtTheFeed() {
        // Two cached apps give More apps its first rows. The next page, at offset 2, is missing at
        // the feed.
        MoreAppDatabase db = new MoreAppDatabase(context);
        db.insertApp(301, "p", "Cricket Quiz Pro", "com.sample.apps.quiz", "l", "quiz.png", "1", "d", "e");
        db.insertApp(302, "p", "Team Scorebook", "com.sample.apps.scorebook", "l", "scorebook.png", "2", "d", "e");
        int before = feed().posts().size();
        MoreappActivity activity = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        FeedServer.Post log = awaitLog(before, b -> b.contains("where=OnErrorFind"));
        // The log body must hold the encoded offset=2, the 404 status and the client address. The
        // body itself is the assertion message.
        assertTrue(log.body, log.body.contains("offset%3D2") && log.body.contains("status=404") && log.body.contains("ip=127.0.0.1"));
        // The failed page leaves the two cached rows in place.
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void connectivityChangeForgetsTheAddressAndLooksItUpWhenBack() {
        MyApplication app = (MyApplication) context;
        // The start's own lookup runs in the background: it is done before the address is set here.
        waitUntil(() -> !app.ipFetching);
        // A marker address, so the reset to "0" below is visible.
        app.ipAddress = "10.1.2.3";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // Makes a disconnected Wi-Fi network the active one. The broadcast then makes the app's
        // receiver see no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Losing the connection sets the address to "0".
        waitUntil(() -> "0".equals(app.ipAddress));

        // Restores the original network. The next broadcast makes the app look the address up
        // again, and the new lookup must yield 127.0.0.1.
        shadowOf(cm).setActiveNetworkInfo(connected);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> "127.0.0.1".equals(app.ipAddress));
    }
}
