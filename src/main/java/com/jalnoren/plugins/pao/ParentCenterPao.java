package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IParentCenter;

/**
 * 插件"ParentCenter"：家长中心（登录、内购）；不在本程序中时未登录、未付费
 */
public class ParentCenterPao extends BasePao {

    /**
     * Looks up "ParentCenter" on every call. It is null when the plugin is absent, which means not
     * logged in and not paid.
     */
    private static IParentCenter plugin() {
        return (IParentCenter) getPlugin("ParentCenter");
    }

    /**
     * Without the plugin the login request is dropped, along with its source tag.
     */
    public static void payToLogin(String from) {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.payToLogin(from);
        }
    }

    /**
     * Without the plugin the payment request is dropped.
     */
    public static void thirdPay(String productId) {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.thirdPay(productId);
        }
    }

    public static void restorePurchase() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.restorePurchase();
        }
    }

    public static void getSkuDetails() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.getSkuDetails();
        }
    }

    public static boolean checkIsPaid(String productId) {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            return plugin.checkIsPaid(productId);
        }
        // Without the plugin no product counts as paid.
        return false;
    }

    /**
     * Without the plugin nothing is shown.
     */
    public static void showParentCenter() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.showParentCenter();
        }
    }

    /** 已用流量（字节）；插件不在时为0 */
    public static long getTrafficBytes() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            return plugin.getTrafficBytes();
        }
        return 0L;
    }

    /** 流量保护状态（0上限100M，1上限300M）；插件不在时为-1，无流量保护 */
    public static int getTrafficProtectionState() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            return plugin.getTrafficProtectionState();
        }
        return -1;
    }
}
