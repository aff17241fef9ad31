// Stand-in for the Play Billing library (3.x form): no store is reachable here, so it answers as for an unpaid user.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
