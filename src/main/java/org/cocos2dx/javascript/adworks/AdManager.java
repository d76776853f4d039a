/*
 * Keeps one process-wide coordinator that starts the AdWorks SDK, builds the banner, interstitial
 * and reward units once startup succeeds, routes game requests to them, and routes their events
 * back to a listener. init must come first: it stores the activity and container, starts the SDK
 * and registers an AdListener. The units stay null until the success callback, and each public ad
 * method checks for null, so earlier calls are ignored or return false. The last requested
 * interstitial and reward types are kept so close events can report which placement they belong
 * to.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kingone.puzzle.bubbleking.R;
import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.IAdworksInitializeCallback;

public class AdManager {
	private Activity activity=null;
	private Reward reward=null;
	private Intertitial intertitial=null;
	private Banner banner=null;
	private IAdListener adListener=null;
	/**
	 * Set by showIntertitial before showing, and sent back as the key of the interstitial close
	 * event.
	 */
	private String intertitialType="default";
	private String rewardType="default";
	private FrameLayout frameLayout=null;
	/**
	 * The unit ids are read in sdkInitSuccess, so they must be set before the SDK reports success
	 * to take effect.
	 */
	public String bannerId="";
	public String rewardId="";
	public String interstitialId="";
   	/**
   	 * Set only after a successful init callback, and gates the lifecycle forwarding below.
   	 */
   	private boolean isAdSDkInitialized = false;
	public static AdManager getInstance()
    {
    	return SingletonHolder.instance;
    }
    /**
     * Holder idiom: Java class initialisation creates the instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class SingletonHolder{
    	public static AdManager instance=new AdManager();
    }

    public void init(Activity act,FrameLayout parent){
    	activity=act;
    	frameLayout=parent;

         AdWorks.getInstance().initAdWorks(activity, activity.getString(R.string.AdWorksAppId), "", new IAdworksInitializeCallback() {

            @Override
            public void onInitializeCallback(boolean isSuccess) {
                // On failure no units are built and the flag stays false, so every ad call remains
                // a no-op.
                if (isSuccess) {
                    AdManager.getInstance().sdkInitSuccess();

                    isAdSDkInitialized = true;
                }
            }

        });

        // Registered whether or not the SDK starts, so log, loaded and closed events still have a
        // target.
        registeListener(new AdListener());
    }

    /**
     * Each unit's init registers its own listener with AdWorks; calling this again replaces the
     * units.
     */
    public void sdkInitSuccess(){
    	banner=new Banner();
    	intertitial=new Intertitial();
    	reward=new Reward();
    	
    	banner.init(activity,bannerId,frameLayout);
    	intertitial.init(activity,interstitialId);
    	reward.init(activity,rewardId);
    }

    public void registeListener(IAdListener userAdListener)
    {
    	adListener=userAdListener;
    }

    public void loadAds(){
        // ad units only exist after the SDK reported a successful init
        if(banner==null)
            return;
    	// Only banner is checked, but sdkInitSuccess creates all three units together, so the
    	// other two are non-null as well.
    	banner.load();
    	intertitial.load();
    	reward.load();
    }

    public void showBanner()
    {
        if(banner==null)
            return;
    	banner.showBannerAd();
    }

    public void hideBanner()
    {
        if (banner == null)
            return;

    	banner.hideBannerAd();
    }

    public boolean showIntertitial(String type)
    {
        if(intertitial==null)
            return false;
        // Stored before show, so the show task's log event and any close event carry this type,
        // including the immediate close when no ad is ready.
        intertitialType=type;
    	return intertitial.show();
    }
    public boolean showReward(String type)
    {
        if(reward==null)
            return false;
        // Stored before show so the request log and the later rewardComplete event carry this
        // type.
        rewardType=type;
    	return reward.show();
    }

    public boolean isRewardReady(String type){
        if(reward==null)
            return false;
        // Passing true makes the unit log adready events under this type, unless the type is
        // empty.
        return reward.isReady(true,type);
    }

    public boolean isIntertitialReady(String type){
    	if(intertitial==null)
            return false;
        return intertitial.isReady(true,type);
    }

    public String getIntertitialType(){
    	return intertitialType;
    }

    public String getRewardType(){
    	return rewardType;
    }

    public void logEvent(String key,String obj){
    	if(adListener!=null)
    		adListener.logEvent(key,obj);
    }

    public void rewardLoaded(){
        if(adListener!=null)
            adListener.rewardLoaded();
    }
    
    public void intertitialLoaded(){
        if(adListener!=null)
            adListener.intertitialLoaded();
    }

     /**
      * Reached both after a shown ad closes and when show finds nothing ready, so JavaScript gets
      * a close even when nothing was shown.
      */
     public void intertitialClosed(){
    	if(adListener!=null)
    		adListener.initertitialClosed(intertitialType);
    }

    /**
     * isRewardComplete is true only if onUserEarnedReward fired after the last show task ran.
     */
    public void rewardClosed(boolean isRewardComplete){
    	if(adListener!=null)
    		adListener.rewardClosed(rewardType,isRewardComplete);
    }

     /**
      * Lifecycle calls made before a successful init are dropped.
      */
     public void onResume(Activity activity) {
        if (this.isAdSDkInitialized) {
            AdWorks.getInstance().onResume(activity);
        }

    }

    public void onPause(Activity activity) {
        if (this.isAdSDkInitialized) {
            AdWorks.getInstance().onPause(activity);
        }

    }

    public void onDestroy(Activity activity) {
        if (this.isAdSDkInitialized) {
            AdWorks.getInstance().onDestroy(activity);
        }

    }
}
