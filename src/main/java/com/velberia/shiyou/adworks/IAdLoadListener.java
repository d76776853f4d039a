/*
 * Callbacks for an ad's load, display, click, reward and close events, with error text for
 * failures.
 */
package com.velberia.shiyou.adworks;

public interface IAdLoadListener {
    void onAdLoaded();
    void onAdLeaveApplication();
    void onAdClosed();
    void onAdOpened();
    void onAdImpression();
    void onAdFailedToLoad(String error);
    void onAdFailedToShow(String error);
    void onUserEarnedReward();
    void onAdClicked();
}
