/*
 * Performs one blocking HTTP request with 60-second connect and read timeouts and returns the body
 * with its line breaks dropped. The caller's RequestState is written as the call proceeds: url
 * before connecting, statusCode once the response arrives. After a failure it therefore shows how
 * far the call got. Every request carries the ip in an X-Client-IP header, sent as empty when the
 * ip is null.
 */
package app.net.task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.model.RequestState;

/** The request the tasks share: GET (form null) or form POST; the body text, lines joined. */
class HttpCall {

    static String send(String url, String form, String ip, RequestState state) throws IOException {
        state.url = url;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("X-Client-IP", ip == null ? "" : ip);
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // The form is written as UTF-8 bytes, and closing the stream completes the request
                // body before the response is read.
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            state.statusCode = connection.getResponseCode();
            // A status of 400 or above throws here.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } finally {
            connection.disconnect();
        }
    }
}
