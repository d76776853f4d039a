package com.velberia.shiyou.adworks.bean;

/**
 * One ad unit of a platform: its id on the network and its ad type.
 */
public class AdUnits {
    private String adId;
    private String adType;

    public AdUnits(String adId, String adType) {
        this.adId = adId;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }
}
