/*
 * Moshi's mapping of the config response. The @Json names map the snake_case keys onto fields, and
 * events and categories map by their field names. Every field is a nullable reference, so a
 * missing key leaves null rather than false or an empty list, and callers must check for it.
 */
package com.valtenex.tv.euro.models;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * The backend's config: the start splash, the ad groups and the events and categories with their
 * channels.
 */
public class ConfigResponse {
    @Json(name = "show_splash")
    private Boolean showSplash;
    @Json(name = "splash_settings")
    private List<SplashSetting> splashSettings;
    @Json(name = "ad_groups")
    private List<AdGroup> adConfigs;
    private List<Event> events;
    private List<Category> categories;

    public Boolean getShowSplash() {
        return showSplash;
    }

    public List<SplashSetting> getSplashSettings() {
        return splashSettings;
    }

    public List<AdGroup> getAdConfigs() {
        return adConfigs;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
