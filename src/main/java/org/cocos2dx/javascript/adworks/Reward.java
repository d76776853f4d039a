/*
 * Drives the rewarded placement in AdWorks: it checks readiness, shows the ad, and tracks whether
 * the user earned the reward during that showing. isReward is cleared when the show task runs, set
 * by rewarded(), and read by closed(), so the close event carries whether the reward was earned.
 * Unlike Intertitial, a not-ready show just returns false and sends no close event.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;

import com.velberia.shiyou.adworks.AdWorks;

import org.cocos2dx.javascript.analytics.AdjustManager;
import org.cocos2dx.javascript.util.LogUtils;

public class Reward {
	private String rewardId="";
	private Activity activity=null;
	/**
	 * Earned-reward flag for the current showing.
	 */
	private boolean isReward=false;

	public void init(Activity act,String id){
		rewardId=id;
		activity=act;
		AdWorks.getInstance().registerListenerByAdType("reward", new RewardLoadListener(this),"main");
	}

	public void load(){
		boolean isReady=this.isReady(false,"");
		
		if(isReady){
		 	LogUtils.Log("reward has ready,no need to load");
		 	return;
		}
		// Posts an empty task; no load request is made.
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
				}
			});
	}

	public boolean show(){
		boolean isReady=isReady(false,"");
		if(!isReady){
			LogUtils.Log("reward hasn't ready,don't call show");
		    return false;
		}
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					LogUtils.Log("showRewardAD show");

					AdManager tmpAdManager=AdManager.getInstance();
					tmpAdManager.logEvent("RewardAD","action,request,type,"+tmpAdManager.getRewardType());
					AdWorks.getInstance().showRewardAd(activity,"");

                    // Counts each show task with Adjust.
                    AdjustManager.instance.event(AdjustManager.video_show);
                    
                    // Cleared per showing so a reward from an earlier ad does not carry into this
                    // close.
                    isReward=false;
				}
			});
		return true;
	}

	public boolean isReady(boolean isReport,String rewardType){
		boolean isReady=AdWorks.getInstance().isAdReady(activity, "reward", "");
		LogUtils.Log("reward isReady="+isReady);
		// Same reporting rule as Intertitial.isReady, under RewardAD; the result is also logged on
		// every call.
		if(isReport&&!"".equals(rewardType)){
			AdManager.getInstance().logEvent("RewardAD","action,adready,type,"+rewardType);
			if(isReady)
				AdManager.getInstance().logEvent("RewardAD","action,adreadyt,type,"+rewardType);
			else
				AdManager.getInstance().logEvent("RewardAD","action,adreadyf,type,"+rewardType);
		}

		return isReady;
	}

	public void loaded(){
            AdManager.getInstance().rewardLoaded();
	}

	public void rewarded(){
		isReward=true;
	}

	/**
	 * Example: show clears isReward, onUserEarnedReward sets it, and close then sends
	 * rewardComplete with isEnd:true; closing before the reward leaves it false.
	 */
	public void closed(){	
		LogUtils.Log("reward Closed");
		AdManager.getInstance().rewardClosed(isReward);
	}
}
