/*
 * Wraps three interstitial networks behind one load-then-show flow. A load call builds the ad and
 * reports its result through onAdStatus. The matching show call later either displays the ad or,
 * if nothing is loaded, continues navigation at once. Either way navigateToAction runs exactly
 * when the user can move on. A load must come before its show.
 */
package com.valtenex.tv.euro.ads

import android.app.Activity
import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.valtenex.tv.core.common.Constants.AdConfig
import com.valtenex.tv.euro.callbacks.AdStatusListener

/**
 * Loads the interstitial shown before a tapped channel (unit AdConfig.adUnitId) and reports the
 * load through listener.onAdStatus ("success" / "failed"). When a shown ad closes, or a show finds
 * no loaded ad, listener.navigateToAction() continues the deferred navigation.
 */
class AdManager(context: Context, activity: Activity, private val listener: AdStatusListener) {

    /**
     * These are replaced on each load, so a show uses only the latest ad.
     */
    private var admobAd: InterstitialAd? = null
    private var facebookAd: com.facebook.ads.InterstitialAd? = null

    fun loadAdmob(context: Context) {
        val interstitial = InterstitialAd(context)
        // The id is read at load time. It is "" when ads are removed or no group has a middle
        // unit.
        interstitial.setAdUnitId(AdConfig.adUnitId)
        interstitial.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                listener.onAdStatus("success")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // The error code is dropped, so the listener sees only "failed".
                listener.onAdStatus("failed")
            }

            override fun onAdClosed() {
                // Navigation continues only when the ad closes, not when it is shown.
                listener.navigateToAction()
            }
        })
        interstitial.loadAd(AdRequest.Builder().build())
        admobAd = interstitial
    }

    fun loadFacebook(context: Context) {
        val interstitial = com.facebook.ads.InterstitialAd(context, AdConfig.adUnitId)
        interstitial.setAdListener(object : InterstitialAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                listener.onAdStatus("failed")
            }

            override fun onAdLoaded(ad: Ad) {
                listener.onAdStatus("success")
            }

            // Clicks, impressions and display need no action here, since only the load result and
            // the dismissal drive the flow.
            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }

            override fun onInterstitialDisplayed(ad: Ad) {
            }

            override fun onInterstitialDismissed(ad: Ad) {
                listener.navigateToAction()
            }
        })
        interstitial.loadAd()
        facebookAd = interstitial
    }

    // Chartboost was started by HomeActivity; its interstitials are cached by location.
    fun loadChartboost(context: Context?, activity: Activity?) {
        // This delegate is global to the Chartboost SDK, so each call replaces the one set before.
        Chartboost.setDelegate(object : ChartboostDelegate() {
            override fun didCacheInterstitial(location: String?) {
                listener.onAdStatus("success")
            }

            override fun didFailToLoadInterstitial(location: String?) {
                listener.onAdStatus("failed")
            }

            override fun didCloseInterstitial(location: String?) {
                listener.navigateToAction()
            }
        })
        // The unit id doubles as the Chartboost location, and showChartboost must use the same
        // string.
        Chartboost.cacheInterstitial(AdConfig.adUnitId)
    }

    fun showAdmob() {
        val ad = admobAd
        // An ad that is still loading counts as not loaded, so navigation goes ahead without it.
        if (ad != null && ad.isLoaded) ad.show() else listener.navigateToAction()
    }

    fun showFacebook() {
        val ad = facebookAd
        if (ad != null && ad.isAdLoaded) ad.show() else listener.navigateToAction()
    }

    fun showChartboost(activity: Activity) {
        if (Chartboost.hasInterstitial(AdConfig.adUnitId)) Chartboost.showInterstitial(AdConfig.adUnitId) else listener.navigateToAction()
    }
}
