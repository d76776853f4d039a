/*
 * Relays interstitial events from AdWorks. Close and load go to the owning Intertitial, which
 * passes them through AdManager to JavaScript, while every other event is only logged.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.util.LogUtils;

class IntertitialLoadListener implements IAdLoadListener{

	private Intertitial intertitial=null;
	public IntertitialLoadListener(Intertitial on){
		intertitial=on;
	}

	@Override
	public void onAdClosed() {
			LogUtils.Log("intertitial onAdClosed");
		// The close path for a shown ad; the not-ready path in Intertitial.show calls closed()
		// directly.
		intertitial.closed();
	}

	@Override
	public void onAdFailedToLoad(String errormsg) {
        // Load failures stop here, so JavaScript gets no event for them.
        LogUtils.Log("intertitial onAdFailedToLoad errormsg="+errormsg);
	}

	@Override
	public void onAdFailedToShow(String errormsg) {
		LogUtils.Log("intertitial onAdFailedToShow errormsg="+errormsg);
	}

	@Override
	public void onAdLeaveApplication() {
		LogUtils.Log("intertitial onAdLeaveApplication");
	}

	@Override
	public void onAdOpened() {
		LogUtils.Log("intertitial onAdOpened");
	}

	@Override
	public void onAdLoaded() {
			LogUtils.Log("intertitial onAdLoaded");
		// Leads to the intertitialLoaded event in JavaScript.
		intertitial.loaded();
	}

	@Override
	public void onAdClicked() {
			LogUtils.Log("intertitial onAdClicked");
	}

	@Override
	public void onAdImpression() {
			LogUtils.Log("intertitial onAdImpression");
	}

	@Override
	public void onUserEarnedReward() {
		LogUtils.Log("intertitial onUserEarnedReward");
	}
}
