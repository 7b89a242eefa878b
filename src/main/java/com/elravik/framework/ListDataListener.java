/*
 * Contract for a product plugin: id and name queries, a readiness switch, and callbacks for
 * purchase, failure, product and order lists, restore and close. TYPE 7 identifies its kind.
 */
package com.elravik.framework;

import java.util.ArrayList;

public interface ListDataListener {
    public static final int TYPE = 7;

    public String getProductId();

    public void onProductPurchased(String productId);

    public void onProductList(ArrayList<String> products);

    public void setProductsReady(boolean ready);

    public void onRestore();

    public String getProductName();

    public void onProductFailed(String productId);

    public void onOrderList(ArrayList<String> orders);

    public void onClose();
}
