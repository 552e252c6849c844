/*
 * Shows a toast by passing the context and message unchanged to MessageUtils.showToast.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;

/**
 * 同 {@link MessageUtils#showToast(Context, String)}
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        MessageUtils.showToast(context, msg);
    }
}
