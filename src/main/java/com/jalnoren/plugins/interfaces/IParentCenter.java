package com.jalnoren.plugins.interfaces;

/**
 * 插件"ParentCenter"
 */
public interface IParentCenter {
    void payToLogin(String from);

    void thirdPay(String productId);

    void restorePurchase();

    void getSkuDetails();

    /**
     * Same signature as IGooglePlayPurchases.checkIsPaid.
     */
    boolean checkIsPaid(String productId);

    void showParentCenter();

    long getTrafficBytes();

    int getTrafficProtectionState();
}
