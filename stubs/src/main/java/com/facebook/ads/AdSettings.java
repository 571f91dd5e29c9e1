// Stand-in for Facebook Audience Network: AdSettings (test device registration).
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    /**
     * Only recorded here, whereas the SDK serves test ads to listed devices.
     */
    public static void addTestDevice(String deviceIdHash) {
        if (!testDevices.contains(deviceIdHash)) {
            testDevices.add(deviceIdHash);
        }
    }
}
