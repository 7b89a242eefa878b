/*
 * Holds a fixed product code and three fixed product identifier strings as constants on a final
 * class with a private constructor and a single INSTANCE.
 */
package com.jalnoren.plugin.startupview.constant;

/**
 * 固定的产品标识
 */
public final class ProductIds {
    public static final ProductIds INSTANCE = new ProductIds();

    public static final String PRODUCT_CODE = "ZMT001";

    public static final String ID_ONE = "EADB1E00-F54F-0A83-4C6E-4C1A400515AF";

    public static final String ID_TWO = "A4EE55F3-5AED-0F75-5DC5-86C7A5FA91F3";

    public static final String ID_THREE = "4FC79383-302E-96AD-CAF6-848FEADB6468";

    private ProductIds() {
    }
}
