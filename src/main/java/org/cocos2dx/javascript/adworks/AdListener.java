/*
 * Forwards ad events from Java to the game's JavaScript by evaluating a call to
 * window['androidCallBack'] with an event object. It also passes analytics events to
 * FirebaseManager. Each ad callback posts its script through Cocos2dxHelper.runOnGLThread, so the
 * JavaScript engine is only driven from its own thread.
 */
package org.cocos2dx.javascript.adworks;

import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class AdListener implements IAdListener{

	public void initertitialClosed(final String key){
		Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // The key is spliced into a single-quoted literal, so a key of "level" yields
                // {type:'InterstitialClose', key:'level'}.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'InterstitialClose', key:'"+key+"'})");
            }});
	}

	public void rewardClosed(final String key,final boolean isEnd){
		Cocos2dxHelper.runOnGLThread(new Runnable(){
            @Override
            public void run() {
                // isEnd is concatenated as a bare boolean, giving for example
                // {type:'rewardComplete', key:'default',isEnd:true}.
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardComplete', key:'"+key+"',isEnd:"+isEnd+"})");
            }});
	}

    public void rewardLoaded(){
        Cocos2dxHelper.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'rewardLoaded'})");
                }});
    }

    public void intertitialLoaded(){
        Cocos2dxHelper.runOnGLThread(new Runnable(){
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'intertitialLoaded'})");
                }});
    }

    public void logEvent(final String key,final String obj){
    	// Unlike the ad callbacks, this runs on the caller's thread instead of being posted to the
    	// GL thread.
    	FirebaseManager.instance.logEvent(key,obj);
    }
}
