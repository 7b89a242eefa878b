/*
 * Runnable that dismisses SdkContext.dialog when it is set, then nulls it so that later runs do
 * nothing.
 */
package com.elravik.framework;

class DismissDialogRunnable
implements Runnable {
    final SdkContext owner;

    DismissDialogRunnable(SdkContext sdkContext) {
        this.owner = sdkContext;
    }

    public void run() {
        if (SdkContext.dialog != null) {
            SdkContext.dialog.dismiss();
            SdkContext.dialog = null;
        }
    }
}
