/*
 * Stores int, boolean, String and long values in one SharedPreferences file named after the app's
 * package. One lazily created instance keeps the Context given on the first getInstance call, and
 * each method reopens the file by that name. Every put commits synchronously, so the value is
 * written before the method returns.
 */
package android.common;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static Prefs instance;
    private Context context;
    private final String packageName;

    /**
     * The first caller's Context is kept as long as the static instance lives; contexts passed on
     * later calls are ignored.
     */
    public static Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    private Prefs(Context context) {
        this.context = context;
        packageName = context.getPackageName();
    }

    /**
     * Each getter returns defaultValue when the key is absent.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit blocks until the write finishes and returns whether it succeeded; each put here
        // discards that result.
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * A null value removes the key, which the promotion loader uses to clear its cached list.
     */
    public void putString(String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
