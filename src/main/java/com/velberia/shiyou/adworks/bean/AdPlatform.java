package com.velberia.shiyou.adworks.bean;

import java.util.List;

/**
 * One ad network of the strategy: its name and key, its priority (smallest first), its ad units
 * and the cache, show and request rules that go with it.
 */
public class AdPlatform {
    private String platformName;
    private String platformKey;
    private int priority;
    private List<AdUnits> adUnits;
    private Strategy strategy;

    public AdPlatform(String platformName, String platformKey, int priority, List<AdUnits> adUnits, Strategy strategy) {
        this.platformName = platformName;
        this.platformKey = platformKey;
        this.priority = priority;
        this.adUnits = adUnits;
        this.strategy = strategy;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public int getPriority() {
        return priority;
    }

    public List<AdUnits> getAdUnits() {
        return adUnits;
    }

    public Strategy getStrategy() {
        return strategy;
    }
}
