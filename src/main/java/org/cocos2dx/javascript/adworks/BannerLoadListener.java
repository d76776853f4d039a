/*
 * Receives banner events from AdWorks and only writes each one to the log; none of the callbacks
 * calls the Banner it holds. Every line shares the same prefix, so banner events can be filtered
 * together in the log.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.util.LogUtils;

class BannerLoadListener implements IAdLoadListener{

	private Banner banner=null;
	public BannerLoadListener(Banner on){
		banner=on;
	}

	@Override
	public void onAdClosed() {
		LogUtils.Log("bannner onAdClosed");
	}

	@Override
	public void onAdFailedToLoad(String errormsg) {
        LogUtils.Log("bannner onAdFailedToLoad errormsg="+errormsg);
	}

	@Override
	public void onAdFailedToShow(String errormsg) {
		LogUtils.Log("bannner onAdFailedToLoad onAdFailedToShow errormsg="+errormsg);
	}

	@Override
	public void onAdLeaveApplication() {
		LogUtils.Log("bannner onAdLeaveApplication");
	}

	@Override
	public void onAdOpened() {
		LogUtils.Log("bannner onAdOpened");
	}

	@Override
	public void onAdLoaded() {
		LogUtils.Log("bannner onAdLoaded");
	}

	@Override
	public void onAdClicked() {
		LogUtils.Log("bannner onAdClicked");
	}

	@Override
	public void onAdImpression() {
		LogUtils.Log("bannner oonAdImpression");
	}

	@Override
	public void onUserEarnedReward() {
		// Required by IAdLoadListener; for a banner it only logs.
		LogUtils.Log("bannner onUserEarnedReward");
	}
}
