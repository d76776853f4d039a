/*
 * Relays rewarded-ad events from AdWorks to the owning Reward. Load, earned-reward and close
 * events are passed on, and Reward then notifies AdManager. Clicks are also reported through
 * AppActivity.fbLogEvent and Adjust, and other events are only logged. The earned-reward callback
 * must arrive before the close for the close event to report the reward.
 */
package org.cocos2dx.javascript.adworks;

import com.velberia.shiyou.adworks.IAdLoadListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.AdjustManager;
import org.cocos2dx.javascript.util.LogUtils;

class RewardLoadListener implements IAdLoadListener{

	private Reward reward=null;
	public RewardLoadListener(Reward on){
		reward=on;
	}

	@Override
	public void onAdClosed() {
			LogUtils.Log("reward onAdClosed");
		// Reports isReward as it stands at close time.
		reward.closed();
	}

	@Override
	public void onAdFailedToLoad(String errormsg) {
        LogUtils.Log("reward onAdFailedToLoad errormsg="+errormsg);
	}

	@Override
	public void onAdFailedToShow(String errormsg) {
		LogUtils.Log("reward onAdFailedToShow errormsg="+errormsg);
	}

	@Override
	public void onAdLeaveApplication() {
		LogUtils.Log("reward onAdLeaveApplication");
	}

	@Override
	public void onAdOpened() {
		LogUtils.Log("reward onAdOpened");
	}

	@Override
	public void onAdLoaded() {
			LogUtils.Log("reward onAdLoaded");
			reward.loaded();
	}

	@Override
	public void onAdClicked() {
			LogUtils.Log("reward onAdClicked");
		// Only rewarded-ad clicks are tracked; banner and interstitial clicks just log.
		AppActivity.fbLogEvent("fb_mobile_ad_click",  "");

        AdjustManager.instance.event(AdjustManager.video_tap);
	}

	@Override
	public void onAdImpression() {
			LogUtils.Log("reward onAdImpression");
	}

	@Override
	public void onUserEarnedReward() {
		LogUtils.Log("reward onUserEarnedReward");
		// Sets the flag that closed() reads when the ad is dismissed.
		reward.rewarded();
	}
}
