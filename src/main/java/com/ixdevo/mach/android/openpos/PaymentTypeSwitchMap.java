/*
 * Lookup table from PaymentType ordinal to a case number for an int switch. SCAN_CODE_PAY maps to
 * 1, SWIP_CARD_PAY to 2, and every other constant keeps the default 0.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;

/** @noinspection all*/
class PaymentTypeSwitchMap {
    static final int[] $SwitchMap$com$ixdevo$mach$android$openpos$merchantdata$PaymentType =
            new int[PaymentType.values().length];

    static {
        // Catching NoSuchFieldError lets the class still load when a constant is missing from the
        // PaymentType enum present at runtime; that slot then stays 0.
        try {
            $SwitchMap$com$ixdevo$mach$android$openpos$merchantdata$PaymentType[
                    PaymentType.SCAN_CODE_PAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ixdevo$mach$android$openpos$merchantdata$PaymentType[
                    PaymentType.SWIP_CARD_PAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
