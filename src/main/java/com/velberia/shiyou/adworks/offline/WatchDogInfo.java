/*
 * Groups string constants that name four ad kinds: native, banner, interstitial and reward.
 */
package com.velberia.shiyou.adworks.offline;

public interface WatchDogInfo {

    interface TYPE_IXAD {
        String IXAD_NATIVE = "ixadNative";
        String IXAD_BANNER = "ixadBanner";
        String IXAD_INTERSTITIAL = "ixadInterstitial";
        String IXAD_REWARD = "ixadReward";
    }

}
