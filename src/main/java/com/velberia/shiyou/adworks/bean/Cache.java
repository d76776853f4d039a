package com.velberia.shiyou.adworks.bean;

/**
 * How many loaded ads of a type may wait in the cache.
 */
public class Cache {
    private String adType;
    private int count;

    public Cache(String adType, int count) {
        this.adType = adType;
        this.count = count;
    }

    public String getAdType() {
        return adType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
