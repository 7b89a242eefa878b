/*
 * Click handler that closes the shared SdkContext dialog, if one is open.
 */
package com.elravik.framework;

import android.view.View;

class DialogDismissListener
implements View.OnClickListener {
    final DialogOwner owner;

    DialogDismissListener(DialogOwner dialogOwner) {
        this.owner = dialogOwner;
    }

    public void onClick(View view) {
        if (SdkContext.dialog != null) {
            SdkContext.dialog.dismiss();
            // Clearing the shared reference makes a later click, or DismissDialogRunnable, find
            // null and do nothing.
            SdkContext.dialog = null;
        }
    }
}
