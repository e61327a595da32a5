/*
 * Asks the version endpoint for this package off the main thread. It passes the reply text, or ""
 * on any exception, to textCallback together with the request state.
 */
package app.net.task;

import android.os.AsyncTask;

import com.App.LiveCricketScore.utils.Constant;

import java.net.URLEncoder;

import app.model.RequestState;

/**
 * The version check: GET Constant.versionCode?package=<package>. The reply ("no record found" or
 * the array of versions) goes to textCallback.onSuccess; a failed request hands "", which the
 * caller reports as an error.
 */
public class TextRequestTask extends AsyncTask<Void, Void, String> {
    public TextCallback textCallback;
    public String ip;
    public String packageName;
    /**
     * Filled by HttpCall; its statusCode stays 0 when no response arrived.
     */
    public RequestState requestState = new RequestState();

    public TextRequestTask(String ip, String packageName) {
        this.ip = ip;
        this.packageName = packageName;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            // A GET request, since no form is passed; the ip travels only in HttpCall's client
            // header.
            return HttpCall.send(Constant.versionCode + "?package=" + URLEncoder.encode(packageName, "UTF-8"), null, ip, requestState);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Without a callback, the reply is dropped.
        if (textCallback != null) {
            textCallback.onSuccess(result, requestState);
        }
    }

    public interface TextCallback {
        void onSuccess(String result, RequestState response);
    }
}
