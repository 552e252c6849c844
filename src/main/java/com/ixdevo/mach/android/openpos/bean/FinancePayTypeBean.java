/*
 * Serializable container whose nested PayType pairs a numeric pay type with its display name.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;

/** The ways an investment can be paid. */
public class FinancePayTypeBean implements Serializable {

    public static class PayType implements Serializable {
        /**
         * Unlike the string codes used elsewhere this is an int, so a value that is never set
         * reads as 0.
         */
        private int pay_type;
        private String pay_name;

        public int getPay_type() {
            return pay_type;
        }

        public String getPay_name() {
            return pay_name;
        }
    }
}
