package com.training;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.training.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;


import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under its host, Robolectric (not a test: mvn test does not pick it up by name).
 * Starts the stand-in server and the manifest's launcher activity, follows the activities it starts as the
 * system would, and saves the screen as target/screen.png. -Dlauncher.user=PHONE starts with that user saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        StubServer server = Ui.startServer();
        try {
            // Empty by default, and then no user is saved.
            String phone = System.getProperty("launcher.user", "");
            if (!phone.isEmpty()) {
                Ui.saveUser(server, phone);
            }
            // The manifest's launcher activity for this package.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.training");
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs for about 5 s of wall time, whatever screen it ends on.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                // Lets 100 ms of main-looper time pass, so that delays such as a splash screen's
                // can fire.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Only the newest screen is followed. The one before stays built but is no longer
                // watched.
                if (next != null) {
                    activity = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                }
                // Gives other threads, such as server replies, time to arrive between idles.
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, normally the project root under mvn.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png of " + activity.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }
}
