// Stand-in for the StartApp SDK's StartAppAd. There is no ad server here: showAd logs the call
// and shows nothing.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public boolean showAd() {
        Log.i("StartAppAd", "showAd: no ad to show");
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void close() {
    }
}
