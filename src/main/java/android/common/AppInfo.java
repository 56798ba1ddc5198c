/*
 * Holds the wallpaper drawable ids that a saved wallpaper index selects from, and opens this app's
 * store listing from an activity, printing the error instead of failing when no installed app can
 * handle it.
 */
package android.common;

import android.a.StorePage;
import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.keypad.launcher.R;

/**
 * The wallpapers the picker offers, and the way to this app's store page.
 */
public class AppInfo {
    /**
     * Order matters: a saved index points into this array, so reordering changes which image a
     * stored choice shows.
     */
    public static final int[] WALLPAPERS = {R.drawable.wallpaper_0, R.drawable.wallpaper_1, R.drawable.wallpaper_2,
            R.drawable.wallpaper_3, R.drawable.wallpaper_4, R.drawable.wallpaper_5, R.drawable.wallpaper_6,
            R.drawable.wallpaper_7};

    public static void openStorePage(Activity activity) {
        try {
            activity.startActivity(StorePage.intentFor(activity.getPackageName()));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
