/*
 * A config category with its name, order and channels, filled by Moshi. It is Serializable, as
 * Channel is, so the whole category can be stored in a Bundle.
 */
package com.valtenex.tv.euro.models;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    private String name;
    private Integer order;
    private List<Channel> channels;

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
