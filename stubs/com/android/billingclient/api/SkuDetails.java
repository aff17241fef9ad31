// Stand-in for the Play Billing library (3.x form): no store is reachable here, so it answers as for an unpaid user.
package com.android.billingclient.api;

/** A product offered for sale; tests make them with the plain constructor. */
public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * The library's constructor takes product JSON.
     */
    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
