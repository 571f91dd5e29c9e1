/*
 * One ad unit: the provider's id for it and the location name that AdManager matches, ignoring
 * case.
 */
package com.valtenex.tv.euro.models;

public class AdUnit {
    private String id;
    private String location;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }
}
