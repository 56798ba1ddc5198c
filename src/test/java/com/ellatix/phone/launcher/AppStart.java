/*
 * Finds, among this package's launcher activities, the one whose class name ends with the activity
 * system property, which defaults to WallpaperSettingActivity. It starts that activity through
 * Robolectric with the same launcher intent, then runs queued background work and one second of
 * main-looper time. It draws the window into a PNG under target. An unknown name ends in
 * IllegalArgumentException.
 */
package com.ellatix.phone.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: starts a launcher activity of the manifest through its intent, as Android does, and saves a
 * screenshot of its window under target/. Run: mvn -B test -Dtest=AppStart [-Dactivity=PromotionActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppTestSupport.reset();
        String name = System.getProperty("activity", "WallpaperSettingActivity");
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // The leading dot stops a match on a longer class name that only ends with the same
            // words.
            if (info.activityInfo.name.endsWith("." + name)) {
                Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
                Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                        .setup().get();
                // Background work runs both before and after the looper is advanced, so work
                // queued by callbacks during that second also finishes before the window is drawn.
                AppTestSupport.runBackground();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                AppTestSupport.runBackground();
                // Drawing the decor view onto a bitmap of its own size captures the whole window,
                // not just the content view.
                View window = activity.getWindow().getDecorView();
                Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(screenshot));
                // The path is relative to the working directory, and each run overwrites the file
                // of the same name.
                File file = new File("target", name + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Started " + info.activityInfo.name + "; screenshot: " + file.getAbsolutePath());
                return;
            }
        }
        throw new IllegalArgumentException("no launcher activity named " + name);
    }
}
