/*
 * Gives the tests one shared FeedServer and a polling wait. The server starts lazily in a
 * synchronized getter, so it starts at most once per JVM even when several tests call it. The wait
 * drains the Robolectric main looper until a condition holds. Tests call feed() before opening
 * screens so that requests find the server, then call waitUntil to let results from background
 * tasks reach the UI.
 */
package com.App.LiveCricketScore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.feed.FeedServer;

/** Test support: the feed stand-in with the sample data, and waiting for the app's background work. */
public final class AppTestSupport {

    private static FeedServer feed;

    private AppTestSupport() {
    }

    /**
     * The feed stand-in on the tests' address (CRICKET_FEED_URL, which surefire sets), serving
     * stubs/feed-server/data; started on first use and kept for the whole JVM.
     */
    public static synchronized FeedServer feed() {
        if (feed == null) {
            try {
                feed = new FeedServer(Paths.get("stubs/feed-server/data"), FeedServer.configuredPort()).start();
            } catch (IOException e) {
                // The checked exception is wrapped so that @Before methods and lambdas need no
                // throws clause; a failed start leaves feed null, so the next call tries again.
                throw new UncheckedIOException(e);
            }
        }
        return feed;
    }

    /**
     * Runs the main looper's due tasks until cond holds, failing after 10 s. AsyncTasks work on real
     * background threads and post onPostExecute to the main looper, so it also sleeps briefly
     * between tries. The looper's clock is not advanced: delayed tasks need idleFor.
     */
    public static void waitUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before the test fails, so code further up can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
