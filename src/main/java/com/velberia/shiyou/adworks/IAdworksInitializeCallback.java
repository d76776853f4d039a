/*
 * Receives the outcome of an initialization as a single success flag.
 */
package com.velberia.shiyou.adworks;

public interface IAdworksInitializeCallback {
    void onInitializeCallback(boolean isSuccess);
}
