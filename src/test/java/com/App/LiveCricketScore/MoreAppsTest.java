/*
 * Drives the more-apps screen, the main screen's exit dialog, its rate reminder and its update
 * prompt through real Robolectric activity lifecycles, then checks adapters, database rows, shared
 * preferences and the dialogs on screen. Every test starts after feed() in setUp, and the context
 * field gives the application whose connectivity service, database and preferences both the tests
 * and the activities use. Asynchronous results are awaited with runUntil, which moves the main
 * looper's clock forward between checks. Dialogs are found with shownDialogWith by a view they
 * contain. Two tests swap the AsyncTask executor for a PausedExecutorService so background work
 * runs only when runAll is called.
 */
package com.App.LiveCricketScore;

import static com.App.LiveCricketScore.AppTestSupport.feed;
import static com.App.LiveCricketScore.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.Activity.MoreappActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.errors.ErrorReporter;
import app.storage.MoreAppDatabase;

/** More apps, the exit dialog, the rate reminder and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Reset in setUp for each test; the same application object is used to build MoreAppDatabase,
     * read SharedPreferences and reach the connectivity shadow.
     */
    private Context context;

    @Before
    public void setUp() {
        // Runs before the context is read and before any activity is built in the test.
        feed();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper with its clock moving (layout frames, delayed posts) until cond holds. */
    private static void runUntil(java.util.function.BooleanSupplier cond) {
        waitUntil(() -> {
            // idleFor advances the paused looper's clock by 20 ms and runs whatever became due, so
            // delayed posts and layout passes get their turn; a plain idle() would only run work
            // already due. Each evaluation advances time first and then tests cond.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    /**
     * Returns the first dialog that is still showing and holds viewId, or null; the isShowing
     * check matters because the shown-dialog list can still hold dialogs dismissed since, until
     * ShadowDialog.reset clears it.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        // A null result is what the tests compare against to prove no dialog with that view is up.
        return null;
    }

    @Test
    public void appsAreListedPageByPageCachedAndReadBackOffline() {
        // Built with the network in its default state, so the list comes from requests and not
        // from the database.
        MoreappActivity online = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        // Page 1 (4 apps), then page 2 (3 apps) as the end of the grid shows, then "no record found".
        runUntil(() -> online.adapter != null && online.adapter.getItemCount() == 7 && online.loading);
        // 4 apps from page 1 plus 3 from page 2 give 7 rows, so both pages were written to the
        // database, not only the first.
        assertEquals(7, new MoreAppDatabase(context).getAllApps().size());
        // Index 6 is the last of the 4 + 3 items, the final app of page 2.
        assertEquals("Fielding Drills", online.apps.get(6).appName);
        // Icons are kept as files in ErrorReporter's temp dir.
        runUntil(() -> new File(new ErrorReporter(context).getTempDir(), "quiz.png").length() > 0);

        // With no active network info the connectivity check reports offline, so this second
        // activity must build its list from the database rows written above.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MoreappActivity offline = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        assertEquals(7, offline.adapter.getItemCount());
        // loadedCount matches the 7 cached rows, the same total the online run reached over two
        // pages.
        assertEquals(7, offline.loadedCount);
        // The first cached app comes back at index 0, so the offline list keeps the stored order.
        assertEquals("Cricket Quiz Pro", offline.apps.get(0).appName);
    }

    /** Storage granted while the first load (held back here) is still running: the list it builds uses the icon files. */
    @Test
    public void storageGrantedDuringTheFirstLoadCountsForItsList() {
        // Queues AsyncTask background work instead of running it, so the permission answer below
        // arrives while the first load is still pending.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MoreappActivity activity = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        // Granted in the shadow application before the callback, so a permission check made during
        // or after the callback sees it as held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Only now does the held first load run, after the grant has been delivered.
        background.runAll();
        runUntil(() -> activity.adapter != null && activity.adapter.getItemCount() > 0);
        // loadFullImage true shows the adapter built by that first load is set to use the icon
        // files.
        assertTrue(activity.adapter.loadFullImage);
    }

    /** Storage denied for good, then granted on the app's settings screen, which returns RESULT_CANCELED: the list is rebuilt with it. */
    @Test
    public void storageGrantedOnTheSettingsScreenRebuildsTheList() {
        // One cached app, so the screen has an adapter and a row before any network answer.
        new MoreAppDatabase(context).insertApp(301, "p", "Cricket Quiz Pro", "com.sample.apps.quiz", "l", "quiz.png", "1", "d", "e");
        MoreappActivity activity = Robolectric.buildActivity(MoreappActivity.class).setup().get();
        // The storage request the screen makes as it opens, denied for good.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Answered with the activity's own request code; the denial leads to an alert whose
        // positive button opens the app's settings screen.
        activity.onRequestPermissionsResult(activity.permissionRequestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Still false while storage is denied.
        assertFalse(activity.adapter.loadFullImage);

        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The settings screen reports RESULT_CANCELED even though storage is now granted, so the
        // activity has to check the permission itself instead of trusting the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(activity.adapter.loadFullImage);
    }

    @Test
    public void backShowsTheExitDialogWithTheCachedApps() {
        MoreAppDatabase db = new MoreAppDatabase(context);
        // Eight cached apps with ids 1 to 8, two more than the dialog offers.
        for (int i = 1; i <= 8; i++) db.insertApp(i, "p", "App " + i, "com.sample.a" + i, "l", "quiz.png", "" + i, "d", "e");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back does not finish the activity at once; it shows the exit dialog first.
        activity.onBackPressed();
        Dialog exit = shownDialogWith(R.id.tv_exit);
        assertNotNull(exit);
        // The last six apps are offered.
        assertEquals(6, ((RecyclerView) exit.findViewById(R.id.rv_more_app)).getAdapter().getItemCount());
        // Showing the dialog leaves the activity running; only the click on the exit view finishes
        // it.
        assertFalse(activity.isFinishing());
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateReminderShowsPastItsLaunchLimitAndNotAfterNever() {
        SharedPreferences prefs = context.getSharedPreferences("RateReminder", Context.MODE_PRIVATE);
        // The stored launch count is set to the erd_launch_times resource value, so the launch on
        // the next line takes it past the limit.
        prefs.edit().putInt("KEY_LAUNCH_TIMES", context.getResources().getInteger(R.integer.erd_launch_times)).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog rate = shownDialogWith(R.id.rate_reminder_bar);
        assertNotNull(rate);
        rate.findViewById(R.id.rate_reminder_never).performClick();
        // The never button writes KEY_NEVER_REMINDER into the same RateReminder preferences the
        // launch counter uses.
        assertTrue(prefs.getBoolean("KEY_NEVER_REMINDER", false));

        // Clears the shown-dialog list so the next lookup sees only dialogs from the second
        // launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, shownDialogWith(R.id.rate_reminder_bar));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndNoRecordFoundShowsNone() {
        SharedPreferences versions = context.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first launch has no stored server version yet, so nothing is shown before the check
        // answers.
        assertEquals(null, shownDialogWith(R.id.tv_update));
        // The version check's answer is stored as "1.1" under app_server_version_key once it
        // arrives.
        runUntil(() -> "1.1".equals(versions.getString("app_server_version_key", null)));
        // The next launch compares that stored version with the app's and shows the update dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(shownDialogWith(R.id.tv_update));

        versions.edit().clear().commit();
        ShadowDialog.reset();
        // A quoted "no record found" body handed straight to the first activity's success
        // callback, on preferences just cleared.
        first.onSuccess("\"no record found\"", null);
        // That answer stores no version, so the next launch has nothing to compare and shows no
        // prompt.
        assertFalse(versions.contains("app_server_version_key"));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, shownDialogWith(R.id.tv_update));
    }
}
