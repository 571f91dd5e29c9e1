// Stand-in for Facebook Audience Network: InterstitialAdListener (adds the shown / dismissed callbacks).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
