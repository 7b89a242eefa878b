package com.jalnoren.plugins.interfaces;

import java.util.List;

/**
 * 插件"GooglePlayPurchases"：Google Play内购
 */
public interface IGooglePlayPurchases {
    void pay(String productId);

    boolean isAllow();

    void restorePurchase();

    /**
     * Takes the product ids explicitly. IParentCenter.getSkuDetails takes none.
     */
    void getSkuDetails(List<String> skuList);

    boolean checkIsPaid(String productId);
}
