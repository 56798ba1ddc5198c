/*
 * Checks where PromotionLoader's list comes from. With no server on a fresh install it returns the
 * built-in list. It fetches from the local PromotionServer when one runs, falls back to the saved
 * copy when a fetch fails, and returns nothing when the served list ignores this app. Each test
 * starts from cleared singletons.
 */
package android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellatix.phone.launcher.AppTestSupport;
import com.ellatix.phone.launcher.PromotionServer;
import com.ellatix.phone.launcher.tools.promotion.PromotionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PromotionLoaderTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private ArrayList<PromotionItem> load() {
        return new PromotionLoader().loadPromotions(context);
    }

    @Test
    public void aFreshInstallWithTheServerDownShowsTheBuiltInListFromThisServer() {
        ArrayList<PromotionItem> items = load();

        // With nothing cached and no server running, the eight built-in entries come back, each
        // with an icon URL under the configured promotion.server address.
        assertEquals(8, items.size());
        assertEquals("AppLock-pro", items.get(0).title);
        assertEquals("recommend_app_slide_to_unlock_iphone_lock", items.get(1).iconResName);
        for (PromotionItem item : items) {
            assertTrue(item.iconUrl, item.iconUrl.startsWith(System.getProperty("promotion.server") + "/common/img/"));
        }
        // Reading with a default of true shows that first_load was written as false, not just left
        // unset.
        assertFalse(Prefs.getInstance(context).getBoolean("first_load", true));
    }

    @Test
    public void aFetchedListReplacesTheCacheThatAFailedFetchFallsBackTo() throws Exception {
        try (PromotionServer server = new PromotionServer()) {
            // The first load fetches the example list of two entries, which becomes the cache.
            assertEquals(2, load().size());
            // The server now answers 500 with an empty list, so the loader must return the two
            // cached entries, not the empty body.
            server.status = 500;
            server.list = "{\"ignore\":\"\",\"promotion\":[]}";

            ArrayList<PromotionItem> items = load();

            assertEquals(2, items.size());
            assertEquals("Sample Notes", items.get(1).title);
        }
    }

    @Test
    public void aListThatIgnoresThisAppShowsNothingAndClearsTheCache() throws Exception {
        try (PromotionServer server = new PromotionServer()) {
            // This app's package is in the comma-separated ignore field, so the load returns no
            // items and deletes the saved list.
            server.list = "{\"ignore\":\"com.other.app,com.keypad.launcher\",\"promotion\":"
                    + "[{\"title\":\"Sample Notes\",\"package_name\":\"com.sample.notes\"}]}";

            assertTrue(load().isEmpty());
            assertNull(Prefs.getInstance(context).getString("recommand_list", null));
        }
    }
}
