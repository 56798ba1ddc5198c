// Stand-in for the sisfun util library's DebugLog: writes to the Android log.
package com.sisfun.util.log;

import android.util.Log;

public class DebugLog {
    public static void log(String message) {
        Log.d("DebugLog", message);
    }
}
