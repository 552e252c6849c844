/*
 * Not instantiable: it only groups the pay type selection interface.
 */
package com.ixdevo.mach.android.openpos.mach.finance;

/**
 * 理财购买时的回调。
 */
public final class AuthCallback {

    private AuthCallback() {
    }

    /**
     * 支付方式选择框选中一种支付方式。
     */
    public interface PayTypeListener {
        void onPayTypeSelected(int payType);
    }
}
