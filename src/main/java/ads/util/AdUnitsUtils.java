package ads.util;

import com.velberia.shiyou.adworks.bean.AdUnits;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdUnitsUtils {

    /**
     * A copy with new lists, so using up the copy leaves the given lists whole.
     */
    public static Map<String, List<AdUnits>> copyUnits(Map<String, List<AdUnits>> unitsByType) {
        Map<String, List<AdUnits>> copy = new ConcurrentHashMap<>();
        for (Map.Entry<String, List<AdUnits>> entry : unitsByType.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
