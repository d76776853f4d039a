/*
 * Turns strategy JSON text into the AdStrategy bean tree: each platform entry gives its ad units
 * and an optional Strategy of cache, show and request rules. parse walks the platform array and
 * calls parseStrategy for each platform's strategy object. A JSONException from either method ends
 * the whole parse. So one malformed field anywhere discards every platform, and the caller gets
 * null.
 */
package ad.sdk.core.internal.net;

import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;
import com.velberia.shiyou.adworks.bean.AdUnits;
import com.velberia.shiyou.adworks.bean.Cache;
import com.velberia.shiyou.adworks.bean.Request;
import com.velberia.shiyou.adworks.bean.Show;
import com.velberia.shiyou.adworks.bean.Strategy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.internal.log.AdLogger;

/**
 * Reads the strategy JSON into the beans; its fields are named after the beans' getters.
 */
public class AdStrategyParser {

    /**
     * Gives null for JSON it can't read, or without a platform list.
     */
    public static AdStrategy parse(String json) {
        try {
            // getJSONArray throws when the key is absent or holds no array; the catch then turns
            // that into null.
            JSONArray platforms = new JSONObject(json).getJSONArray("adPlatformList");
            List<AdPlatform> platformList = new ArrayList<>();
            for (int i = 0; i < platforms.length(); i++) {
                JSONObject platform = platforms.getJSONObject(i);
                List<AdUnits> adUnits = new ArrayList<>();
                JSONArray units = platform.getJSONArray("adUnits");
                for (int j = 0; j < units.length(); j++) {
                    JSONObject unit = units.getJSONObject(j);
                    // Each unit needs both adId and adType; a unit missing either fails the whole
                    // strategy, not only that unit.
                    adUnits.add(new AdUnits(unit.getString("adId"), unit.getString("adType")));
                }
                // platformKey and strategy may be absent; platformName, priority and the adUnits
                // array must be present or the parse fails.
                platformList.add(new AdPlatform(platform.getString("platformName"), platform.optString("platformKey"),
                        platform.getInt("priority"), adUnits, parseStrategy(platform.optJSONObject("strategy"))));
            }
            return new AdStrategy(platformList);
        } catch (JSONException e) {
            AdLogger.log("parse strategy failed: %s", e);
            return null;
        }
    }

    /**
     * Gives null when the platform has no strategy object. Any of the three arrays may be missing,
     * which leaves that list empty rather than null.
     */
    private static Strategy parseStrategy(JSONObject strategy) throws JSONException {
        if (strategy == null) {
            return null;
        }
        List<Cache> cacheList = new ArrayList<>();
        List<Show> showList = new ArrayList<>();
        List<Request> requestList = new ArrayList<>();
        JSONArray cache = strategy.optJSONArray("cache");
        // Putting the null check in the loop condition skips the loop for an absent array. Inside
        // an entry, adType and count are required.
        for (int i = 0; cache != null && i < cache.length(); i++) {
            cacheList.add(new Cache(cache.getJSONObject(i).getString("adType"), cache.getJSONObject(i).getInt("count")));
        }
        JSONArray show = strategy.optJSONArray("show");
        for (int i = 0; show != null && i < show.length(); i++) {
            JSONObject item = show.getJSONObject(i);
            showList.add(new Show(item.getString("adType"), item.getInt("count"), item.getLong("timeLimit")));
        }
        JSONArray request = strategy.optJSONArray("request");
        for (int i = 0; request != null && i < request.length(); i++) {
            requestList.add(new Request(request.getJSONObject(i).getString("adType"), request.getJSONObject(i).getLong("interval")));
        }
        return new Strategy(cacheList, showList, requestList);
    }
}
