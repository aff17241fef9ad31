// Stand-in for the Play Billing library (3.x form): no store is reachable here, so it answers as for an unpaid user.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
