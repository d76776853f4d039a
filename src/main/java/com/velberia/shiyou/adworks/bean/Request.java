package com.velberia.shiyou.adworks.bean;

/**
 * The seconds after which the used units of a type may be requested again.
 */
public class Request {
    private String adType;
    private long interval;

    public Request(String adType, long interval) {
        this.adType = adType;
        this.interval = interval;
    }

    public String getAdType() {
        return adType;
    }

    public long getInterval() {
        return interval;
    }
}
