// Stand-in for the Chartboost SDK: start, activity lifecycle, back handling and interstitials cached by location.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /** Set by startWithAppId. */
    public static boolean started;

    private static final Set<String> cachedLocations = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static boolean interstitialShowing;

    /**
     * Ignores the app id and signature, which the Chartboost SDK uses to identify the app, and
     * only sets started.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
    }

    // The host activity's lifecycle calls: the test ads need nothing from them.
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    // True while an interstitial is on screen, so the host's back press is taken by it.
    public static boolean onBackPressed() {
        return interstitialShowing;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        final ChartboostDelegate target = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (location == null || location.isEmpty()) {
                    if (target != null) {
                        target.didFailToLoadInterstitial(location);
                    }
                    return;
                }
                cachedLocations.add(location);
                if (target != null) {
                    target.didCacheInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedLocations.contains(location);
    }

    // Shows the cached test ad, which closes at once; a cached ad is shown only once.
    public static void showInterstitial(final String location) {
        if (!cachedLocations.remove(location)) {
            return;
        }
        interstitialShowing = true;
        final ChartboostDelegate target = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.didDisplayInterstitial(location);
                }
                interstitialShowing = false;
                if (target != null) {
                    target.didCloseInterstitial(location);
                }
            }
        });
    }
}
