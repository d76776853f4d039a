/*
 * Holds event fields copied from a string map. setData copies only the keys that are present, so
 * any absent key keeps its current value, which is null at first. The map key "cup" fills
 * cupCount, and eventTargetdesc keeps its "reward" default.
 */
package org.cocos2dx.javascript.analytics;

import java.util.Map;

public class KingSolfInfo {
    public String eventTargetId;
    public String eventTargetType;
    public String eventTargetdesc = "reward";
    public String nickName;
    public String eventAdId;
    public String cupCount;

    public KingSolfInfo(Map<String, String> json) {
        setData(json);
    }

    public void setData(Map<String, String> json) {
        if (json.containsKey("eventTargetId")) {
            this.eventTargetId = json.get("eventTargetId");
        }
        if (json.containsKey("eventAdId")) {
            this.eventAdId = json.get("eventAdId");
        }
        if (json.containsKey("cup")) {
            this.cupCount = json.get("cup");
        }
    }

}
