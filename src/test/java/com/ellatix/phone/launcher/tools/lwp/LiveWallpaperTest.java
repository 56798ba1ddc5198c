/*
 * Checks LiveWallpaper under Robolectric: the manifest must declare it as a wallpaper service with
 * the bind permission and its wallpaper XML. Its engine must paint the saved image onto a fake
 * surface. Choosing another image in WallpaperSettingActivity must repaint it through the update
 * broadcast. Destroying the engine must leave no receiver behind.
 */
package com.ellatix.phone.launcher.tools.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ellatix.phone.launcher.AppTestSupport;
import com.keypad.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void drawsTheSavedWallpaperAndRedrawsWhenThePickerSetsAnother() {
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(bind, PackageManager.GET_META_DATA);
        // Only the first matching service is checked, and it must be LiveWallpaper.
        ServiceInfo info = found.get(0).serviceInfo;
        assertEquals(LiveWallpaper.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        final Bitmap surface = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // The proxy answers lockCanvas with a canvas over a 90x160 bitmap and getSurfaceFrame with
        // that bitmap's bounds. Every other call, including unlockCanvasAndPost, returns null, so
        // whatever draw paints stays in the bitmap for the test to read.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "lockCanvas": return new Canvas(surface);
                        case "getSurfaceFrame": return new Rect(0, 0, surface.getWidth(), surface.getHeight());
                        default: return null;
                    }
                });
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate registers the update receiver; onSurfaceCreated stores the holder and draws at
        // once.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // The centre pixel (45, 80) must match wallpaper 0's first pixel, since no index was saved
        // and the index defaults to 0.
        assertEquals(WallpaperSettingActivityTest.colourOf(0), surface.getPixel(45, 80));

        WallpaperSettingActivity picker = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        // Picking thumbnail 6 and pressing set saves index 6 and sends the update broadcast;
        // idling the main looper delivers it, and the receiver redraws.
        picker.gallery.getChildAt(6).performClick();
        picker.findViewById(R.id.btn_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WallpaperSettingActivityTest.colourOf(6), surface.getPixel(45, 80));

        // After onDestroy, no receiver for the update action is left registered with the
        // application.
        engine.onDestroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.ellatix.phone.launcher.action.update_live_wallpaper")).isEmpty());
    }
}
