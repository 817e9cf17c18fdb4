// Stand-in for Google Play Billing's SkuDetails: a product the store sells.
package com.android.billingclient.api;

public class SkuDetails
{
    private final String sku;

    SkuDetails(String sku)
    {
        this.sku = sku;
    }

    public String getSku()
    {
        return sku;
    }

    public String getDescription()
    {
        return "Product " + sku;
    }
}
