/*
 * Asks the native library for a URL, sends an HTTP GET to it on a worker thread, and returns the
 * "query" field of the JSON body. The first try block stores the response stream in the static
 * stream and records the URL and status code in requestState. The second block reads that stream
 * line by line as UTF-8 and parses the text. The result is also kept in the static ip, which is
 * what the method returns when reading or parsing fails.
 */
package com.App.LiveCricketScore.MyAsyncTask;

import android.os.AsyncTask;

import app.model.RequestState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class IpServiceCallTask extends AsyncTask<Void, Void, String> {
    /**
     * Static, so it is shared by every task instance and keeps the last parsed value. It starts as
     * "" and is returned unchanged whenever a read or parse fails.
     */
    public static String ip = "";
    /**
     * Static holder for the response body. It is written by the request step and read by the
     * parsing step, so both steps must run in that order.
     */
    public static InputStream stream;
    public RequestState requestState = new RequestState();

    static {
        // Runs when the class is first used, binding GetIp to its native implementation before
        // doInBackground can call it.
        System.loadLibrary("glob-lib");
    }

    public static native String GetIp();

    @Override
    public String doInBackground(Void... params) {
        String ipUrl = GetIp();
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Connect and read timeouts are each 60000 ms, so a stalled server can hold this
            // worker for up to a minute per phase.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            this.requestState.url = ipUrl;
            HttpResponse response = httpClient.execute(new HttpGet(ipUrl));
            // The status code is only recorded; the body is read whatever the code is.
            this.requestState.statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        try {
            // If the request step threw before setting stream, this reader is built on whatever
            // stream holds, and any resulting exception falls into the catch below.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, HTTP.UTF_8));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    // Lines are rejoined with "\n" because readLine strips line endings; JSON
                    // parsing ignores the added whitespace.
                    sb.append(line).append("\n");
                } else {
                    stream.close();
                    // get throws when "query" is absent, so a body like {"status":"fail"} ends in
                    // the catch and returns the previous ip.
                    ip = new JSONObject(sb.toString()).get("query").toString();
                    return ip;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read that fails still closes the stream.
            try {
                if (stream != null) stream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return ip;
        }
    }

    @Override
    public void onPostExecute(String result) {
        // The result is not used here; callers read it from the task or from ip.
        super.onPostExecute(result);
    }
}
