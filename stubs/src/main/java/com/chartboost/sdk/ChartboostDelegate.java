// Stand-in for the Chartboost SDK: ChartboostDelegate (interstitial callbacks by location; no-ops unless overridden).
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    /**
     * The SDK's version of this callback also passes an impression error.
     */
    public void didFailToLoadInterstitial(String location) {
    }

    public void didDisplayInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }
}
