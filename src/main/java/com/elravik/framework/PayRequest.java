package com.elravik.framework;

import android.app.AlertDialog;

import java.util.Hashtable;
import java.util.Map;

/**
 * The pay-confirm dialog: it lists the product's entries; Ok starts the payment, Cancel reports
 * code 2 (PayConfirmListener).
 */
class PayRequest implements Runnable {
    final int payType;
    final Hashtable<String, String> payInfo;

    PayRequest(int payType, Hashtable<String, String> payInfo) {
        this.payType = payType;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        StringBuilder message = new StringBuilder();
        // Hashtable order is unspecified, so the lines may appear in any order.
        for (Map.Entry<String, String> entry : payInfo.entrySet()) {
            message.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        // One listener serves both buttons.
        PayConfirmListener listener = new PayConfirmListener(this);
        new AlertDialog.Builder(AgentManager.context)
                .setTitle(AgentManager.getResourceId("plugin_pay", "string"))
                .setMessage(message.toString().trim())
                .setPositiveButton(AgentManager.getResourceId("plugin_sure", "string"), listener)
                .setNegativeButton(AgentManager.getResourceId("plugin_cancel", "string"), listener)
                .setCancelable(false)
                .show();
    }
}
