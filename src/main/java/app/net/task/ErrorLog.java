/*
 * Builds a URL-encoded form from nine fixed fields and posts it in the background, returning the
 * HTTP status. The constructor stores its arguments in FIELDS order, and body() pairs each name
 * with its encoded value. doInBackground sends the form through HttpCall, passing the first value,
 * the ip, as the client address header.
 */
package app.net.task;

import android.os.AsyncTask;

import com.App.LiveCricketScore.utils.Constant;

import java.net.URLEncoder;

import app.model.RequestState;

/**
 * Posts one error record to Constant.addLogRecordUrl as a form: ip, type ("E"), app, where,
 * message, url, status, detail and extra. Run it with execute().
 */
public class ErrorLog extends AsyncTask<Void, Void, Integer> {
    public static final String[] FIELDS = {"ip", "type", "app", "where", "message", "url", "status", "detail", "extra"};
    public String[] values;

    public ErrorLog(String ip, String type, String app, String where, String message, String url,
                    String status, String detail, String extra) {
        values = new String[]{ip, type, app, where, message, url, status, detail, extra};
    }

    /** The form body, e.g. "ip=1.2.3.4&type=E&app=...". */
    public String body() throws java.io.UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i > 0) body.append('&');
            // A null value is sent as an empty field; for example, a null extra gives "extra=" at
            // the end of the body.
            body.append(FIELDS[i]).append('=').append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
        }
        return body.toString();
    }

    @Override
    public Integer doInBackground(Void... params) {
        RequestState state = new RequestState();
        try {
            HttpCall.send(Constant.addLogRecordUrl, body(), values[0], state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when the request failed before a response code was read.
        return state.statusCode;
    }
}
