/*
 * Startup gate that picks the next screen from the subscriptions the store already records for
 * this user. Once the billing client connects, it queries owned subscriptions. If any entry is the
 * subscription in the purchased state it calls payComplete, which opens LoadingActivity; otherwise
 * it calls payFail, which opens PayActivity. Both routes finish this activity so Back cannot
 * return to the splash.
 */
package com.tellator.oneblocksurvivalmod;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
    BillingClient billingClient;
    String SKU_ID = "rich_access"; // идентификатор подписки

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // BillingClient при изменении покупки
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult,
                                                   @Nullable List<Purchase> list) { }
                })
                .build();
        // подключение BillingClient
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // проверка подключения
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // получение списка покупок
                    Purchase.PurchasesResult purchasesResult =
                            billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchaseList = purchasesResult.getPurchasesList();
                    // проверка списка покупок
                    if (purchaseList == null || purchaseList.isEmpty()) {
                        payFail();
                    } else {
                        // The first matching entry wins and breaks the loop; payFail runs only
                        // when the last index is reached with no match. For example, with two
                        // purchases where neither is the subscription, i=0 does nothing and i=1
                        // calls payFail.
                        for (int i = 0; i < purchaseList.size(); i++) {
                            if (purchaseList.get(i).getSku().equals(SKU_ID) &&
                                    purchaseList.get(i).getPurchaseState() ==
                                            Purchase.PurchaseState.PURCHASED) {
                                payComplete();
                                break;
                            } else if (i == (purchaseList.size() - 1)){
                                payFail();
                            }
                        }
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    // при удачной покупке
    public void payComplete() {
        Intent intent = new Intent(SplashActivity.this, LoadingActivity.class);
        startActivity(intent);
        finish();
    }

    // при неудачной покупке
    public void payFail() {
        Intent intent = new Intent(SplashActivity.this, PayActivity.class);
        startActivity(intent);
        finish();
    }
}
