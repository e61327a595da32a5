/*
 * Fetches a URL's body into a shared static array and formats epoch times. fetch clears the old
 * lines before connecting, so a failed fetch leaves nothing behind rather than stale text. Callers
 * then read the result through lines() and reset it with clear(). All callers share the one lines
 * field, so each fetch replaces whatever the previous one kept.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The app's own fetch helper: fetch(url) GETs a URL and keeps its body lines, lines() gives them,
 * clear() clears them. A failed fetch keeps no lines, so lines() then throws IOException and the
 * callers' text stays "". Also formats dates for the match info and news rows.
 */
public class UrlFetcher {
    public static String[] lines;

    public static void fetch(String url) throws IOException {
        // Cleared before connecting, so any exception below leaves lines null and a later lines()
        // call throws.
        lines = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        try {
            // A status of 400 or above throws here (FileNotFoundException for 404).
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            ArrayList<String> read = new ArrayList<String>();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                read.add(line);
            }
            reader.close();
            lines = read.toArray(new String[0]);
        } finally {
            // Runs on success and on failure alike, releasing the connection after the body is
            // read or the read fails.
            connection.disconnect();
        }
    }

    public static String[] lines() throws IOException {
        if (lines == null) {
            throw new IOException("nothing fetched");
        }
        return lines;
    }

    public static void clear() {
        lines = null;
    }

    /** millisText is epoch milliseconds as text, e.g. "1500000000000". */
    public static String formatDate(String pattern, String millisText) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millisText)));
    }

    public static String formatDate(long millis) {
        return formatDate("dd MMM yyyy, hh:mm a", String.valueOf(millis));
    }
}
