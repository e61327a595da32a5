/*
 * Shows a rating dialog and records the user's choice in a private preferences file named
 * "RateReminder", so the caller can stop or restart its reminders. The constructor opens that
 * file. saveFirstHitDate and setLaunchTimes write the values the caller checks against its limits.
 * showRateDialog builds the dialog, and each of its three buttons writes one key and then
 * dismisses it. Every write uses apply, which queues the change and returns before it reaches
 * disk.
 */
package app.cricket.core.rating.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.App.LiveCricketScore.CustomClass.ScaleRateBar.ScaleRatingBar;
import com.App.LiveCricketScore.R;

import java.util.Date;

/**
 * The rate-the-app reminder. MainActivity counts launches (KEY_LAUNCH_TIMES) and keeps the first
 * launch date (KEY_FIRST_HIT_DATE) in preferences and calls showRateDialog once a limit is passed.
 * In the dialog the user picks stars on a ScaleRatingBar: "Rate now" (with at least minRating
 * stars) opens the store page and sets KEY_WAS_RATED, "Never" sets KEY_NEVER_REMINDER, "Later"
 * starts the count again.
 */
public class RateReminder {
    public SharedPreferences preferences;
    public Context context;
    public String packageName;
    public String appName;
    public float minRating;

    /**
     * minRating arrives as text and is parsed once here. A non-numeric string throws
     * NumberFormatException and null throws NullPointerException, so the object is never built.
     * For example, "3.5" becomes 3.5f, so a pick of 3 stars is refused and a pick of 4 is
     * accepted.
     */
    public RateReminder(Context context, String packageName, String appName, String minRating) {
        this.context = context;
        this.packageName = packageName;
        this.appName = appName;
        this.minRating = Float.parseFloat(minRating);
        this.preferences = context.getSharedPreferences("RateReminder", Context.MODE_PRIVATE);
    }

    /**
     * Stores the current time in epoch milliseconds and overwrites any earlier value.
     */
    public void saveFirstHitDate() {
        preferences.edit().putLong("KEY_FIRST_HIT_DATE", new Date().getTime()).apply();
    }

    public void setLaunchTimes(int launchTimes) {
        preferences.edit().putInt("KEY_LAUNCH_TIMES", launchTimes).apply();
    }

    /**
     * The context passed here, not the field, inflates the layout, builds the dialog, shows the
     * toast and starts the store activity. It must be able to show a window, such as an activity.
     */
    public void showRateDialog(final Context context) {
        View view = View.inflate(context, R.layout.rate_reminder, null);
        final ScaleRatingBar ratingBar = view.findViewById(R.id.rate_reminder_bar);
        ((TextView) view.findViewById(R.id.rate_reminder_title)).setText(context.getString(R.string.rate_reminder_title, appName));

        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        view.findViewById(R.id.rate_reminder_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is strict, so a rating equal to minRating passes. On too few
                // stars the dialog stays open so the user can pick again.
                if (ratingBar.getRating() < minRating) {
                    Toast.makeText(context, R.string.rate_reminder_pick_stars, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag is written before the activity starts, so it stays set even if opening
                // the link fails. The link is the string resource with the package name appended.
                preferences.edit().putBoolean("KEY_WAS_RATED", true).apply();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.rate_us_link) + packageName)));
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.rate_reminder_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the launch count and the start date, so the caller's limits are
                // measured again from now.
                setLaunchTimes(0);
                saveFirstHitDate();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.rate_reminder_never).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this flag is written; the launch count and the first date stay as they
                // were.
                preferences.edit().putBoolean("KEY_NEVER_REMINDER", true).apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
