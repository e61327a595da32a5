/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar that swaps fragments into one
 * frame, and the exit, update and rate prompts around them. onCreate builds the interstitial ad
 * and the views. When the last stored server check is more than Constant.refreshInterval days old
 * and the network is up, it starts a TextRequestTask whose onSuccess stores version code, details
 * and link in the "AppVersionCode" preferences. A stored version above 1.0 opens the update dialog
 * on a later onCreate, because the request finishes asynchronously. onStart counts launches,
 * onResume reads that count to decide on the rate dialog, and back presses route through the ad to
 * the exit dialog or a double-press toast.
 */
package com.App.LiveCricketScore.Activity;

import android.support.design.internal.BottomNavigationMenuView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import app.scorecard.ui.MoreAppsAdapter;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MatchesFragment;
import app.ui.fragment.NewsFragment;
import app.ui.fragment.SettingFragment;
import app.model.RequestState;
import app.model.MoreAppItem;
import app.cricket.core.rating.dialog.RateReminder;
import app.storage.MoreAppDatabase;
import app.storage.PrefHelper;
import app.net.task.TextRequestTask;
import app.errors.ErrorReporter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the version check result through TextCallback.onSuccess, since onCreate registers this
 * activity as the task's textCallback.
 */
public class MainActivity extends AppCompatActivity implements TextRequestTask.TextCallback {
    public Toolbar toolbar;
    public MyApplication application;
    public Context appContext;
    /**
     * Supplies isNetworkAvailable before the version request and reportError when onSuccess fails
     * to parse the reply.
     */
    public ErrorReporter connectivityHelper;
    public JSONArray versionList;
    public JSONObject currentVersion;
    /**
     * Fragment shown in R.id.frame_layout; the navigation listener keeps it when the selected tab
     * already matches its type.
     */
    public Fragment currentFragment = null;
    public Calendar calendar;
    public Date currentDate;
    public DateFormat dateFormat;
    /**
     * Launch time formatted with dateFormat; compared against the stored check date, and stored as
     * the new check date after a parsed version reply.
     */
    public String currentDateText;
    public InterstitialAd interstitialAd;
    /**
     * Apps read from MoreAppDatabase in setupViews; showExitDialog trims this list to at most 6
     * entries and shows nothing when it is empty.
     */
    public ArrayList<MoreAppItem> moreAppList;
    /**
     * Set on the first back press and cleared by a Handler 2000 ms later; a second press inside
     * that window leaves the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Created in setupViews during onCreate, so it is already set when onStart and onResume read
     * it.
     */
    public RateReminder rateReminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_id));
        // Once a shown ad closes, a fresh one is requested so a later back press can show an ad
        // again, and the exit dialog that the ad delayed then opens.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                showExitDialog();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // setupViews must run before the date check below, because it assigns dateFormat,
        // currentDateText, appContext, connectivityHelper and application.
        setupViews();

        try {
            // The day gap truncates: a stored check date 2 days and 23 hours before now gives a
            // timeDiff that toDays turns into 2, and the request starts only when that whole-day
            // count exceeds Constant.refreshInterval.
            Date startDate = dateFormat.parse(currentDateText);

            // Without a stored check date the hard-coded default string is parsed instead.
            String check_date = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getString("app_server_version_check_date_key", "03-01-2017 16:31:25");
            Date endDate = dateFormat.parse(check_date);
            long timeDiff = startDate.getTime() - endDate.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(timeDiff);

            if (days > Constant.refreshInterval) {
                if (connectivityHelper.isNetworkAvailable()) {
                    // The task is built from application.getIpAddress2() and the package name; its
                    // reply arrives in onSuccess.
                    TextRequestTask checkVersionCodeTask = new TextRequestTask(application.getIpAddress2(), getPackageName());
                    checkVersionCodeTask.textCallback = this;
                    checkVersionCodeTask.execute();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The stored server version is compared as a double with the fixed installed value
            // 1.0, so a stored "1.2" opens the update dialog, "1.0" does not, and a non-numeric
            // string throws and is only logged.
            double AppVersionCode = Double.parseDouble(getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getString("app_server_version_key", "1.0"));
            double AppVersionCode2 = 1.0;

            if (AppVersionCode2 < AppVersionCode) {
                showUpdateDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorReporter.initialize(this, 11);
    }

    /**
     * Shows the dialog only while show_again_key is true; ticking the box before Cancel stores
     * false through PrefHelper.setShowAgain, and every parsed version reply in onSuccess sets it
     * back to true.
     */
    public final void showUpdateDialog() {
        boolean show_again = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getBoolean("show_again_key", true);
        if (show_again) {
            final View dialogUpdateVersion = View.inflate(this, R.layout.dialogu_update_version, null);

            final CheckBox checkBoxUpdateVersion = (CheckBox) dialogUpdateVersion.findViewById(R.id.checkbox);
            TextView tvDialogueHeader = (TextView) dialogUpdateVersion.findViewById(R.id.tv_dialogue_header);
            TextView tvDescription = (TextView) dialogUpdateVersion.findViewById(R.id.tv_description);
            TextView tvCancel = (TextView) dialogUpdateVersion.findViewById(R.id.tv_cancel);
            TextView tvUpdate = (TextView) dialogUpdateVersion.findViewById(R.id.tv_update);

            tvDialogueHeader.setText(getResources().getString(R.string.new_update, getResources().getString(R.string.app_name)));
            // Falls back to R.string.update_message when the server sent no details.
            String description = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getString("key_new_app_functionality", appContext.getString(R.string.update_message));
            tvDescription.setText(description);

            final Dialog dialog = new Dialog(MainActivity.this, R.style.my_AlertDialog_theme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogUpdateVersion);
            dialog.show();

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checkbox_update_value = checkBoxUpdateVersion.isChecked();
                    if (checkbox_update_value) {
                        PrefHelper.setShowAgain(appContext, false);
                    }
                    dialog.cancel();
                }
            });
            tvUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target URL joins R.string.rate_us_link with the app link that onSuccess
                    // stored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE).getString("key_server_app_link", ""))));
                    dialog.cancel();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        //show interstitial
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
            // When the exit dialog flag is on, a loaded ad is shown first and its onAdClosed then
            // opens the exit dialog; without a loaded ad the dialog opens directly.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                showExitDialog();
            }
        } else {
            // With the flag off, leaving needs two presses within 2000 ms: the first shows a toast
            // and arms backPressedOnce.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getResources().getString(R.string.backpress), Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onResume() {
        // Shows the rate dialog once the launch count or the days since the first launch exceed their limits
        super.onResume();
        RateReminder reminder = rateReminder;
        if (reminder != null) {
            SharedPreferences preferences = reminder.preferences;
            boolean shouldShow = false;
            // Either the never-remind flag or the already-rated flag keeps the dialog hidden.
            if (!preferences.getBoolean("KEY_NEVER_REMINDER", false) && !reminder.preferences.getBoolean("KEY_WAS_RATED", false)) {
                int launchTimes = reminder.preferences.getInt("KEY_LAUNCH_TIMES", 0);
                long firstHitDate = reminder.preferences.getLong("KEY_FIRST_HIT_DATE", 0L);
                // onStart runs before onResume and saves the first-hit date under the same two
                // flags, so the 0 default here is not normally used.
                long time = new Date().getTime();
                int maxLaunchTimes = reminder.context.getResources().getInteger(R.integer.erd_launch_times);
                int maxDaysAfter = reminder.context.getResources().getInteger(R.integer.erd_max_days_after);
                // Elapsed days truncate at 86400000 ms per day; if maxDaysAfter were 3, a first
                // launch 3.9 days ago gives 3 and does not qualify while 4 days does, and the
                // launch count alone can also trigger the dialog.
                if ((time - firstHitDate) / 86400000L > maxDaysAfter || launchTimes > maxLaunchTimes) {
                    shouldShow = true;
                }
            }
            if (shouldShow) {
                reminder.showRateDialog(reminder.context);
            }
        }
    }

    @Override
    public void onStart() {
        // Counts this launch and records the first launch date if it is not stored yet
        super.onStart();
        RateReminder reminder = rateReminder;
        // Counting stops once the user has rated or opted out, matching the checks in onResume.
        if (!reminder.preferences.getBoolean("KEY_WAS_RATED", false) && !reminder.preferences.getBoolean("KEY_NEVER_REMINDER", false)) {
            int launchTimes = reminder.preferences.getInt("KEY_LAUNCH_TIMES", 0);
            // -1 marks a missing first-hit date, so it is saved only on the first counted start.
            if (reminder.preferences.getLong("KEY_FIRST_HIT_DATE", -1L) == -1L) {
                reminder.saveFirstHitDate();
            }
            // onStart runs on every return to the foreground, so the count grows per start rather
            // than per cold launch.
            launchTimes++;
            reminder.setLaunchTimes(launchTimes);
        }
    }

    @Override
    public void onSuccess(String result, RequestState httpresponse) {
        try {
            // A quoted "no record found" body stores nothing and leaves the check date unchanged,
            // so a later launch past the interval asks again.
            if (result.equalsIgnoreCase("\"no record found\"")) {
            } else {
                // Every array element writes the same keys, so the values of the last entry are
                // the ones left stored.
                versionList = new JSONArray(result);
                for (int i = 0; i < versionList.length(); i++) {
                    currentVersion = versionList.getJSONObject(i);
                    String VersionCode = currentVersion.optString("VersionCode");
                    // VersionDetails arrives as HTML and is stored as plain text.
                    String Details = Html.fromHtml(currentVersion.optString("VersionDetails")).toString();
                    String AppLink = currentVersion.optString("App_Link");
                    SharedPreferences preferences = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = preferences.edit();
                    preferencesEditor.putString("app_server_version_key", VersionCode);
                    preferencesEditor.apply();
                    preferencesEditor.commit();
                    // Blank details or links leave the previously stored values in place.
                    if (Details != null && Details.trim().length() > 0) {
                        SharedPreferences preferences1 = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor1 = preferences1.edit();
                        preferencesEditor1.putString("key_new_app_functionality", Details);
                        preferencesEditor1.apply();
                        preferencesEditor1.commit();
                    }
                    if (AppLink != null && AppLink.trim().length() > 0) {
                        SharedPreferences preferences2 = appContext.getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor2 = preferences2.edit();
                        preferencesEditor2.putString("key_server_app_link", AppLink);
                        preferencesEditor2.apply();
                        preferencesEditor2.commit();
                    }
                }
                SharedPreferences preferences = getSharedPreferences("AppVersionCode", Context.MODE_PRIVATE);
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                // The check date advances only after a reply parsed without error, so failed
                // replies are retried on a later launch.
                preferencesEditor.putString("app_server_version_check_date_key", currentDateText);
                preferencesEditor.apply();
                preferencesEditor.commit();
                PrefHelper.setShowAgain(this, true);
            }
        } catch (Exception e) {
            // Any JSON or parsing error is passed to reportError with the request state, and the
            // check date is not advanced.
            connectivityHelper.reportError(application.getIpAddress2(), e.toString(), "OnTaskComplete -> Version Code check service", httpresponse);
            e.printStackTrace();
        }
    }

    /**
     * Assigns the shared fields that onCreate, onStart and the dialogs rely on, installs the home
     * fragment and wires the navigation listener.
     */
    public void setupViews() {
        toolbar =  findViewById(R.id.toolbar);

        application = (MyApplication) this.getApplication();
        appContext = this;
        connectivityHelper = new ErrorReporter(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        BottomNavigationView navigation =  findViewById(R.id.navigation);

        // Reflection sets the menu view's private mShiftingMode to false; if the field is missing
        // or inaccessible, only a log line results and the default mode stays.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }

        currentFragment = new HomeFragment();
        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        // Both sides of the day difference in onCreate are parsed with this pattern, so stored
        // check dates must have been written with it too.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDateText = dateFormat.format(currentDate);
        moreAppList = new MoreAppDatabase(this).getAllApps();

        // RateReminder holds the preferences and context that onStart and onResume read.
        rateReminder = new RateReminder(this, this.getApplication().getPackageName(), getResources().getString(R.string.app_name), "1");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, currentFragment, "main");
        transaction.commit();

        navigation.setOnNavigationItemSelectedListener(new NavigationItemListener());

        // Finds the toolbar's title TextView by matching its text with the activity title, then
        // applies the asset font, size 18 and white; the loop stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View viewText = toolbar.getChildAt(i);
            if (viewText instanceof TextView) {
                TextView t = (TextView) viewText;
                Typeface face = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_regular));
                if (t.getText().equals(this.getTitle())) {
                    t.setTypeface(face);
                    t.setTextSize(18.0F);
                    t.setTextColor(Color.WHITE);
                    break;
                }
            }
        }
    }

    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Removes items from the front until 6 remain, with one recursive call per removal, so 9 items
     * lose their first 3; the list passed in is changed and returned.
     */
    public final ArrayList<MoreAppItem> trimToLimit(ArrayList<MoreAppItem> list) {
        if (list.size() > 6) {
            list.remove(0);
            trimToLimit(list);
        }
        return list;
    }

    public final void showExitDialog() {
        // When the list is null or empty no dialog appears and the activity stays open.
        if (moreAppList == null || moreAppList.size() <= 0) {
            // no apps to show, so no exit dialog
        } else {
            moreAppList = trimToLimit(moreAppList);
            final Dialog exitDialog = new Dialog(this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exitDialog.setContentView(R.layout.dialog_exit);

            try {
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecyclerView rvMoreApp =  exitDialog.findViewById(R.id.rv_more_app);
            TextView tvCancel =  exitDialog.findViewById(R.id.tv_cancel);
            TextView tvExit =  exitDialog.findViewById(R.id.tv_exit);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            tvExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    exitApp();
                }
            });

            // Three columns; each item is widthPixels / 3.8 wide and 1.5 times that tall, so a
            // 1080 px screen gives items 284 px wide and 426 px tall.
            rvMoreApp.setLayoutManager(new GridLayoutManager(this, 3));
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int itemWidth = (int) (metrics.widthPixels / 3.8);
            MoreAppsAdapter adapter = new MoreAppsAdapter(MainActivity.this, moreAppList, true, itemWidth, (itemWidth / 2) + itemWidth);
            rvMoreApp.setAdapter(adapter);
            exitDialog.setCancelable(true);
            exitDialog.show();
        }
    }

    /**
     * Calls the base onBackPressed directly, bypassing this class's ad and exit-dialog handling.
     */
    public void exitApp() {
        super.onBackPressed();
    }

    /**
     * Maps four tab ids to fragments and builds a new one only when the shown fragment has a
     * different type; the replace runs on every selection, so an unknown id re-shows the current
     * fragment.
     */
    public class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_item1:
                    if (!(currentFragment instanceof HomeFragment)) {
                        currentFragment = new HomeFragment();
                    }
                    break;
                case R.id.action_item2:
                    if (!(currentFragment instanceof MatchesFragment)) {
                        currentFragment = new MatchesFragment();
                    }
                    break;
                case R.id.action_item3:
                    if (!(currentFragment instanceof NewsFragment)) {
                        currentFragment = new NewsFragment();
                    }
                    break;
                case R.id.action_item5:
                    if (!(currentFragment instanceof SettingFragment)) {
                        currentFragment = new SettingFragment();
                    }
                    break;
                default:
                    break;
            }
            FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout, currentFragment, "main");
            transaction.commit();
            // Returning true lets the navigation view mark the tapped item as selected.
            return true;
        }
    }
}
