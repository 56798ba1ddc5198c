package android.common;

import com.ellatix.phone.launcher.LauncherApplication;

/**
 * The app's saved settings, kept in Prefs: the chosen wallpaper index, whether the user rated the
 * app, and when the rate popup was last shown.
 */
public class f {
    private static f instance;
    private final Prefs prefs;

    public static f a() {
        if (instance == null) {
            instance = new f(Prefs.getInstance(LauncherApplication.getAppContext()));
        }
        return instance;
    }

    private f(Prefs prefs) {
        this.prefs = prefs;
    }

    public int n() {
        return prefs.getInt2("wallpaper_index", 0);
    }

    public void e(int index) {
        prefs.putInt("wallpaper_index", index);
    }

    public boolean m() {
        return prefs.getBoolean2("rated", false);
    }

    public void l() {
        prefs.putBoolean("rated", true);
    }

    public long o() {
        return prefs.getLong2("rate_popup_last_shown", 0);
    }

    public void a(long time) {
        prefs.putLong("rate_popup_last_shown", time);
    }
}
