/*
 * Posts the device address and package name in the background and always calls back with a string.
 * doInBackground builds the form with both values URL-encoded, sending a null ip as empty, and
 * returns the reply; any exception yields "". The address also goes in HttpCall's client header.
 */
package app.net.task;

import android.os.AsyncTask;

import com.App.LiveCricketScore.utils.Constant;

import java.net.URLEncoder;

import app.model.RequestState;

/**
 * Sends the one-time user info (the device's address and this package) to
 * Constant.sendUserDetailUrl as a form POST. The reply text goes to listener.onSuccess; a failed
 * request hands "" so the caller moves on and tries again on a later launch.
 */
public class SimpleRequestTask extends AsyncTask<Void, Void, String> {
    public SimpleCallback listener;
    public String ip;
    public String packageName;
    public RequestState requestState = new RequestState();

    public SimpleRequestTask(String ip, String packageName) {
        this.ip = ip;
        this.packageName = packageName;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            String form = "ip=" + URLEncoder.encode(ip == null ? "" : ip, "UTF-8")
                    + "&package=" + URLEncoder.encode(packageName, "UTF-8");
            return HttpCall.send(Constant.sendUserDetailUrl, form, ip, requestState);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onPostExecute(String result) {
        if (listener != null) {
            // Also runs after a failure, with "" and whatever requestState recorded, for example
            // statusCode 0 when no response came.
            listener.onSuccess(result, requestState);
        }
    }

    public interface SimpleCallback {
        void onSuccess(String data, RequestState response);
    }
}
