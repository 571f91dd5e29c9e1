/*
 * One key/value string pair from the config's splash_settings list; a key that is absent from the
 * JSON stays null.
 */
package com.valtenex.tv.euro.models;

/**
 * One key/value pair of the config's splash settings, e.g. "heading" or "time".
 */
public class SplashSetting {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
