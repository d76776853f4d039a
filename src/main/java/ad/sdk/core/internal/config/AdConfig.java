package ad.sdk.core.internal.config;

import com.velberia.shiyou.adworks.bean.AdStrategy;

import ad.strategy.cluster.AdStrategyManager;

/**
 * The SDK's fixed settings and the strategy in force.
 */
public class AdConfig {
    /**
     * Loaded ads a type may keep when its strategy gives no cache count, or an illegal one.
     */
    public static int cacheCount = 1;

    public static AdStrategy getAdStrategy() {
        return AdStrategyManager.getInstance().getAdStrategy();
    }
}
