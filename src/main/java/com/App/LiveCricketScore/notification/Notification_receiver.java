/*
 * Builds and posts one notification per broadcast. It is either a general reminder that opens
 * MainActivity or a promotion for a random app read from MoreAppDatabase that opens a store link.
 * On API 26 and above it first registers two channels: a high-importance general one and a
 * default-importance promotion one. A coin flip picks the kind, and an empty app list falls back
 * to the general reminder. The two kinds use different notification ids, 0 and 51, so one never
 * replaces the other, and both drop to minimum priority while the keyguard is locked.
 */
package com.App.LiveCricketScore.notification;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.errors.ErrorReporter;
import app.storage.MoreAppDatabase;
import app.model.MoreAppItem;

import com.App.LiveCricketScore.Activity.MainActivity;
import com.App.LiveCricketScore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class Notification_receiver extends BroadcastReceiver {
    /**
     * These fields hold only the last built objects; each onReceive overwrites them.
     */
    public Notification generalNotification;
    public Notification moreAppNotification;
    public Bitmap largeIcon;
    public String LOG_TAG = "_*_&_*_";
    /**
     * Both helpers are recreated on every broadcast, so no state carries over between receptions.
     */
    public MoreAppDatabase appDatabase;
    public ErrorReporter storageHelper;
    public ArrayList<MoreAppItem> appList;

    @Override
    public void onReceive(Context context, Intent intent) {
        appDatabase = new MoreAppDatabase(context);
        storageHelper = new ErrorReporter(context);
        Log.d(LOG_TAG, "Notification_receiver: ");
        if (Build.VERSION.SDK_INT >= 26) {
            // Repeats the outer check; both channels are created only on API 26 or higher.
            if (Build.VERSION.SDK_INT >= 26) {
                // Create the NotificationChannel
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The id "KEY_Notification_ONE" must match the one passed to the builder in
                // showGeneralNotification.
                NotificationChannel mChannel = new NotificationChannel("KEY_Notification_ONE"
                        , "App Notification"
                        , importance);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
                // The id "KEY_Notification_TWO" must match the promotion builder below; on API 26
                // and above this channel's default importance governs how that notification
                // alerts.
                NotificationChannel mChannel2 = new NotificationChannel("KEY_Notification_TWO"
                        , "MoreApp Notification"
                        , NotificationManager.IMPORTANCE_DEFAULT);
                mChannel2.enableLights(true);
                mChannel2.setLightColor(Color.RED);
                mChannel2.enableVibration(true);
                mChannel2.setShowBadge(true);
                mChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel2);
            }
        }
        Random rand = new Random();
        // nextInt(2) gives 0 or 1, so i is 3 or 4 with equal odds: 3 shows the general reminder
        // and 4 tries a promotion.
        int i = (3 + rand.nextInt(2));
        if (i == 3) {
            showGeneralNotification(context);
        } else {
            appList = appDatabase.getAllApps();
            Random random = new Random();
            if (appList.size() > 0) {
                // Picks an index in [0, size); for example, with 5 apps it is 0..4, and that same
                // entry supplies the icon, link, title and text.
                int randomPos = random.nextInt(appList.size());
                // Icons are looked up by appIcon in ErrorReporter's temp dir; the launcher
                // icon is used when the file is absent.
                File thumbimage = new File(storageHelper.getTempDir(), appList.get(randomPos).appIcon);
                if (thumbimage.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes the cached file with default options, at full size.
                    largeIcon = BitmapFactory.decodeFile(thumbimage.toString(), options);
                } else {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher));
                    largeIcon = bitmapDrawable.getBitmap();
                }
                // With FLAG_CANCEL_CURRENT an earlier intent with
                // request code 2 is cancelled and replaced; the link is the play_store_link string
                // followed by the package name.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, new Intent("android.intent.action.VIEW", Uri.parse(context.getResources().getString(R.string.play_store_link) + appList.get(randomPos).appPackage)), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // This builder is used only in the pre-26 branch; the API 26 branch builds from a
                // channel-aware builder instead.
                Notification.Builder builder = new Notification.Builder(context);
                if (Build.VERSION.SDK_INT >= 26) {
                    // On API 26 and above the channel id ties this notification to the promotion
                    // channel, whose settings decide sound, vibration and importance.
                    moreAppNotification = new Notification.Builder(context, "KEY_Notification_TWO")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(this.largeIcon)
                            .setContentTitle(appList.get(randomPos).appName)
                            .setContentText(appList.get(randomPos).description)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setStyle(new Notification.BigTextStyle().bigText(appList.get(randomPos).description))
                            .setVibrate(new long[]{1051, 1051, 524, 524})
                            .build();
                    // FLAG_AUTO_CANCEL dismisses the notification when
                    // tapped.
                    moreAppNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                } else {
                    moreAppNotification = builder.setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(this.largeIcon)
                            .setContentTitle(appList.get(randomPos).appName)
                            .setContentText(appList.get(randomPos).description)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setStyle(new Notification.BigTextStyle().bigText(appList.get(randomPos).description))
                            .setVibrate(new long[]{1051, 1051, 524, 524})
                            .build();
                    moreAppNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                // On a locked screen the priority is lowered to minimum so the notification is
                // less prominent there.
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardLocked()) {
                    moreAppNotification.priority = Notification.PRIORITY_MIN;
                }
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 is used only for promotions, so a newer promotion replaces the previous
                // one.
                notificationManager.notify(0, moreAppNotification);
                Log.d(LOG_TAG, "My_More_App_Notification: ");
            } else {
                showGeneralNotification(context);
            }
        }
    }

    /**
     * Posts the app's fixed reminder text, with the launcher icon as the large icon, under id 51.
     * Tapping it opens MainActivity.
     */
    public final void showGeneralNotification(Context context) {
        // Request code 0 with no update flag reuses any existing matching PendingIntent for
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context);
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher));
        Bitmap launcherIcon = bitmapDrawable.getBitmap();
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above no defaults, priority or vibration are set here; the general
            // channel's high importance, lights and vibration pattern apply instead.
            generalNotification = new Notification.Builder(context, "KEY_Notification_ONE")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(launcherIcon)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(context.getResources().getString(R.string.noti_content_str))
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.BigTextStyle().bigText(context.getResources().getString(R.string.noti_content_str)))
                    .build();
            generalNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        }else {
            generalNotification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(launcherIcon)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(context.getResources().getString(R.string.noti_content_str))
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new Notification.BigTextStyle().bigText(context.getResources().getString(R.string.noti_content_str)))
                    .setVibrate(new long[]{1051, 1051, 524, 524})
                    .build();
            // Auto-cancel flag, same as for the promotion.
            generalNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardLocked()) {
            generalNotification.priority = Notification.PRIORITY_MIN;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 51 is fixed, so each general reminder replaces the previous one without touching a
        // promotion under id 0.
        notificationManager.notify(51, generalNotification);
        Log.d(LOG_TAG, "show General Notification: ");
    }
}
