/*
 * A SplashAdView listener that keeps the one SplashAd it was built for.
 */
package sdk.core.impl.ad;

import com.xiaomi.ggsdk.ad.ui.SplashAdView;

/**
 * 把 SplashAdView 的事件交给它所属的开屏广告。
 */
public class SplashAdViewListener implements SplashAdView.Listener {
    public SplashAd splashAd;

    public SplashAdViewListener(SplashAd splashAd) {
        this.splashAd = splashAd;
    }
}
