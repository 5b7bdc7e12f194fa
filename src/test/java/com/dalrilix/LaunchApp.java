/*
 * main starts the stub server and points NetworkCall at it through the api.base.url property, then
 * JUnitCore runs the nested Session test. Session builds SplashActivity and advances the main
 * looper. It then builds whichever activity the splash started, from that same intent. Finally it
 * prints the visible view tree to standard output and, when a path is given, draws the decor view
 * into a PNG.
 */
package com.dalrilix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilix.backend.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would, outside surefire: the backend replacement (stubs/server) on
 * 127.0.0.1, then SplashActivity under Robolectric with the storage permission granted; after the
 * splash's 2 s it prints the screen that shows, with its views' texts, and saves a PNG of it.
 *   mvn -B -q test-compile exec:exec@launch [-Dserver.port=N] [-Dlaunch.screenshot=path.png]
 */
public class LaunchApp {

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void launch() throws Exception {
            // Granted before the splash is built, so any permission check there already sees it as
            // held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Advances the paused main looper by two seconds of clock time, running whatever the
            // splash scheduled in that span, such as starting the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Robolectric records started activities instead of launching them; if the splash
            // started none, next is null and the test fails here.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The next screen is rebuilt by class name with the same intent, so its extras reach
            // it.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            dump(root, 0);
            String path = System.getProperty("launch.screenshot");
            if (path != null && !path.isEmpty()) {
                // Sized from the decor view after layout. With the 360 by 640 dp xhdpi qualifiers
                // (2 pixels per dp), the configured screen is 720 by 1280 pixels.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File(path);
                // getAbsoluteFile is needed because a bare file name has no parent; mkdirs then
                // creates any missing folders.
                out.getAbsoluteFile().getParentFile().mkdirs();
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("Screenshot: " + out.getAbsolutePath());
            }
        }

        private static void dump(View view, int depth) {
            // A hidden or gone view is skipped together with all of its children.
            if (view.getVisibility() != View.VISIBLE)
                return;
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++)
                line.append("  ");
            line.append(view.getClass().getSimpleName());
            // Limits the name lookup to the app's own resource ids (package 0x7f), so framework
            // ids such as android:id/content print without a name.
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                line.append(" \"").append(text.getText()).append('"');
                if (text.getHint() != null)
                    line.append(" hint \"").append(text.getHint()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    dump(((ViewGroup) view).getChildAt(i), depth + 1);
        }
    }

    public static void main(String[] args) {
        StubServer server = StubServer.start(Integer.getInteger("server.port", 8089));
        // Set before the test runs, so each getRetrofit call in the app reads the stub's address.
        System.setProperty("api.base.url", server.baseUrl());
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.out.println(result.wasSuccessful() ? "Launch OK" : "Launch FAILED");
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);   // Robolectric's looper threads would keep the JVM alive
    }
}
