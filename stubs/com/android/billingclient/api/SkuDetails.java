// Stand-in for Play Billing's SkuDetails (the library is not served here): reads the fields the app
// uses from Play's product JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }

    /** "" when the product has no free trial. */
    public String getFreeTrialPeriod() {
        return json.optString("freeTrialPeriod");
    }
}
