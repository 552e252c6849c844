// Stand-in for the UnionPay payment plugin's UPPayAssistEx: the plugin is never installed, so nothing is paid;
// only a test builds a "pay_result" answer itself with resultData().
package com.unionpay;

import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private static String lastTn;
    private static String lastMode;

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        lastTn = tn;
        lastMode = mode;
        return PLUGIN_NOT_FOUND;
    }

    public static String getLastTn() { return lastTn; }

    public static String getLastMode() { return lastMode; }

    /** The data the plugin would hand back to onActivityResult: "success", "fail" or "cancel". */
    public static Intent resultData(String payResult) {
        return new Intent().putExtra("pay_result", payResult);
    }
}
