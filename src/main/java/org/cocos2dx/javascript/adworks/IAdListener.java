package org.cocos2dx.javascript.adworks;

/**
 * What AdManager tells the game about its ads.
 */
public interface IAdListener {
    void initertitialClosed(String key);

    void rewardClosed(String key, boolean isEnd);

    void rewardLoaded();

    void intertitialLoaded();

    void logEvent(String key, String obj);
}
