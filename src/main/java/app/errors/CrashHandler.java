/*
 * Turns an uncaught exception into a fresh launch of the splash screen carrying the stack trace,
 * then kills the current process.
 */
package app.errors;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.App.LiveCricketScore.Activity.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Set by SplashActivity as the default handler of uncaught exceptions: it relaunches
 * SplashActivity with "is_error" true and "error" the crash's stack trace, which that launch logs
 * and mails, then ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        // printStackTrace writes the full trace, including any causes, into the string writer, so
        // the extra holds the same text a log would show.
        throwable.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", trace.toString());
        // NEW_TASK lets the start run from this handler's context, and CLEAR_TASK removes the
        // crashed task's activities so the relaunch begins with an empty back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // This handler replaces the default one, so nothing else ends the process. Killing it here
        // lets the relaunched splash screen start in a new process.
        Process.killProcess(Process.myPid());
    }
}
