// Host of the start command (not part of the app): the device here is Robolectric. It starts the
// feed stand-in with its sample data, launches the app the way the system does (the launcher intent
// of the manifest's MAIN/LAUNCHER activity; Robolectric creates the manifest's application first),
// follows the activity the splash starts, waits until the Home tab shows its cards, and writes a PNG
// of the screen under target/. Run: mvn -q test -Dtest=StartApp
package stubs.host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.App.LiveCricketScore.AppTestSupport;
import com.App.LiveCricketScore.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The feed is up before Robolectric creates the application, whose IP lookup reaches it. */
    @BeforeClass
    public static void startFeed() {
        AppTestSupport.feed();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest has no MAIN/LAUNCHER activity", launch);
        ActivityController<Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        System.out.println("Started " + launch.getComponent().getClassName());

        runUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null, "the splash to start the next screen");
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause();
        ActivityController<Activity> main = Robolectric.buildActivity(activityClass(next), next).setup();
        if (splash.get().isFinishing()) {
            splash.stop().destroy();
        }
        System.out.println("Started " + next.getComponent().getClassName());

        runUntil(() -> {
            RecyclerView cards = main.get().findViewById(R.id.rv_home_frag);
            return cards != null && cards.isShown() && cards.getChildCount() > 0;
        }, "the Home tab to show its cards");
        // Let the cards' images arrive before the screen is drawn.
        long settle = System.currentTimeMillis() + 1500;
        runUntil(() -> System.currentTimeMillis() > settle, "the images");

        View decor = main.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-app/home.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        main.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Lets the app run as on a device until cond holds (at most 30 s): the main looper's clock
     * follows real time, so the app's delayed tasks fire when they would, and its background
     * threads (AsyncTasks, image loads) post their results to the main looper.
     */
    private static void runUntil(BooleanSupplier cond, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        long last = System.currentTimeMillis();
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
