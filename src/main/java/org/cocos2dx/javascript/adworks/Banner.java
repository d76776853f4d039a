/*
 * Wraps the banner placement: it inflates a layout holding a container view, adds it to the game's
 * FrameLayout and shows or hides that container. All view work and SDK display calls are posted to
 * the UI thread. init must run before any other method, because it sets activity and container.
 */
package org.cocos2dx.javascript.adworks;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.kingone.puzzle.bubbleking.R;
import com.velberia.shiyou.adworks.AdWorks;

public class Banner{
	private String bannerId="";
	private ViewGroup container=null;
	private Activity activity=null;
	private BannerLoadListener listener=null;

	public Banner(){
		listener=new BannerLoadListener(this);
	}

	public void init(Activity act,String id,FrameLayout parent){
		activity=act;
		bannerId=id;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// With a null root, the params given to addView decide the size; here the layout fills the
		// parent.
		View bannerLayout = LayoutInflater.from(activity).inflate(R.layout.activity_banner, null);
		container = bannerLayout.findViewById(R.id.bannerContainer);
		parent.addView(bannerLayout, params);
		// Starts hidden; the container becomes visible only when showBannerAd finds an ad ready.
		hideBannerAd();

		// Banner events only produce log lines; see BannerLoadListener.
		AdWorks.getInstance().registerListenerByAdType("banner", new BannerLoadListener(this),"");//注册广告状态监听器
	}

	/**
	 * Posts an empty task to the UI thread and has no other effect.
	 */
	public void load(){
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
				}
			});
	}

	public void showBannerAd() {
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					boolean isReady=AdWorks.getInstance().isAdReady(activity, "banner", "");
		     		// If no ad is ready, nothing changes and the container keeps its current
		     		// visibility.
		     		if(isReady){
                        container.setVisibility(View.VISIBLE);
							
		     			AdWorks.getInstance().showBannerAd(activity,Gravity.BOTTOM,container, "");
		     		}
				}
			});
	}

	public void hideBannerAd(){
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
                    container.setVisibility(View.GONE);
				}
			});
	}

	/**
	 * Unlike showBannerAd, this skips the readiness check and leaves visibility alone, so the ad
	 * appears only if the container is already visible.
	 */
	public void loaded(){
		activity.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					AdWorks.getInstance().showBannerAd(activity,Gravity.BOTTOM,container, "");
				}
			});
	}
}
