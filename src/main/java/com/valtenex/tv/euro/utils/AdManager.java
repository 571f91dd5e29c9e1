/*
 * Runs a load-then-show interstitial flow for one named ad location, entirely through static
 * methods. showAd finds the unit in StreamConfig.adConfigs, shows the loading image and hands the
 * unit id to the provider's loader. Each provider's callbacks report their outcome to endAdFlow,
 * which is the single place that hides the image and may close the player. prepare must run before
 * an after_video flow if the player is to be finished afterwards.
 */
package com.valtenex.tv.euro.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.valtenex.tv.euro.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valtenex.tv.euro.activities.HomeActivity;
import com.valtenex.tv.euro.activities.PlayerActivity;
import com.valtenex.tv.euro.models.AdGroup;
import com.valtenex.tv.euro.models.AdUnit;

/**
 * Shows the interstitial configured for a location (start ad, after-video ad). The ad group whose
 * units hold the location decides the provider; location and provider match case-insensitively.
 * When the flow ends (ad closed, load failed or nothing to show) the activity's ad-loading image is
 * hidden, and for the after-video location the player given to prepare is finished.
 */
public class AdManager {
    /**
     * Static because showAd is static; the player that called prepare last is the one finished.
     */
    private static PlayerCallback playerCallback;

    public AdManager(Activity activity) {
        // Nothing to set up: each showAd call loads the ad it shows.
    }

    /**
     * Replaces any earlier callback, so the latest caller is the player that an after_video flow
     * finishes.
     */
    public void prepare(Activity activity, PlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Groups are scanned in order, and within each group its units in order; the first matching
     * unit with a known provider wins. Example: with groups [chartboost: start] and [facebook:
     * AFTER_VIDEO], the location "after_video" skips the first group, matches the second group's
     * unit and goes to showFacebook.
     */
    public static void showAd(Activity activity, Context context, String location) {
        // With no config yet, or with ads removed, the loop is skipped and the flow ends at once
        // with shown set to false.
        if (StreamConfig.adConfigs != null && !StreamConfig.adsRemoved) {
            for (AdGroup group : StreamConfig.adConfigs) {
                // Each group the loop reaches must carry a units list.
                for (AdUnit unit : group.getUnits()) {
                    // location is the receiver, so it must not be null; a unit whose location is
                    // null simply does not match.
                    if (location.equalsIgnoreCase(unit.getLocation())) {
                        // The ad-loading image shows until the ad flow ends.
                        activity.findViewById(R.id.adLoadImage).setVisibility(View.VISIBLE);
                        // A matching unit whose provider is none of the three does not return. The
                        // image stays visible, the scan goes on, and if no later unit matches,
                        // endAdFlow hides it with shown set to false.
                        String provider = group.getProvider();
                        if (AppConstants.AdProvider.ADMOB.getValue().equalsIgnoreCase(provider)) {
                            showAdmob(activity, context, location, unit.getId());
                            return;
                        } else if (AppConstants.AdProvider.FACEBOOK.getValue().equalsIgnoreCase(provider)) {
                            showFacebook(activity, context, location, unit.getId());
                            return;
                        } else if (AppConstants.AdProvider.CHARTBOOST.getValue().equalsIgnoreCase(provider)) {
                            showChartboost(activity, location, unit.getId());
                            return;
                        }
                    }
                }
            }
        }
        // Nothing to show for this location
        endAdFlow(activity, location, false);
    }

    /**
     * The ad is shown only from onAdLoaded, so the loading image covers the wait. A failed load
     * ends the flow with shown false; closing the ad after it was shown ends it with shown true.
     */
    private static void showAdmob(final Activity activity, Context context, final String location, String unitId) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                endAdFlow(activity, location, false);
            }

            @Override
            public void onAdClosed() {
                endAdFlow(activity, location, true);
            }
        });
        // Loading starts here with a request that carries no extra parameters, and the listener
        // drives the rest of the flow.
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Follows the same load-then-show order as the Admob flow. Only an error or the dismissal ends
     * the flow; the click, impression and display callbacks change nothing.
     */
    private static void showFacebook(final Activity activity, Context context, final String location, String unitId) {
        final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(context, unitId);
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                endAdFlow(activity, location, false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                endAdFlow(activity, location, true);
            }
        });
        interstitial.loadAd();
    }

    private static void showChartboost(final Activity activity, final String location, String unitId) {
        // This sets the SDK-wide delegate and replaces any earlier one, so only the activity and
        // location of the latest call receive the callbacks. The unit id is cached as the
        // Chartboost location and, once it is cached, shown under the location the SDK reports.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheInterstitial(String cbLocation) {
                Chartboost.showInterstitial(cbLocation);
            }

            @Override
            public void didFailToLoadInterstitial(String cbLocation) {
                endAdFlow(activity, location, false);
            }

            @Override
            public void didCloseInterstitial(String cbLocation) {
                endAdFlow(activity, location, true);
            }
        });
        Chartboost.cacheInterstitial(unitId);
    }

    /**
     * shown is true when an ad was shown and closed, false when none was shown.
     */
    private static void endAdFlow(Activity activity, String location, boolean shown) {
        // The image is hidden through the static method that matches the screen type, with shown
        // passed along; other activity types are not told.
        if (activity instanceof HomeActivity) {
            HomeActivity.hideAdLoadImage(shown);
        } else if (activity instanceof PlayerActivity) {
            PlayerActivity.hideLoadingImage(shown);
        }
        // The player is finished for after_video whether or not an ad was shown, so a failed load
        // still closes it. Nothing happens if prepare never set a callback.
        if (AppConstants.AdLocation.LOCATION_AFTER_VIDEO.getValue().equalsIgnoreCase(location) && playerCallback != null) {
            playerCallback.finishActivity();
        }
    }
}
