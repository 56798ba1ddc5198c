// Stand-in for the analytics SDK's EventReporter: logs each event instead of sending it.
package com.analytics.event;

import android.content.Context;
import android.util.Log;

public class EventReporter {
    public static void report(Context context, String event) {
        Log.i("EventReporter", event);
    }
}
