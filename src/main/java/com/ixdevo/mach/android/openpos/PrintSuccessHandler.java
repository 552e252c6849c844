/*
 * Handler given as the callback of the print-success tip; it overrides no message handling.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;

class PrintSuccessHandler extends Handler {

    final CommandHandler parent;

    PrintSuccessHandler(CommandHandler parent) {
        super();
        this.parent = parent;
    }

}
