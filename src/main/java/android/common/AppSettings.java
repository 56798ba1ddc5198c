package android.common;

import com.ellatix.phone.launcher.LauncherApplication;

/**
 * The app's saved settings, kept in Prefs: the chosen wallpaper index, whether the user rated the
 * app, and when the rate popup was last shown.
 */
public class AppSettings {
    private static AppSettings instance;
    private final Prefs prefs;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings(Prefs.getInstance(LauncherApplication.getAppContext()));
        }
        return instance;
    }

    private AppSettings(Prefs prefs) {
        this.prefs = prefs;
    }

    public int getWallpaperIndex() {
        return prefs.getInt("wallpaper_index", 0);
    }

    public void setWallpaperIndex(int index) {
        prefs.putInt("wallpaper_index", index);
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRated() {
        prefs.putBoolean("rated", true);
    }

    public long getRatePopupLastShown() {
        return prefs.getLong("rate_popup_last_shown", 0);
    }

    public void setRatePopupLastShown(long time) {
        prefs.putLong("rate_popup_last_shown", time);
    }
}
