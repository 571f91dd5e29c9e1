// Stand-in for the Google Mobile Ads SDK: InitializationStatus (handed to the completion listener).
package com.google.android.gms.ads.initialization;

/**
 * Holds no adapter statuses in this stub, unlike the SDK's getAdapterStatusMap.
 */
public class InitializationStatus {
}
