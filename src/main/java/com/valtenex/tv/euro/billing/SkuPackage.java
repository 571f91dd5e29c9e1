/*
 * Holds one subscription package's display strings, passed to PackageAdapter for its rows.
 */
package com.valtenex.tv.euro.billing;

/**
 * One subscription package as shown by PackageAdapter.
 */
public class SkuPackage {
    private String sku;
    private String title;
    /**
     * The price is kept as the text to show, not as a number.
     */
    private String price;
    private String description;
    private String period;

    public SkuPackage(String sku, String title, String price, String description, String period) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.description = description;
        this.period = period;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPrice() {
        return this.price;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPeriod() {
        return this.period;
    }
}
