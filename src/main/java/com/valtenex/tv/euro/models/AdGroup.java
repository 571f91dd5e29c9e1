/*
 * Moshi fills one provider's ad units from the config's ad_groups; AdManager uses the group that
 * holds a unit for the requested location.
 */
package com.valtenex.tv.euro.models;

import java.util.List;

/**
 * The ad units of one provider ("admob", "facebook", "chartboost"), each placed at a location.
 */
public class AdGroup {
    private String provider;
    private List<AdUnit> units;

    public String getProvider() {
        return provider;
    }

    public List<AdUnit> getUnits() {
        return units;
    }
}
