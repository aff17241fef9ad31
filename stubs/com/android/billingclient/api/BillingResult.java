// Stand-in for the Play Billing library (3.x form): no store is reachable here, so it answers as for an unpaid user.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
