// Stand-in for Google Play Billing's Purchase: a product bought, with a fresh token.
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase
{
    public static final class PurchaseState
    {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String sku;
    private final int purchaseState;
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String sku, int purchaseState)
    {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState()
    {
        return purchaseState;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    /**
     * Holds only productId and purchaseToken, while Play's JSON also has orderId, purchaseTime and
     * more.
     */
    public String getOriginalJson()
    {
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }
}
