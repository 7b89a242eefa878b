package com.jalnoren.plugins.pao;

/**
 * 插件"Pay"：支付，不在本程序中
 */
public class PayPao extends BasePao {

    public static boolean hasPayPlugin() {
        return getPlugin("Pay") != null;
    }
}
