package com.velberia.shiyou.adworks.bean;

import java.util.List;

/**
 * The ad strategy the server gives for an app: the ad platforms it may load from.
 */
public class AdStrategy {
    private List<AdPlatform> adPlatformList;

    public AdStrategy(List<AdPlatform> adPlatformList) {
        this.adPlatformList = adPlatformList;
    }

    public List<AdPlatform> getAdPlatformList() {
        return adPlatformList;
    }

    /**
     * Counts the units of this type on the selected platform, the one with the smallest priority.
     */
    public int getAdUnitCount(String adType) {
        AdPlatform selected = null;
        for (AdPlatform platform : adPlatformList) {
            if (selected == null || platform.getPriority() < selected.getPriority()) {
                selected = platform;
            }
        }
        int count = 0;
        if (selected != null && selected.getAdUnits() != null) {
            for (AdUnits adUnit : selected.getAdUnits()) {
                if (adUnit.getAdType().equals(adType)) {
                    count++;
                }
            }
        }
        return count;
    }
}
