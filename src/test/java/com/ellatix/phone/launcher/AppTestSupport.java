package com.ellatix.phone.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.common.Prefs;
import android.common.ScreenUtils;
import android.common.AppSettings;
import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/** Clears the app's singletons between tests and runs its AsyncTasks on demand. */
public final class AppTestSupport {
    private static PausedExecutorService executor;

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {Prefs.class, AppSettings.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ScreenUtils.cachedScreenSizeClass = 0;
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the queued background work and then the main thread, until both are idle. */
    public static void runBackground() {
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }
}
