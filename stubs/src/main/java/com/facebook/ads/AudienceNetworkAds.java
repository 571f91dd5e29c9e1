// Stand-in for Facebook Audience Network: AudienceNetworkAds (SDK initialisation).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Set by initialize. */
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
