/*
 * Starts the local backend, points the app's API base at it, builds the splash activity through
 * Robolectric's lifecycle, and advances the main looper's clock in small steps until the splash
 * finishes and yields the intent it started. That intent then builds the home activity, whose
 * looper runs a while longer so replies and images can land before it is drawn. save renders an
 * activity's decor view into a bitmap and writes it as a PNG. The server is stopped in the finally
 * block, whether the start succeeds or not.
 */
package com.galratro.android.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galratro.android.activities.Main1Activity;
import com.galratro.android.activities.SplashActivity;
import com.galratro.android.api.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as its host does it: the backend replacement runs, the launcher activity of
 * the manifest (SplashActivity) starts, the clock runs until the splash opens Main1Activity, and
 * each screen reached is saved as a PNG under target/screens.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        // Config.APIPATH is static and is set before any activity is built, so both screens'
        // requests go to this server's address.
        Config.APIPATH = server.url();
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            save(splash.get(), "1-splash");
            Intent next = null;
            // The deadline is on wall-clock time, not the shadow clock, because the loop also
            // waits on request threads off the main looper; if 15 s pass with no finish, next
            // stays null.
            long end = System.currentTimeMillis() + 15000;
            while (next == null && System.currentTimeMillis() < end) {
                // Each pass moves the paused main looper 100 ms ahead, running delayed posts that
                // come due; the 20 ms real sleep lets background work post its results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // The intent is taken only once the splash is finishing, so it is the one the
                // splash started on its way out.
                if (splash.get().isFinishing()) {
                    next = shadowOf(splash.get()).getNextStartedActivity();
                }
            }
            // The home screen is built from the splash's own intent, so any extras it carried
            // reach it.
            Main1Activity main = Robolectric.buildActivity(Main1Activity.class, next).setup().get();
            // 100 rounds of 50 ms move the shadow clock 5 s ahead and spend at least 2 s of real
            // time, for replies and images to arrive.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            save(main, "2-main");
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // A view not laid out has width or height 0, which Bitmap.createBitmap rejects;
        // Math.max(1, …) falls back to a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Under the class's NATIVE graphics mode, drawing produces real pixels.
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens, relative to the working directory, on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }
}
