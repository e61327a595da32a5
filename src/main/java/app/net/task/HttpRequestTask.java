/*
 * Runs one more-apps page request off the main thread and reports back on the main thread.
 * doInBackground records any exception in error, and onPostExecute chooses onSuccess or onError
 * from that field, so a failed call never reaches onSuccess. The same method and requestState go
 * back either way, which lets the listener tell a first load from a next page.
 */
package app.net.task;

import android.os.AsyncTask;

import com.App.LiveCricketScore.utils.Constant;

import java.net.URLEncoder;

import app.model.RequestState;

/**
 * One page of the more-apps list: GET Constant.moreAppUrl?package=..&apiVersion=..&offset=..,
 * offset being the number of apps already received. method (1 first load, 2 next page) is handed
 * back to the listener with the reply, or with the error when the request fails.
 */
public class HttpRequestTask extends AsyncTask<Void, Void, String> {
    public RequestCallback listener;
    public String ip;
    public String packageName;
    public String apiVersion;
    public String offset;
    public int method;
    public RequestState requestState = new RequestState();
    /**
     * Null unless the request threw; onPostExecute branches on it.
     */
    public Exception error;

    public HttpRequestTask(String ip, String packageName, String apiVersion, String offset, int method) {
        this.ip = ip;
        this.packageName = packageName;
        this.apiVersion = apiVersion;
        this.offset = offset;
        this.method = method;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            return HttpCall.send(Constant.moreAppUrl + "?package=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&apiVersion=" + apiVersion + "&offset=" + offset, null, ip, requestState);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    public void onPostExecute(String result) {
        // With no listener set, the result is dropped.
        if (listener == null) return;
        if (error == null) {
            listener.onSuccess(result, method, requestState);
        } else {
            listener.onError(error.toString(), method, requestState);
        }
    }

    public interface RequestCallback {
        void onSuccess(String data, int method, RequestState response);

        void onError(String error, int method, RequestState response);
    }
}
