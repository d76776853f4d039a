/*
 * Drives the interstitial placement through AdWorks. It registers an event listener, asks the SDK
 * whether an ad is ready, shows the ad on the UI thread, and reports loads and closes to
 * AdManager. Readiness is asked of the SDK on each call rather than cached. show treats a
 * not-ready ad as an immediate close, so the game still receives a close event.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;

import com.velberia.shiyou.adworks.AdWorks;

import org.cocos2dx.javascript.util.LogUtils;

public class Intertitial {
	private String intertitialId="";
	private Activity activity=null;

	public void init(Activity act,String id){
		intertitialId=id;
		activity=act;
		// The listener drives loaded() and closed(), which reach JavaScript through AdManager.
		AdWorks.getInstance().registerListenerByAdType("interstitial", new IntertitialLoadListener(this),"");
	}

	public void load(){
		boolean isReady=this.isReady(false,"");
		if(isReady){
		 	LogUtils.Log("intertitial has ready,no need to load");
		 	return;
		}
		
		// When no ad is ready, only a log line is posted; no load request is made here.
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					LogUtils.Log("intertitial load");
				}
			});
	}

	public boolean show(){
		boolean isReady=this.isReady(false,"");

		if(!isReady){
			LogUtils.Log("intertitial hasn't ready,don't call show");
			// The game still gets an InterstitialClose carrying the current type, even though
			// false is returned.
			this.closed();
		    return false;
		}
			
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					LogUtils.Log("intertitial show");

					AdManager tmpAdManager=AdManager.getInstance();
					// The type read here is the one AdManager.showIntertitial stored just before
					// calling show.
					tmpAdManager.logEvent("InterstitialAD","action,request,type,"+tmpAdManager.getIntertitialType());
					AdWorks.getInstance().showInterstitialAd(activity,"");
				}
			});

		return true;
	}

	public boolean isReady(boolean isReport,String intertitialType){
		boolean isReady=AdWorks.getInstance().isAdReady(activity, "interstitial", "");
		// With type "level" and an ad ready, this logs "action,adready,type,level" and then
		// "action,adreadyt,type,level". Internal callers pass false, so they log nothing.
		if(isReport&&!"".equals(intertitialType)){
			AdManager.getInstance().logEvent("InterstitialAD","action,adready,type,"+intertitialType);
			if(isReady)
				AdManager.getInstance().logEvent("InterstitialAD","action,adreadyt,type,"+intertitialType);
			else
				AdManager.getInstance().logEvent("InterstitialAD","action,adreadyf,type,"+intertitialType);
		}
		
		return isReady;
	}

    public void closed(){

		AdManager.getInstance().intertitialClosed();
    }

    public void loaded(){
            AdManager.getInstance().intertitialLoaded();
    }
}
