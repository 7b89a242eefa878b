package com.elravik.framework;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
    final PayRequest request;

    PayConfirmListener(PayRequest request) {
        this.request = request;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_NEGATIVE reports the cancel with code 2; BUTTON_POSITIVE starts the payment with
        // the stored type and info.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                AgentManager.notifyResult(2, "the pay has been canceled");
                return;
            case DialogInterface.BUTTON_POSITIVE:
                AgentManager.startPayment(this.request.payType, this.request.payInfo);
                return;
            default:
                return;
        }
    }
}
