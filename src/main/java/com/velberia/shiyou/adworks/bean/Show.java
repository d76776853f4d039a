package com.velberia.shiyou.adworks.bean;

/**
 * How many ads of a type may be shown, and the seconds that must pass between two shows.
 */
public class Show {
    private String adType;
    private int count;
    private long timeLimit;

    public Show(String adType, int count, long timeLimit) {
        this.adType = adType;
        this.count = count;
        this.timeLimit = timeLimit;
    }

    public String getAdType() {
        return adType;
    }

    public int getCount() {
        return count;
    }

    public long getTimeLimit() {
        return timeLimit;
    }
}
