/*
 * Runs, under Robolectric with the billing stub, the checks on the splash gate and the paywall.
 * The splash must forward to the paywall or the list depending on the held purchases. The paywall
 * must fill its three texts around the product price, buy and move on, show an error with no
 * product, and open a view intent per link. The stub's purchase and product lists are static and
 * shared by every test, so clearStore empties them after each test.
 */
package com.tellator.oneblocksurvivalmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: the start gate, the paywall and its links. */
@RunWith(RobolectricTestRunner.class)
public class BillingGateTest {
    @After
    public void clearStore() {
        BillingClient.purchases.clear();
        BillingClient.skuDetails.clear();
    }

    /**
     * Runs the splash through its whole lifecycle and requires it to have finished itself. It then
     * returns the class name of the activity it asked to start.
     */
    private static String splashLeadsTo() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startGateOpensPaywallWithoutPurchase() {
        // Nothing was added to the stub's lists, so there is no purchase and the gate must pick
        // the paywall.
        assertEquals(PayActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void startGateOpensListForPurchasedSubscription() {
        // The unrelated purchased sku comes first, so the gate must look past the first entry to
        // find rich_access.
        BillingClient.purchases.add(new Purchase("other", Purchase.PurchaseState.PURCHASED, "t1"));
        BillingClient.purchases.add(new Purchase("rich_access", Purchase.PurchaseState.PURCHASED, "t2"));
        assertEquals(LoadingActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void startGateRefusesPendingOrOtherSku() {
        BillingClient.purchases.add(new Purchase("other", Purchase.PurchaseState.PURCHASED, "t1"));
        // A rich_access purchase that is only pending does not count, and neither does a purchased
        // sku with another name.
        BillingClient.purchases.add(new Purchase("rich_access", Purchase.PurchaseState.PENDING, "t2"));
        assertEquals(PayActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void paywallShowsPricesAndBuysSubscription() {
        // The held purchase makes the stub's launchBillingFlow answer OK with it, so the click
        // below can complete the purchase.
        BillingClient.skuDetails.add(new SkuDetails("rich_access", "$1.99"));
        BillingClient.purchases.add(new Purchase("rich_access", Purchase.PurchaseState.PURCHASED, "t"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // Each text puts string resources around the price taken from the product details. The
        // second text ends in a period instead of a second resource.
        assertEquals(pay.getString(R.string.first1) + " $1.99 " + pay.getString(R.string.first2),
                ((TextView) pay.findViewById(R.id.first)).getText().toString());
        assertEquals(pay.getString(R.string.second1) + " $1.99.",
                ((TextView) pay.findViewById(R.id.second)).getText().toString());
        assertEquals(pay.getString(R.string.third1) + " $1.99 " + pay.getString(R.string.third2),
                ((TextView) pay.findViewById(R.id.third)).getText().toString());

        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // After a successful purchase the paywall both starts the list and finishes itself.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paywallWithoutDetailsShowsError() {
        // No product details are held, so the button has nothing to buy.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.buttonPay).performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void paywallLinksOpenTheirAddresses() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The two arrays run in parallel, so the link at index i must open the address at index i.
        // The contact address comes from a string resource.
        int[] views = {R.id.terms, R.id.privacy, R.id.contact};
        String[] addresses = {"https://docs.example/terms", "https://docs.example/privacy",
                pay.getString(R.string.url)};
        for (int i = 0; i < views.length; i++) {
            pay.findViewById(views[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass reads the one its
            // own click started.
            Intent intent = shadowOf(pay).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }
}
