/*
 * Prepares the ad SDKs once, when the application process starts. It builds an AdMob request
 * configuration that lists test device IDs, initializes Mobile Ads with the app ID from
 * AppConstants, and applies that configuration. It then registers an Audience Network test device
 * and initializes that SDK.
 */
package com.valtenex.tv.euro;

import android.app.Application;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.valtenex.tv.euro.utils.AppConstants;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Register the AdMob test devices
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // Requests from devices with these IDs are served as test ads.
        List<String> testDeviceIds = Arrays.asList("754A61BA9E030ACEB10AA2F2CAC3B059", "18B37729C85E2AD0F20FBE871FC5436E");
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration requestConfiguration = builder.build();
        MobileAds.initialize(this, AppConstants.admobAppId);
        MobileAds.setRequestConfiguration(requestConfiguration);

        // The completion listener is empty, so nothing here waits for or checks the initialization
        // status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        //Initialize Facebook Audience Network
        AdSettings.addTestDevice("87a92842-f377-4aca-b40c-17a52feacf86"); // Test Device
        AudienceNetworkAds.initialize(this);
    }
}
