/*
 * Activity base that runs the one-time in-app purchase flow for the "sku_remove_ads" product.
 * onCreate calls startBilling, which connects a BillingClient. Once setup succeeds, it loads the
 * product's SkuDetails and checks the purchase history. New purchases arrive through
 * onPurchasesUpdated, which this class receives as the client's listener, and both paths end in
 * markAdsRemoved. skuDetails is filled asynchronously and stays null until skuDetailsLoaded
 * becomes true.
 */
package com.beldarex.mivi.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import flutter.android.utils.Logger;
import flutter.android.utils.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends AppCompatActivity implements PurchasesUpdatedListener {


    /**
     * Null until startBilling runs in onCreate, and not usable for queries until the connection
     * callback reports OK.
     */
    public BillingClient billingClient;
    public String productSku = "sku_remove_ads";
    public SkuDetails skuDetails;
    public boolean skuDetailsLoaded = false;
    public ScreenSize fontManager = ScreenSize.getInstance();

    public String stringOf(int id) {
        return getResources().getString(id);
    }

    public void showToast(String m) {
        try {
            Toast toast = Toast.makeText(this, m, Toast.LENGTH_SHORT);
            LinearLayout group = (LinearLayout) toast.getView();
            TextView messageTextView = (TextView) group.getChildAt(0);
            messageTextView.setTypeface(ScreenSize.getInstance().typeface);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
        }
    }

    public void startBilling() {
        Logger.log("BillingActivity", "inApp");
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        // Pending purchases must be enabled before build, or the Play Billing library refuses to
        // create the client.
        builder.enablePendingPurchases();
        // Registers this activity so that onPurchasesUpdated receives purchases made through this
        // client.
        builder.setListener(this);
        billingClient = builder.build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.log("BillingActivity", "onBillingSetupFinished");
                // Queries are issued only after a successful connection. On any other result
                // nothing is loaded, and skuDetailsLoaded stays false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Stores the "image_effect" flag as true through BaseApplication and sets the process-wide
     * adsRemoved flag; calling it again changes nothing.
     */
    public void markAdsRemoved() {
        BaseApplication.setImageEffect(true);
        BaseApplication.adsRemoved = true;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // purchases can be null even when the result is OK, so both are checked before the loop.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            result.getResponseCode();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases of other products are ignored entirely, including acknowledgment.
        if (purchase.getSku().equals(productSku)) {
            showToast("Thank you.");
            markAdsRemoved();
            // Play Billing expects each purchase to be acknowledged. Purchases that are already
            // acknowledged skip the request, so a repeated update sends nothing.
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams ackPurchaseParams = builder.build();
                billingClient.acknowledgePurchase(ackPurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
        }
    }

    private void queryPurchases() {
        // Reads the account's purchase history, so an earlier purchase is recognized each time
        // this activity is created and ads are marked removed again.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {

                        if (purchase.getSku().equals(productSku)) {
                            // Runs for every matching history record, so each one shows this
                            // toast.
                            showToast("You have already purchased this item, Thank you.");
                            markAdsRemoved();
                        }

                    }
                }
            }
        });
    }

    private void querySkuDetails() {
        Logger.log("BillingActivity", "setLocal");
        List<String> skuList = new ArrayList<>();
        skuList.add(productSku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                Logger.log("BillingActivity", "onSkuDetailsResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails skuDetails1 : skuDetailsList) {
                        String sku = skuDetails1.getSku();
                        // Only the configured product is kept; other entries in the response are
                        // skipped.
                        if (productSku.equals(sku)) {
                            skuDetails = skuDetails1;
                            skuDetailsLoaded = true;
                            Logger.log("BillingActivity", "Price: " + skuDetails.getPrice());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        startBilling();
    }
}
