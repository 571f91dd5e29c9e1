/*
 * Plain static fields with no locking or change notification. Screens read them when they build
 * themselves, and the lists stay null until the config is stored.
 */
package com.valtenex.tv.euro.utils;

import com.valtenex.tv.euro.models.AdGroup;
import com.valtenex.tv.euro.models.Category;
import com.valtenex.tv.euro.models.Event;
import com.valtenex.tv.euro.models.SplashSetting;

import java.util.List;

/**
 * Process-wide state shared by the screens: the config's lists, the current tab and sub-screen,
 * the stream being played and the ad state.
 */
public class StreamConfig {
    public static String currentScreen;
    /**
     * These start empty rather than null. The tab fragments set pairs such as "channellist" with
     * "CHANNELS" or "EVENTS", or "events" with an empty sub-screen.
     */
    public static String currentTab = "";
    public static String subScreen = "";
    public static String streamUrl;
    // The stream token key read from Firebase (StreamingData/String).
    public static String tokenKey;

    public static List<SplashSetting> splashSettings;
    public static List<Event> events;
    public static List<Category> categories;
    public static List<AdGroup> adConfigs;

    /**
     * adsRemoved makes AdManager.showAd skip every ad. fbBannerLoaded lets a tab fragment pad its
     * view when it is created after the banner loaded.
     */
    public static boolean adsRemoved;
    public static boolean fbBannerLoaded;
    public static boolean playerClosed;
}
