/*
 * Holds helpers the screens share. Each log call builds an ErrorLog with level "E", the package
 * name, the caller's place and the message, then starts it and returns at once. reportError adds a
 * request's url and status code, using empty strings when the request is null, and
 * logResponseError passes straight through to it. The network checks defer to NetworkChecker,
 * buildReport assembles a plain-text crash report, and the remaining methods manage the icon cache
 * folder and the storage permission.
 */
package app.errors;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.App.LiveCricketScore.R;

import java.io.File;

import app.model.RequestState;
import app.net.task.ErrorLog;

/**
 * Error logging for the screens (records posted to Constant.addLogRecordUrl through ErrorLog, off
 * the main thread), the crash report text, the network check, the storage permission and the
 * temp folder where the more-apps icons are kept.
 */
public class ErrorReporter {
    public Context context;

    public ErrorReporter(Context context) {
        this.context = context;
    }

    /** A screen's failed feed: message is the exception text, tag the place, url the feed. */
    public void logError(String ip, String message, String tag, String url) {
        // No status code goes with this record; the last three arguments are sent empty.
        new ErrorLog(ip, "E", "1 " + context.getPackageName(), tag, message, url, "", "", "").execute();
    }

    /** A failed request of a task: the request's url and status go with the record. */
    public void reportError(String ip, String message, String where, RequestState request) {
        // A null request still produces a record, with an empty url and status. A status of 404 is
        // sent as the text "404".
        new ErrorLog(ip, "E", "1 " + context.getPackageName(), where, message,
                request == null ? "" : request.url, request == null ? "" : String.valueOf(request.statusCode), "", "").execute();
    }

    public void logResponseError(String ip, String message, String where, RequestState request) {
        reportError(ip, message, where, request);
    }

    /** Requests to the server are sent only when online. */
    public boolean canSendRequest() {
        // Each call creates a new NetworkChecker, so the answer reflects connectivity at the
        // moment of the call.
        return isNetworkAvailable();
    }

    public boolean isNetworkAvailable() {
        return new NetworkChecker(context).isConnected();
    }

    /** The crash report mailed by SplashActivity: app, version, device, then the error text. */
    public StringBuilder buildReport(Activity activity, String error) {
        // Every line ends with a newline, and a blank line separates the device line from the
        // error text.
        StringBuilder report = new StringBuilder();
        report.append("App: ").append(activity.getString(R.string.app_name)).append(" (").append(activity.getPackageName()).append(")\n");
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            report.append("Version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version line is left out and the report goes on
            // with the device line.
            e.printStackTrace();
        }
        report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("\nError:\n").append(error);
        return report;
    }

    /** The folder of the more-apps icons (created when missing). */
    public File getTempDir() {
        // The folder lives in the app's cache directory, which the system may clear when storage
        // runs low.
        File dir = new File(context.getCacheDir(), "more_apps");
        // The result of mkdirs is ignored. If creation fails, the File is still returned, and
        // listFiles on it gives null.
        dir.mkdirs();
        return dir;
    }

    public void clearTempFiles() {
        File[] files = getTempDir().listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then nothing is
        // deleted. Only entries directly inside are removed, delete fails on non-empty subfolders,
        // and its result is ignored.
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    public Boolean hasStoragePermission(Activity activity) {
        // Returns a boxed Boolean that is never null here. It only checks and never prompts the
        // user.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the storage permission when it is not granted yet. */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        // Asks only when the permission is missing. The answer comes back to the activity's
        // onRequestPermissionsResult with this requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /** Called by the main screen once it is set up: asks for what the icon cache needs. */
    public static void initialize(Activity activity, int requestCode) {
        requestStoragePermission(activity, requestCode);
    }
}
