/*
 * Minimal UI surface the credit-card screens offer to their logic.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

public interface CreditCardView {
    void hideProgress();
    void showToast(String string);
}
