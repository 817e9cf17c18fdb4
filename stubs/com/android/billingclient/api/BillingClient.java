// Stand-in for Google Play Billing's client (the Play Store is not here): set-up answers OK, and the store answers
// unpaid (a flow ends cancelled, nothing is owned) unless a test's own call says otherwise. Answers come at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient
{
    public static final class BillingResponseCode
    {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType
    {
        public static final String INAPP = "inapp";
    }

    public static class Builder
    {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            return new BillingClient(listener);
        }
    }

    private static final BillingResult OK_RESULT = new BillingResult(BillingResponseCode.OK, "");
    private static final List<Purchase> owned = new ArrayList<>();
    private static int nextFlowCode = BillingResponseCode.USER_CANCELED;
    private static int nextFlowState;

    public static void setNextFlowOutcome(int responseCode, int purchaseState)
    {
        nextFlowCode = responseCode;
        nextFlowState = purchaseState;
    }

    public static Purchase addOwnedPurchase(String sku)
    {
        Purchase purchase = new Purchase(sku, Purchase.PurchaseState.PURCHASED);
        owned.add(purchase);
        return purchase;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    /**
     * Answers OK before returning, while the real client binds to the Play Store service and
     * reports set-up later.
     */
    public void startConnection(BillingClientStateListener stateListener)
    {
        stateListener.onBillingSetupFinished(OK_RESULT);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener)
    {
        purchasesListener.onQueryPurchasesResponse(OK_RESULT, new ArrayList<>(owned));
    }

    /**
     * Gives a detail for every sku asked, while Play answers only for products set up for the app.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener)
    {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
        {
            details.add(new SkuDetails(sku));
        }
        detailsListener.onSkuDetailsResponse(OK_RESULT, details);
    }

    /**
     * Shows no purchase screen and calls onPurchasesUpdated before returning, while the real flow
     * opens Play's screen and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        int code = nextFlowCode;
        nextFlowCode = BillingResponseCode.USER_CANCELED;
        if (code == BillingResponseCode.OK)
        {
            Purchase purchase = new Purchase(params.skuDetails.getSku(), nextFlowState);
            owned.add(purchase);
            listener.onPurchasesUpdated(OK_RESULT, Collections.singletonList(purchase));
        }
        else
        {
            listener.onPurchasesUpdated(new BillingResult(code, "billing flow ended with code " + code), null);
        }
        return OK_RESULT;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener)
    {
        for (Purchase purchase : owned)
        {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
            {
                owned.remove(purchase);
                consumeListener.onConsumeResponse(OK_RESULT, params.purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), params.purchaseToken);
    }
}
