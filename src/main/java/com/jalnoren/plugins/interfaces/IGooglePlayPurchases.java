package com.jalnoren.plugins.interfaces;

/**
 * Google Play内购插件（"GooglePlayPurchases"），不在本程序中
 */
public interface IGooglePlayPurchases {
    /** 已购买去广告 */
    boolean isAllow();
}
