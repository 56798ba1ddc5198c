/*
 * Passes the given StartAppAd straight to its own showAd call.
 */
package android.common;

import com.startapp.android.publish.StartAppAd;

public class StartAppAdHelper {
    public static void showAd(StartAppAd startAppAd) {
        startAppAd.showAd();
    }
}
