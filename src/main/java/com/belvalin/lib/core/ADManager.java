/*
 * Holds one ad object per type (banner, interstitial, reward video) and moves each through the
 * idle, loading, loaded and playing states. load and show check canLoad or canShow, set the new
 * state, then call the ad; show runs on the UI thread of CoreManager's activity. The ad side
 * reports back through the onAd callbacks, which set the state to loaded on success or back to
 * idle on failure or close, so the ad can be loaded again. The setters either register an ad with
 * ADLoader for periodic loading or load it once right away.
 */
package com.belvalin.lib.core;

import android.app.Activity;

import com.belvalin.lib.utils.LogUtils;

public class ADManager {
    public enum ADType
    {
        banner,
        intertitial,
        rewardVideo
    }

    public enum ADState
    {
        idle,
        loading,
        loaded,
        playing
    }
    private IAD banner = null;
    private IAD intertitial = null;
    private IAD rewardVideo = null;
    private ADManager() {

    }

    public static ADManager getInstance() {
        return ADManager.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static ADManager instance = new ADManager();
    }

    public void load(IAD ad)
    {
        if(!ad.canLoad())
            return;
        // The state becomes loading before load is called, so a callback that load raises
        // synchronously still overwrites it with loaded or idle.
        ad.setState(ADState.loading);
        ad.load();
        LogUtils.Log(ad.getDes() + " load");
    }

    public void show(final ADManager.ADType type) {
        final IAD ad  = getAD(type);
        if(!ad.canShow())
            return;
        // Marked playing on the calling thread before the UI thread runs show. The ad for this
        // type must already be set, because getAD returns the field as it is.
        ad.setState(ADState.playing);
        Activity activity = CoreManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ad.show();
            }
        });

        LogUtils.Log(ad.getDes() + " show");
    }

    public void hide(ADType type)
    {
        // Only banners can be hidden; other types are ignored.
        if(type == ADType.banner)
        {
            Activity activity = CoreManager.getInstance().getActivity();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ADManager.getInstance().getBanner().hide();
                }
            });
        }

    }

    public void onAdShowFailed(ADType type, String error1, String error2)
    {
        IAD ad = getAD(type);
        ad.setState(ADState.idle);
        LogUtils.Log(ad.getDes() + " onAdShowFailed error1= " + error1 +
                " error2= " + error2);
    }

    public void onAdShown(ADType type)
    {
        // The state stays playing until onAdClosed or onAdShowFailed resets it.
        IAD ad = getAD(type);
        LogUtils.Log(ad.getDes() + " onAdShown");
    }

    public void onAdLoaded(ADType type)
    {
        IAD ad = getAD(type);
        ad.setState(ADState.loaded);
        LogUtils.Log(ad.getDes() + " onAdLoaded");
    }

    public void onAdLoadFailed(ADType type, int errorcode, String errorinfo)
    {
        IAD ad = getAD(type);
        ad.setState(ADState.idle);
        LogUtils.Log(ad.getDes() + " onAdLoadFailed errorcode=" + errorcode );
    }

    public void onAdClosed(ADType type)
    {
        IAD ad = getAD(type);
        ad.setState(ADState.idle);
        LogUtils.Log(ad.getDes() + " onAdClosed");
    }

    public void onAdHadRewared(ADType type)
    {
    }
    public void onAdLeftApplication(ADType type)
    {
    }
    public void onAdClicked(ADType type)
    {
    }

    private IAD getAD(ADType type)
    {
        // Any type other than banner and intertitial maps to rewardVideo.
        if(type == ADType.banner)
            return banner;
        else if(type == ADType.intertitial)
            return intertitial;
        else
            return rewardVideo;
    }

    public void startToLoad()
    {
        ADLoader.getInstance().startToLoad();
    }

    public void setBanner(IAD banner, boolean addLoader)
    {
        this.banner = banner;
        // true hands the ad to ADLoader, which loads it on its next polling round; false loads it
        // once now.
        if(addLoader)
            ADLoader.getInstance().addLoader(this.banner);
        else
            ADManager.getInstance().load(this.banner);
    }

    public void setIntertitial(IAD intertitial, boolean addLoader)
    {
        this.intertitial = intertitial;
        if(addLoader)
            ADLoader.getInstance().addLoader(this.intertitial);
        else
            ADManager.getInstance().load(this.intertitial);
    }

    public void setRewardVideo(IAD rewardVideo, boolean addLoader)
    {
        this.rewardVideo = rewardVideo;
        if(addLoader)
            ADLoader.getInstance().addLoader(this.rewardVideo);
        else
            ADManager.getInstance().load(this.rewardVideo);
    }

    public IAD getBanner()
    {
        return banner;
    }

    public IAD getIntertitial()
    {
        return intertitial;
    }

    public IAD getRewardVideo()
    {
        return rewardVideo;
    }
}
