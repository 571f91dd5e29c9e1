// Stand-in for Play Billing's SkuDetails: one catalogue entry, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return this.parsedJson.optString("productId");
    }

    public String getTitle() {
        return this.parsedJson.optString("title");
    }

    public String getPrice() {
        return this.parsedJson.optString("price");
    }

    public String getDescription() {
        return this.parsedJson.optString("description");
    }

    public String getSubscriptionPeriod() {
        return this.parsedJson.optString("subscriptionPeriod");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + this.originalJson;
    }
}
