/*
 * Holds the same PaymentType ordinal table as PaymentTypeSwitchMap, sized by the enum's constant
 * count: SCAN_CODE_PAY maps to 1, SWIP_CARD_PAY to 2 and all others to 0.
 */
package com.ixdevo.mach.android.openpos;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;

class PaymentTypeSwitchMapCopy {
    static final int[] $SwitchMap$com$ixdevo$mach$android$openpos$merchantdata$PaymentType =
            new int[PaymentType.values().length];

    static {
        // A constant missing at runtime is skipped without failing static initialisation, leaving
        // its entry at 0.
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
