/*
 * Starts PromotionActivity against the local PromotionServer, then checks the rows it shows and
 * what a tap starts. setUp resets app state and starts the server before the activity, so the
 * first load can fetch. It also runs the background work, so the list and its icons are in place
 * before any test reads them. tearDown stops the server so the next test can bind the same port.
 */
package com.ellatix.phone.launcher.tools.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellatix.phone.launcher.AppTestSupport;
import com.ellatix.phone.launcher.PromotionServer;
import com.keypad.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    private PromotionServer server;
    private PromotionActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        server = new PromotionServer();
        activity = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        AppTestSupport.runBackground();
        list = activity.findViewById(R.id.lv_recommon);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Reads the icon's pixel at (10, 10) from its bitmap drawable.
     */
    private static int colourOf(ImageView icon) {
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(10, 10);
    }

    @Test
    public void showsTheServedAppsButThisOneWithTheirIcons() {
        // Two rows are shown. The first row's icon comes from the bundled drawable named by its
        // entry; the second row's icon is downloaded from the example folder that the server
        // serves.
        assertEquals(2, list.getAdapter().getCount());
        View bundled = list.getChildAt(0);
        View served = list.getChildAt(1);
        assertEquals("Sample Puzzle", ((TextView) bundled.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Small puzzles for a coffee break.", ((TextView) bundled.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("Sample Notes", ((TextView) served.findViewById(R.id.tv_title)).getText().toString());
        int bundledColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.recommend_app_brain_game).getPixel(0, 0);
        assertEquals(bundledColour, colourOf(bundled.findViewById(R.id.iv_icon)));
        assertEquals(BitmapFactory.decodeFile("example/common/img/sample_notes.png").getPixel(0, 0),
                colourOf(served.findViewById(R.id.iv_icon)));
    }

    @Test
    public void aTapStartsTheAppOrElseItsStorePage() {
        // Registers an installed puzzle activity and a store activity that handles market VIEW
        // intents. checkActivities makes a start fail when no activity can handle the intent.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName installed = new ComponentName("com.sample.puzzle", "com.sample.puzzle.MainActivity");
        ComponentName store = new ComponentName("com.sample.store", "com.sample.store.Details");
        packages.addActivityIfNotPresent(installed);
        packages.addActivityIfNotPresent(store);
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        packages.addIntentFilterForActivity(store, details);
        shadowOf(activity.getApplication()).checkActivities(true);

        // The first row's package is installed, so the tap starts its named activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());

        // The second row's package is not installed, so the tap falls back to its store page URI.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Uri.parse("market://details?id=com.sample.notes"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
