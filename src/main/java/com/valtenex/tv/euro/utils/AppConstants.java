/*
 * Mutable statics hold the endpoints, credentials and ids that the network and ad code read when
 * they use them, so a test can repoint them before any client is built. The enums give the
 * lowercase strings that the config JSON uses for locations and providers. The helpers wrap the
 * connectivity check, toasts and slide transitions.
 */
package com.valtenex.tv.euro.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.valtenex.tv.euro.R;

/**
 * App-wide settings: the backend's addresses and credentials, ad SDK ids, and small helpers the
 * activities share.
 */
public class AppConstants {
    // Settings: the backend and the IP look-up point at this machine unless changed.
    public static String configBaseUrl = "http://localhost:8080/";
    public static String ipBaseUrl = "http://localhost:8080/";

    public static String apiKey = "euro-app-key";
    public static String apiToken = "euro-app-token";
    public static String tokenSalt = "euro-stream-salt";
    // Set from the IP look-up before the config request.
    public static String clientIp;

    public static String admobAppId = "admob-app-id";
    public static String rewardedAdUnitId = "admob-rewarded-unit";
    public static String chartboostAppId = "chartboost-app-id";
    public static String chartboostAppSignature = "chartboost-app-signature";
    public static String facebookBannerId = "facebook-banner-placement";

    /**
     * Each constant's value is a location string as it appears in the config. For example,
     * "after_video" is the location whose flow end finishes the player in AdManager.
     */
    public enum AdLocation {
        LOCATION_START("start"),
        LOCATION_1("location1"),
        LOCATION_2_TOP("location2_top"),
        LOCATION_2_BOTTOM("location2_bottom"),
        LOCATION_AFTER_VIDEO("after_video"),
        LOCATION_MIDDLE("middle"),
        LOCATION_LIST("list");

        private final String value;

        AdLocation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * AdManager compares these values ignoring case, so "FaceBook" in the config still selects
     * FACEBOOK.
     */
    public enum AdProvider {
        ADMOB("admob"),
        FACEBOOK("facebook"),
        CHARTBOOST("chartboost");

        private final String value;

        AdProvider(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Returns false when the service is missing, there is no active network, or that network is
     * not connected. It says nothing about whether the backend can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessage(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, which in practice means the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // A screen that opens slides in from the right, one that closes slides out to the right.
    public static void applyEnterTransition(Activity activity) {
        // overridePendingTransition only affects the transition just started or finished, so it
        // must come right after startActivity or finish.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void applyExitTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }
}
