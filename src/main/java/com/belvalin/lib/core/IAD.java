/*
 * Contract for one ad: load, show, hide, readiness checks, label and state.
 */
package com.belvalin.lib.core;

public interface IAD {
    void load();
    void show();
    void hide();
    boolean canLoad();
    boolean canShow();
    String getDes();
    void setState(ADManager.ADState state);
    ADManager.ADState getState();
}
