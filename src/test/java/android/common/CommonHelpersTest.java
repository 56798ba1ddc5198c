/*
 * Checks the shared helpers under Robolectric: both object pool kinds, screen size classes and dp
 * conversion, scaled bitmap decoding and sample sizes, and an interstitial load with no ad server.
 * Before each test, setUp clears the app singletons and the cached screen size class through
 * AppTestSupport, so results do not depend on the order the tests run in.
 */
package android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.ellatix.phone.launcher.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void poolsHandBackTheLastReleasedAndRefuseDoublesAndBadSizes() {
        // Runs the same checks on both pool kinds, each with room for two objects.
        for (ObjectPools.Pool<Object> pool : java.util.Arrays.<ObjectPools.Pool<Object>>asList(
                new ObjectPools.SimplePool<Object>(2), new ObjectPools.SynchronizedPool<Object>(2))) {
            Object first = new Object();
            Object second = new Object();
            assertNull(pool.acquire());
            assertTrue(pool.release(first));
            try {
                // Releasing an object that is already pooled must throw, not store it twice.
                pool.release(first);
                fail("released twice");
            } catch (IllegalStateException expected) {
            }
            assertTrue(pool.release(second));
            // The pool is full at two, so a third release returns false and keeps nothing.
            assertFalse(pool.release(new Object()));
            // Acquire returns the most recently released object first: second, then first.
            assertSame(second, pool.acquire());
            assertSame(first, pool.acquire());
        }
        try {
            new ObjectPools.SimplePool<Object>(0);
            fail("size 0");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void screenSizeClassesAndDpFollowTheTable() {
        // 153600 pixels is still class 1, and one more pixel moves into class 2; the boundaries
        // are inclusive at the top.
        assertEquals(1, ScreenUtils.sizeClassForPixels(153600));
        assertEquals(2, ScreenUtils.sizeClassForPixels(153601));
        assertEquals(4, ScreenUtils.sizeClassForPixels(1296000));
        assertEquals(5, ScreenUtils.sizeClassForPixels(2073600));
        assertEquals(1296000, ScreenUtils.pixelsForSizeClass(4));
        // A class past the table's end maps to 0 pixels. The default 320x470 screen has 150400
        // pixels, which is under 153600, so it is class 1.
        assertEquals(0, ScreenUtils.pixelsForSizeClass(6));
        // Robolectric's default screen is 320x470 px
        assertEquals(1, ScreenUtils.getScreenSizeClass(context));
        float density = context.getResources().getDisplayMetrics().density;
        // The expected value rounds to the nearest pixel: at density 1.5, 15 dp is 22.5, plus 0.5
        // truncates to 23.
        assertEquals((int) (15 * density + 0.5f), ScreenUtils.dpToPx(context, 15));
    }

    @Test
    public void filesDecodeScaledToFitAndSampleSizesRoundUp() throws Exception {
        File file = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 400x800 image; fitting it in 100x100 keeps the 1:2 shape, which gives 50x100.
            Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap scaled = BitmapDecoder.decodeFileScaled(file.getPath(), 100, 100);
        assertEquals(50, scaled.getWidth());
        assertEquals(100, scaled.getHeight());
        // A zero target size and a file that does not exist both return null rather than throwing.
        assertNull(BitmapDecoder.decodeFileScaled(file.getPath(), 0, 100));
        assertNull(BitmapDecoder.decodeFileScaled(file.getPath() + ".missing", 100, 100));

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000x3000 over a 1296000-pixel budget gives a side ratio of about 3.04, which is rounded
        // up to 4; 10000x10000 over 153600 gives about 25.5, which is rounded up to the power of
        // two 32.
        assertEquals(4, BitmapDecoder.calculateInSampleSize(options, -1, 1296000));
        options.outWidth = 10000;
        options.outHeight = 10000;
        assertEquals(32, BitmapDecoder.calculateInSampleSize(options, -1, 153600));
    }

    @Test
    public void anInterstitialWithNoAdServerReportsTheLoadAndItsFailure() {
        AdLoader.loadInterstitial(context);
        // Idling the main looper lets the load's callbacks run. With no ad server the load fails,
        // so both events are reported and nothing is logged under StartAppAd.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            events.append(item.msg).append(' ');
        }
        assertEquals("ad_load ad_load_failed ", events.toString());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty());
    }
}
