/*
 * Subscription paywall that connects a billing client and asks the store for the details of one
 * subscription. It writes the localized price into three description texts and starts the purchase
 * flow when the button is tapped. A purchase of that subscription reported back in the purchased
 * state is acknowledged, and only an OK acknowledgment calls payComplete, which opens
 * LoadingActivity and closes this screen. An intro video loops in the background and a timer
 * pulses the pay button. Both the price texts and the purchase button depend on skuDetails, which
 * stays null until the details query succeeds.
 */
package com.tellator.oneblocksurvivalmod;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends AppCompatActivity {
    TextView first, second, third;
    BillingClient billingClient;
    /**
     * Used both in the details query and in the purchase check below; SplashActivity compares
     * owned purchases against the same value.
     */
    String SKU_ID = "rich_access"; // идентификатор подписки
    VideoView videoView;
    Button button;
    /**
     * Holds 0 or 1; the timer task flips it to choose between growing and shrinking the button.
     */
    int pulsePhase = 0;
    /**
     * Set once the store returns details; the click handler will not launch a purchase while it is
     * null.
     */
    SkuDetails skuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        first = findViewById(R.id.first); // описание 1
        second = findViewById(R.id.second); // описание 2
        third = findViewById(R.id.third); // описание 3
        // With pending purchases enabled, purchases that are not yet paid can be reported; they
        // arrive in a state other than PURCHASED and the check below skips them.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                // обновление покупок
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                        // A cancelled or failed flow arrives with a non-OK code or a null list and
                        // changes nothing on screen.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                purchases != null) {
                            for (Purchase purchase : purchases) {
                                // Only this subscription in the purchased state is acknowledged;
                                // other products or pending entries in the same update are
                                // ignored.
                                if (purchase.getSku().equals(SKU_ID) &&
                                        purchase.getPurchaseState() ==
                                                Purchase.PurchaseState.PURCHASED) { // подтверждение покупки
                                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                                            AcknowledgePurchaseParams.newBuilder().
                                                    setPurchaseToken(purchase.getPurchaseToken())
                                                    .build();
                                    // подтверждение покупки
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                            new AcknowledgePurchaseResponseListener() {
                                                @Override
                                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                                    // оплата успешно выполнена
                                                    if (billingResult.getResponseCode() ==
                                                            BillingClient.BillingResponseCode.OK) {
                                                        // A failed acknowledgment leaves the user on this
                                                        // screen.
                                                        payComplete(); // вызов метода, при успешной оплате
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                }).build();
        // Connection is asynchronous; until setup finishes with OK, skuDetails stays null and a
        // tap on the button only shows the error toast.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() { }
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // запрос сведений о подписке после подключения
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A one-item list, so a non-empty response holds this subscription at index 0.
                    List<String> list = new ArrayList<>();
                    list.add(SKU_ID);
                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setType(BillingClient.SkuType.SUBS)
                            .setSkusList(list)
                            .build();
                    billingClient.querySkuDetailsAsync(params,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                    // успешный ответ на получение данных
                                    if (billingResult.getResponseCode() ==
                                            BillingClient.BillingResponseCode.OK && list != null &&
                                            !list.isEmpty()) {
                                        // The price is the store's formatted string with its
                                        // currency, placed between resource text pieces; first
                                        // reads first1, a space, the price, a space, then first2.
                                        skuDetails = list.get(0);
                                        // установка текста в элементы
                                        first.setText(getString(R.string.first1) + " " +
                                                skuDetails.getPrice() + " " +
                                                getString(R.string.first2));
                                        second.setText(getString(R.string.second1) + " " +
                                                skuDetails.getPrice() + ".");
                                        third.setText(getString(R.string.third1) + " " +
                                                skuDetails.getPrice() + " " +
                                                getString(R.string.third2));
                                    }
                                }
                            });
                }
            }
        });
        videoView = findViewById(R.id.videoView); // для зацикленного проигрывания видео
        button = findViewById(R.id.buttonPay); // кнока
        // установка источника видео
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro));
        // Запуск видео в цикле
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the prepared MediaPlayer because VideoView itself has no
                // looping option.
                mediaPlayer.setLooping(true);
                videoView.start();
            }
        });
        // Every 700 ms, pulsePhase alternates. When it is 0 the button grows to 1.15x by 1.2x; when it
        // is 1 it shrinks back to 1x. Each animation lasts 700 ms, so one pulse ends as the next
        // begins.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's own thread, so the animation is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pulsePhase == 0) { // анимация кноки
                            pulsePhase = 1;
                            button.animate().scaleX(1.15f).scaleY(1.2f).setDuration(700);
                        } else {
                            pulsePhase = 0;
                            button.animate().scaleY(1f).scaleX(1f).setDuration(700);
                        }
                    }
                });
            }
        }, 700, 700);
        button.setOnClickListener(new View.OnClickListener() { // нажатие на кнопку
            @Override
            public void onClick(View v) {
                // A tap before the details arrive, or after the query failed, only shows a toast.
                if (skuDetails != null) {
                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    // The result comes back through the PurchasesUpdatedListener set on the
                    // builder above, not here.
                    billingClient.launchBillingFlow(PayActivity.this, billingFlowParams);
                } else {
                    Toast.makeText(PayActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * finish removes the paywall so Back does not return to it.
     */
    public void payComplete() { // отправка на усппешном плтаеже
        Intent intent = new Intent(PayActivity.this, LoadingActivity.class);
        startActivity(intent);
        finish();
    }
    public void onTermsClick(View view) { // обработка нажатия Terms Of Use
        // Opens the terms page in whatever app handles web links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/terms"));
        startActivity(intent);
    }
    public void onPrivacyClick(View view) { // обработка нажатия Privacy
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/privacy"));
        startActivity(intent);
    }
    public void onUrlClick(View view) { // обработка нажатия Contact
        // The contact address comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url)));
        startActivity(intent);
    }
}
