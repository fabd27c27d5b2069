/*
 * main runs the one @Test through JUnitCore, prints the trace of each failure and exits with 0
 * only if the run passed. start() chains the two screens: it waits for the splash to finish, then
 * builds MainActivity from the intent the splash started, so that intent's extras carry over.
 * Before printing rows and saving the screen, it waits until every visible row has a bitmap
 * thumbnail. runUntil is the waiting loop that the tests in this package share.
 */
package com.mimenex.heroganwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import youtube.YouTubeDataApi;

/**
 * The start: boots the app under Robolectric, its host here, from its launcher activity with the
 * YouTube Data API replacement serving on this machine. It lets the splash's 3 seconds pass,
 * opens the MainActivity that the splash started, prints the rows that the list shows and saves
 * target/splash.png and target/list.png. Not a test: main() runs it through JUnit, which
 * Robolectric needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        YouTubeDataApi.start();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "splash.png");
        // runUntil advances the looper, which lets the splash's delayed start run.
        runUntil("the splash to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerView1);
        runUntil("the list and its thumbnails", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    ImageView image = list.getChildAt(i).findViewById(R.id.imageThumbnail);
                    if (!(image.getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                }
                // With zero children the loop above would pass, so at least one row is required.
                return list.getChildCount() > 0;
            }
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.textJudul)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.textDurasi)).getText());
        }
        save(main, "list.png");
    }

    /** Runs the main looper, its clock going forward, until done says so. */
    static void runUntil(String what, Callable<Boolean> done) throws Exception {
        // The limit is measured in wall time, not looper time, so Volley's threads get real time
        // to answer.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Gave up waiting for " + what);
            }
            // Each turn moves the looper clock 50 ms and runs what falls due; the sleep gives
            // background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // This needs a laid-out window; with the NATIVE graphics mode, drawing produces real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name);
    }
}
