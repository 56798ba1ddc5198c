/*
 * Checks the rate popup that WallpaperSettingActivity shows on back: when it appears, what each
 * control does, and that a rating survives a restart of the app. start() builds the activity and
 * runs its queued background work before returning it.
 */
package com.ellatix.phone.launcher.tools.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.common.AppSettings;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ellatix.phone.launcher.AppTestSupport;
import com.keypad.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatePopupTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private static WallpaperSettingActivity start() {
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        AppTestSupport.runBackground();
        return activity;
    }

    @Test
    public void backShowsThePopupOverThePickerAndRateOpensTheStorePage() throws Exception {
        WallpaperSettingActivity activity = start();

        // The first back shows the popup instead of finishing; Rate then hides it, finishes the
        // activity and opens the store page.
        activity.onBackPressed();

        assertTrue(activity.ratePopup.isShown());
        assertFalse(activity.isFinishing());
        activity.ratePopup.findViewById(R.id.rate_yes).performClick();
        assertEquals(View.GONE, activity.ratePopup.getVisibility());
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.keypad.launcher"), store.getData());

        AppTestSupport.reset(); // a new start of the app: what AppSettings holds was saved
        activity = start();
        // Once the app is rated, back finishes at once without showing the popup.
        activity.onBackPressed();
        assertFalse(activity.ratePopup.isShown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredWhileThePopupShowsAndLaterLeaves() {
        WallpaperSettingActivity activity = start();
        activity.onBackPressed();

        // A second back while the popup is showing is swallowed, and the activity does not finish.
        activity.onBackPressed();

        assertTrue(activity.ratePopup.isShown());
        assertFalse(activity.isFinishing());
        // Later finishes the activity without saving a rating or starting any activity.
        activity.ratePopup.findViewById(R.id.rate_later).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppSettings.getInstance().isRated());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backLeavesWithinAMinuteOfThePopup() {
        // Marks the popup as shown 50 seconds ago, which is within a minute, so back leaves
        // without showing it again.
        AppSettings.getInstance().setRatePopupLastShown(System.currentTimeMillis() - 50000L);
        WallpaperSettingActivity activity = start();

        activity.onBackPressed();

        assertFalse(activity.ratePopup.isShown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCloseControlOpensTheLiveWallpaperChooser() {
        WallpaperSettingActivity activity = start();
        activity.onBackPressed();

        // The close control starts the live wallpaper chooser for a result instead of leaving.
        activity.ratePopup.findViewById(R.id.rate_close).performClick();

        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
