// Stand-in for the Google Mobile Ads SDK: RewardedVideoAd; a load records its unit, nobody is told.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * This stub has no show or isLoaded, unlike the SDK, so a loaded ad can never be shown.
 */
public class RewardedVideoAd {
    private String adUnitId;
    private boolean paused;
    private boolean destroyed;

    public void loadAd(String adUnitId, AdRequest request) {
        if (!destroyed) {
            this.adUnitId = adUnitId;
        }
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy(Context context) {
        destroyed = true;
        adUnitId = null;
    }
}
