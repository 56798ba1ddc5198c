/*
 * Drives WallpaperSettingActivity under Robolectric and tells wallpapers apart by pixel colour.
 * colourOf(i) decodes wallpaper i's drawable and takes its first pixel; the preview, the
 * thumbnails and LiveWallpaperTest are all matched against that value. Each test resets app state,
 * then starts the activity and runs its background work. The tests check the thumbnail strip, the
 * single marked choice, the ad and analytics logs, scrolling to the saved choice, and setting the
 * wallpaper through the system chooser.
 */
package com.ellatix.phone.launcher.tools.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.common.AppInfo;
import android.common.AppSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.ellatix.phone.launcher.AppTestSupport;
import com.keypad.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest {
    private ActivityController<WallpaperSettingActivity> controller;
    private WallpaperSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    private void start() {
        controller = Robolectric.buildActivity(WallpaperSettingActivity.class).setup();
        activity = controller.get();
        AppTestSupport.runBackground();
    }

    static int colourOf(int wallpaper) {
        return BitmapFactory.decodeResource(org.robolectric.RuntimeEnvironment.getApplication().getResources(),
                AppInfo.WALLPAPERS[wallpaper]).getPixel(0, 0);
    }

    private int previewColour() {
        return ((BitmapDrawable) activity.preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private WallpaperSettingActivity.WallpaperThumbView thumb(int i) {
        return (WallpaperSettingActivity.WallpaperThumbView) activity.gallery.getChildAt(i);
    }

    /**
     * Only the given thumbnail shows its mark and is lifted by a 15 dp bottom margin, rounded to
     * pixels; every other thumbnail has no mark and no margin, and the preview shows the given
     * wallpaper.
     */
    private void assertOnlyMarked(int which) {
        int lift = Math.round(15 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < activity.gallery.getChildCount(); i++) {
            assertEquals(i == which ? View.VISIBLE : View.GONE, thumb(i).selectedMark.getVisibility());
            assertEquals(i == which ? lift : 0, ((LinearLayout.LayoutParams) thumb(i).getLayoutParams()).bottomMargin);
        }
        assertEquals(colourOf(which), previewColour());
    }

    /**
     * Scans every captured log entry for an exact match of both tag and message.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void opensWithThumbnailsTheSavedWallpaperAndTheAdFallback() {
        start();

        assertEquals(8, activity.gallery.getChildCount());
        for (int i = 0; i < 8; i++) {
            // Thumbnail i's pixel at (5, 5) must match wallpaper i's first pixel, so the strip
            // shows the wallpapers in array order.
            assertEquals(colourOf(i), ((BitmapDrawable) thumb(i).image.getDrawable()).getBitmap().getPixel(5, 5));
        }
        assertOnlyMarked(0);
        // With no ad server the load fails and the fallback show finds no ad; the analytics line
        // names the activity class.
        assertTrue(logged("EventReporter", "ad_load"));
        assertTrue(logged("EventReporter", "ad_load_failed"));
        assertTrue(logged("StartAppAd", "showAd: no ad to show"));
        assertTrue(logged("Analytics", "fake_app_click: " + WallpaperSettingActivity.class.getName()));
    }

    @Test
    public void tappingAThumbnailMarksLiftsAndPreviewsIt() {
        start();

        // A tap moves the mark, the lift and the preview to thumbnail 3.
        thumb(3).performClick();

        assertOnlyMarked(3);
    }

    @Test
    public void resumeScrollsTheSavedThumbnailIntoView() {
        AppSettings.getInstance().setWallpaperIndex(5);
        start();

        // Advancing the main looper 200 ms lets posted work, including the scroll, run before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // With 90 dp cells, saved index 5 scrolls by four cells, one fewer than the index; at
        // density 1 that is 360 px.
        int cell = Math.round(90 * activity.getResources().getDisplayMetrics().density);
        assertEquals(4 * cell, activity.galleryScroll.getScrollX());
        assertOnlyMarked(5);
    }

    @Test
    public void setWallpaperStoresBroadcastsAndOpensTheChooser() {
        start();
        thumb(3).performClick();

        // Set saves the chosen index, sends the update broadcast as the last one, and starts the
        // live wallpaper chooser for a result with LiveWallpaper named as the component.
        activity.findViewById(R.id.btn_set_wallpaper).performClick();

        assertEquals(3, AppSettings.getInstance().getWallpaperIndex());
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("com.ellatix.phone.launcher.action.update_live_wallpaper", broadcasts.get(broadcasts.size() - 1).getAction());
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, LiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // An OK result from the chooser finishes the activity and shows the success toast.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.set_wallpaper_success_tips), ShadowToast.getTextOfLatestToast());
    }
}
