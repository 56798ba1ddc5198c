// Stand-in for the stats SDK's Analytics: logs each event instead of sending it.
package com.stats.tracking;

import android.content.Context;
import android.util.Log;

public class Analytics {
    public static void logEvent(Context context, String event, String value) {
        Log.i("Analytics", event + ": " + value);
    }
}
