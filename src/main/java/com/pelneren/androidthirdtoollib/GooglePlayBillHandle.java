/*
 * Runs Google Play in-app purchases of consumable products through one shared instance.
 * initGooglePlayBill stores the listener, builds the billing client with a purchase-update
 * listener and connects. When setup succeeds, payEnable turns on and any already purchased items
 * are consumed. pay does nothing until the client is connected; after that it queries the
 * product's details and launches the purchase flow for the matching SKU. New purchases arrive in
 * onPurchasesUpdated and are consumed, and the listener's onSuccess gets the token once a consume
 * succeeds. A cancel goes to onCancel and other codes go to onError. A disconnect clears payEnable
 * and reconnects straight away.
 */
package com.pelneren.androidthirdtoollib;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBillHandle
{
    /**
     * Single instance created eagerly; all billing state lives on it.
     */
    private static  GooglePlayBillHandle curInstance = new GooglePlayBillHandle();

    public static  GooglePlayBillHandle getInstance()
    {
        return curInstance;
    }

    private BillingClient mBillingClient = null;
    /**
     * True only between a successful setup and the next disconnect; pay checks it before doing
     * anything.
     */
    private boolean payEnable = false;
    private GooglePlayBillingListener listener = null;
    private PurchasesUpdatedListener purchasesUpdatedListener = null;

    /**
     * Only PURCHASED items are consumed; PENDING and any other state are logged and left untouched
     * here.
     */
    private void handlePurchase(Purchase purchase)
    {
        Log.e(Utils.LogTAG, "handlePurchase: " + purchase.getPurchaseState());
        int purchaseState = purchase.getPurchaseState();
        if(purchaseState == Purchase.PurchaseState.PURCHASED)
        {
            consumePurchase(purchase);
        }
        else if(purchaseState == Purchase.PurchaseState.PENDING)
        {

        }
    }

    /**
     * Consuming by purchase token marks the product as used, so the same consumable can be bought
     * again.
     */
    private void consumePurchase(final Purchase purchase)
    {
        Log.e(Utils.LogTAG, "consumePurchase: ");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken)
            {
                // Only an OK consume reaches the listener; any other response code ends silently.
                // outToken is the purchase token that was consumed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // This also fires for purchases consumed by queryPurchases at startup, which
                    // is why the listener must be set before connecting.
                    curInstance.listener.onSuccess(outToken);

                    Log.e(Utils.LogTAG, "onConsumeResponse: " + purchase.getOriginalJson());
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    public void initGooglePlayBill(Activity activity, GooglePlayBillingListener listener)
    {
        // Stored before the client connects, because callbacks from setup-time consumes use it.
        this.listener = listener;
        Log.d(Utils.LogTAG, "initGooglePlayBill: 初始化支付");
        purchasesUpdatedListener = new PurchasesUpdatedListener()
        {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
            {
                Log.d(Utils.LogTAG, "call onPurchasesUpdated:" + billingResult.getResponseCode());
                // Any result that is neither OK with a list nor USER_CANCELED reaches onError with
                // its response code and debug message.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null)
                {
                    for (Purchase purchase : purchases)
                    {
                        handlePurchase(purchase);
                    }
                }
                else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
                {
                    // Handle an error caused by a user cancelling the purchase flow.
                    GooglePlayBillHandle.this.listener.onCancel();
                }
                else
                {
                    GooglePlayBillHandle.this.listener.onError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    // Handle any other error codes.
                }
            }
        };

        // Pending purchases are enabled, so purchases can arrive in PENDING state, and
        // handlePurchase does not consume those.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // Connecting is asynchronous, so payEnable stays false until onBillingSetupFinished
        // reports OK.
        connectBillPay();
    }

    private void connectBillPay()
    {
        mBillingClient.startConnection(new BillConnectListener());
    }


    /**
     * Picks up INAPP purchases that finished but were never consumed and consumes them. Null
     * entries and states other than PURCHASED are skipped.
     */
    private void queryPurchases()
    {
        PurchasesResponseListener listener = new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases)
            {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null)
                {
                    for (Purchase purchase : purchases)
                    {
                        if(purchase != null)
                        {
                            int purchaseState = purchase.getPurchaseState();
                            if(purchaseState == Purchase.PurchaseState.PURCHASED)
                            {
                                consumePurchase(purchase);
                            }
                        }
                    }
                }
            }
        };

        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    /**
     * If the client is missing, the activity is null or setup has not succeeded, the call returns
     * without notifying the listener. For example, calling pay before onBillingSetupFinished does
     * nothing.
     */
    public void pay(final String productID, Activity activity)
    {
        Log.e(Utils.LogTAG, "pay: " + payEnable);
        if(mBillingClient != null && activity != null && payEnable)
        {
            querySkuDetailsAsync(productID, activity);
        }

    }

    /**
     * Queries exactly one product ID. If Play returns no entry with that ID, no flow is launched
     * and the listener hears nothing.
     */
    void querySkuDetailsAsync(final String productID, final Activity activity)
    {
        Log.e(Utils.LogTAG, "querySkuDetailsAsync: 查询商品详情：" + productID);
        final List<String> skuList = new ArrayList<>();
        skuList.add(productID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
            {
                Log.e(Utils.LogTAG, "onSkuDetailsResponse: 查询反馈：" + skuDetailsList + "   反馈code：" + billingResult.getResponseCode());
                // Process the result.
                if(skuDetailsList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    for (SkuDetails skuDetails : skuDetailsList)
                    {
                        Log.e(Utils.LogTAG, "onSkuDetailsResponse: " + skuDetails.getSku() + "     " + skuDetails.getDescription());
                        // The purchase flow launches for each returned entry whose SKU equals the
                        // requested ID.
                        if(productID.equals(skuDetails.getSku()))
                        {
                            launchBillingFlow(skuDetails, activity);
                        }
                    }
                }
            }
        };

        mBillingClient.querySkuDetailsAsync(params.build(), listener);
    }

    void launchBillingFlow(SkuDetails skuDetails, Activity activity)
    {
        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

        // The returned code only says whether the purchase screen opened; the purchase result
        // comes later through purchasesUpdatedListener.
        BillingResult result= mBillingClient.launchBillingFlow(activity, flowParams);
        int responseCode = result.getResponseCode();
        Log.e(Utils.LogTAG, "launchBillingFlow: " + responseCode);
        if(responseCode == BillingClient.BillingResponseCode.OK)
        {
            Log.e(Utils.LogTAG, "launchBillingFlow: 吊起成功");
        }
    }

    /**
     * Inner class, so it writes the outer instance's payEnable and calls its methods directly.
     */
    class BillConnectListener implements BillingClientStateListener
    {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult)
        {
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
            {
                // The BillingClient is ready. You can query purchases here.
                payEnable = true;
                Log.e(Utils.LogTAG, "onBillingSetupFinished: " + payEnable);
                // Runs only after a successful setup, so leftover purchases are consumed on each
                // new connection.
                queryPurchases();
            }
            else
            {
                Log.e(Utils.LogTAG, "onBillingSetupFinished: 失败：" + billingResult.getResponseCode());
                payEnable = false;
            }
        }

        @Override
        public void onBillingServiceDisconnected()
        {
            payEnable = false;
            Log.e(Utils.LogTAG, "onBillingServiceDisconnected: " + payEnable);
            // Reconnects at once with a new listener, with no delay or retry limit.
            connectBillPay();
        }
    }
}
