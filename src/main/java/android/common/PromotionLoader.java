/*
 * Runs in the background to build the list of promoted apps. On the first run it seeds the
 * preferences cache with a built-in list aimed at the configured server. Every run then fetches
 * the current list and caches it only if it parses as JSON, falling back to the cache when the
 * fetch fails, returns null or does not parse. If the chosen list's ignore text contains this
 * app's package name, the cache is cleared and an empty list returned; otherwise each promotion
 * except this app's own becomes a PromotionItem.
 */
package android.common;

import android.content.Context;
import android.os.AsyncTask;

import com.ellatix.phone.launcher.tools.promotion.PromotionItem;
import com.sisfun.util.net.FetchException;
import com.sisfun.util.net.FetchResult;
import com.sisfun.util.net.HttpFetcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionLoader extends AsyncTask<Context, Void, ArrayList<PromotionItem>> {
    /**
     * Set by loadPromotions from its first argument and used for the ignore check.
     */
    private Context context;

    @Override
    protected ArrayList<PromotionItem> doInBackground(Context... params) {
        return loadPromotions(params);
    }

    /**
     * Works called directly as well as from doInBackground; only contexts[0] is used, and an empty
     * argument list throws ArrayIndexOutOfBoundsException before anything is loaded.
     */
    protected ArrayList<PromotionItem> loadPromotions(Context... contexts) {
        context = contexts[0];
        // The promotion.server system property, when set, replaces the default base for both the
        // download and the seed list's icon URLs.
        String server = System.getProperty("promotion.server", "http://203.0.113.10:18888");
        ArrayList<PromotionItem> list = new ArrayList<PromotionItem>();
        Prefs sharedPrefs = Prefs.getInstance(context);
        // first_load defaults to true, so a fresh install seeds the cache once; the flag is
        // cleared only after the seed list is stored.
        boolean isFirstLoad = sharedPrefs.getBoolean("first_load", true);
        if (isFirstLoad) {
            String cachedPromoList = "{\"version\":1,\"ignore\":\"\",\"promotion\":[{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_app_lock_pro.png\",\"title\":\"AppLock-pro\",\"description\":\"Best app protector which can protect your device and privacy!\",\"package_name\":\"com.sample.applockpro\",\"class_name\":\"com.freeapp.applockex.locker.ui.activity.MainDrawerLayoutActivity\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_slide_to_unlock_iphone_lock.png\",\"title\":\"Slide To Unlock - Iphone Lock\",\"description\":\"Live starry wallpaper lock designed in iPhone style.\",\"package_name\":\"com.keypad.keypadrainylock\",\"class_name\":\"com.keypad.keypadrainylock.MainActivity\",\"icon_res_name\":\"recommend_app_slide_to_unlock_iphone_lock\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_brain_game.png\",\"title\":\"Brain Big Bang\",\"description\":\"This is a kind of puzzle casual game with multiple types of small games.\",\"package_name\":\"com.stefreegame.braingames\",\"class_name\":\"com.stefreegame.braingames.MainActivity\",\"icon_res_name\":\"recommend_app_brain_game\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_starry_live_lock.png\",\"title\":\"iPhone Lock-Starry Live Lock\",\"description\":\"Live starry wallpaper lock designed in iPhone style.\",\"package_name\":\"com.freekeypad.slidetounlockstarrylock\",\"class_name\":\"com.freekeypad.slidetounlockstarrylock.MainActivity\",\"icon_res_name\":\"recommend_app_starry_live_lock\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_finger_print.png\",\"title\":\"Fingerprint Lock Screen\",\"description\":\"Fingerprint lock screen, now download and play a joke on your friends.\",\"package_name\":\"com.run.fingerprintlockscreen\",\"class_name\":\"com.run.fingerprintlockscreen.GuideActivity\",\"icon_res_name\":\"recommend_app_finger_print\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_ios8_launcher.png\",\"title\":\"iOS8 Launcher\",\"description\":\"This is a Fast, lightweight,elegant and highly simulated iOS8 Launcher\",\"package_name\":\"com.freecup.launcher\",\"class_name\":\"\",\"icon_res_name\":\"recommend_app_ios8_launcher\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_emoji.png\",\"title\":\"Emoji Keyboard - Emoticons\",\"description\":\"Beautiful emoji keyboard with multiple colorful themes and 800+ emoji emoticons.\",\"package_name\":\"com.run.inputmethod.latin\",\"class_name\":\"\",\"icon_res_name\":\"recommend_app_emoji\"},{\"icon\":\"http://203.0.113.10:18888/common/img/recommend_app_iphone_lock.png\",\"title\":\"Slide to unlock - iPhone Lock\",\"description\":\"Best iPhone lock screen app with multiple HD iOS8 wallpaper.\",\"package_name\":\"com.crown.mphonelockscreen\",\"class_name\":\"\",\"icon_res_name\":\"recommend_app_iphone_lock\"}]}";
            // Every occurrence of the built-in host in the seed is swapped for the configured
            // server before it is stored.
            sharedPrefs.putString("recommand_list", cachedPromoList.replace("http://203.0.113.10:18888", server));
            sharedPrefs.putBoolean("first_load", false);
        }


        HttpFetcher downloader = new HttpFetcher();
        String json = null;
        try {
            FetchResult data;
            data = downloader.fetch(server + "/common/all_promotion_list.txt");
            if (data != null) {
                //load promotion list, cached only once it parses
                new JSONObject(data.getContent());
                json = data.getContent();
                sharedPrefs.putString("recommand_list", json);
            } else {
                json = null;
            }
        } catch (FetchException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If json is null and the cache is empty too, promotionList is null, the JSONObject
        // constructor throws, and the catch below leaves the list empty.
        String promotionList = json == null ? sharedPrefs.getString("recommand_list", null) : json;
        try {
            JSONObject jsonObject = new JSONObject(promotionList);
            String ignoreList = jsonObject.optString("ignore");
            // This is a substring test, so any ignore text containing this package name matches.
            // Once the cache is cleared, a later run whose fetch fails finds no list and returns
            // an empty one.
            if (ignoreList != null && ignoreList.indexOf(context.getPackageName()) != -1) {//to be ignored...
                sharedPrefs.putString("recommand_list", null);//clear cache...
                return list;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("promotion");
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Entries for this app itself are skipped; missing fields become empty strings
                // through optString.
                if (!contexts[0].getPackageName().equals(obj.optString("package_name"))) {
                    list.add(new PromotionItem(obj.optString("icon"), obj.optString("title"), obj.optString("description"), obj.optString("package_name"), obj.optString("class_name"), obj.optString("icon_res_name")));
                }
            }
        } catch (Exception e) {
            // A missing promotion array or a bad entry stops parsing; items added before the
            // failure are still returned.
            e.printStackTrace();
        }
        return list;
    }
}
