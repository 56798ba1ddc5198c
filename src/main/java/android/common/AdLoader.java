/*
 * Builds interstitial ads, starts loading them at once, and reports each load request, load
 * success, load failure and ad opening as named analytics events. loadInterstitialWithFallback
 * shows the ad the moment it loads and, on failure, hands a non-null StartAppAd to
 * StartAppAdHelper. loadInterstitial only loads and reports, so the caller must show the returned
 * ad itself.
 */
package android.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sisfun.util.log.DebugLog;
import com.startapp.android.publish.StartAppAd;

public class AdLoader {

	/**
	 * The listener is attached before loadAd, so its callbacks cover this load; the ad is returned
	 * at once, before loading finishes.
	 */
	public static InterstitialAd loadInterstitialWithFallback(final Activity activity, final StartAppAd startAppAd) {
		final InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Showing here means the caller never calls show; the isLoaded check keeps show
				// from running on an ad that is not ready.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				com.analytics.event.EventReporter.report(activity.getApplicationContext(), "ad_load_success");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// The error code is only logged; the reported event carries no code, and a null
				// startAppAd means nothing else is shown.
				DebugLog.log("onAdFailedToLoad " + errorCode);
				com.analytics.event.EventReporter.report(activity.getApplicationContext(), "ad_load_failed");
				//load start app ad instead
				if (startAppAd != null) StartAppAdHelper.showAd(startAppAd);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				com.analytics.event.EventReporter.report(activity.getApplicationContext(), "ad_show");
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
		com.analytics.event.EventReporter.report(activity.getApplicationContext(), "ad_load");
		return interstitialAd;
	}

	/**
	 * No show happens here: the caller must check isLoaded on the returned ad and call show when
	 * it suits.
	 */
	public static InterstitialAd loadInterstitial(final Context context) {
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				com.analytics.event.EventReporter.report(context.getApplicationContext(), "ad_load_success");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				com.analytics.event.EventReporter.report(context.getApplicationContext(), "ad_load_failed");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				com.analytics.event.EventReporter.report(context.getApplicationContext(), "ad_show");
			}
		});
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// This event uses the given context as passed, while the listener events use its
		// application context.
		com.analytics.event.EventReporter.report(context, "ad_load");
		return interstitialAd;
	}
}
