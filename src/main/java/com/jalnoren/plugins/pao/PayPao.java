package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IPay;

/**
 * 插件"Pay"：支付；不在本程序中时不支付
 */
public class PayPao extends BasePao {

    private static IPay plugin() {
        return (IPay) getPlugin("Pay");
    }

    public static void toPay(String payPlansId, String payPlansPrice, String paySuccessTip) {
        IPay plugin = plugin();
        if (plugin != null) {
            plugin.toPay(payPlansId, payPlansPrice, paySuccessTip);
        }
    }

    public static boolean hasPayPlugin() {
        // This only checks whether the plugin exists. It is true exactly when toPay can reach a
        // plugin.
        return getPlugin("Pay") != null;
    }
}
