/*
 * Groups a merchant's fee rates into three blocks: card swipes and fast pay share the Commission
 * layout, and QR-code payments use CodeCommission. All fields are private with getters only. Two
 * shortcut getters reach into the fast-pay block for the credit-card T0 and T1 rates. Commission
 * converts its fixed and capped fees from fen to yuan through RespQpayConfigBean's helper, while
 * every other rate is returned as the string received.
 */
package com.ixdevo.mach.android.openpos.bean;

import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;

/**
 * 商户费率：刷卡、扫码、快捷支付三组手续费。
 */
public class MyCommissionBean {
    /**
     * Uses the same Commission type as fast_commission, so the credit, debit and overseas T0/T1
     * rates are read the same way for both channels.
     */
    private Commission card_commission;
    /**
     * A different type with only WeChat and Alipay rates, and no shortcut getter on the outer
     * class reaches into it.
     */
    private CodeCommission code_commission;
    private Commission fast_commission;

    public Commission getCard_commission() {
        return card_commission;
    }

    public CodeCommission getCode_commission() {
        return code_commission;
    }

    public Commission getFast_commission() {
        return fast_commission;
    }

    /** 快捷支付信用卡 T0 费率，未下发时为 "" */
    public String getT0CreditCardCommission() {
        // The ternary returns "" only when the whole fast-pay block is absent. If the block exists
        // but lacks this rate, the inner getter yields null, so both "" and null can reach
        // callers.
        return fast_commission == null ? "" : fast_commission.getF_t0_credit_card_commission();
    }

    /** 快捷支付信用卡 T1 费率，未下发时为 "" */
    public String getT1CreditCardCommission() {
        // Uses the same guard as the T0 shortcut: "" for a missing block, and null for a missing
        // rate inside a present block.
        return fast_commission == null ? "" : fast_commission.getF_t1_credit_card_commission();
    }

    /**
     * 刷卡或快捷支付的费率。固定手续费与封顶手续费以分为单位下发。
     */
    public static class Commission {
        private String F_t1_credit_card_commission;
        private String F_t0_credit_card_commission;
        private String F_t1_debit_card_commission;
        private String F_t0_debit_card_commission;
        private String F_t1_overseas_card_commission;
        private String F_t0_overseas_card_commission;
        /**
         * Held in fen, unlike the rate fields; the class exposes it only through
         * getF_t0_commission_fixed_by_Yuan, which converts it.
         */
        private String F_t0_commission_fixed;
        private String F_t1_debit_card_max_fee;

        public String getF_t1_credit_card_commission() {
            return F_t1_credit_card_commission;
        }

        public String getF_t0_credit_card_commission() {
            return F_t0_credit_card_commission;
        }

        public String getF_t1_debit_card_commission() {
            return F_t1_debit_card_commission;
        }

        public String getF_t0_debit_card_commission() {
            return F_t0_debit_card_commission;
        }

        public String getF_t1_overseas_card_commission() {
            return F_t1_overseas_card_commission;
        }

        public String getF_t0_overseas_card_commission() {
            return F_t0_overseas_card_commission;
        }

        public String getF_t0_commission_fixed_by_Yuan() {
            // Delegates to amountFenToYuan, so a value of 200 fen stands for 2 yuan; the text
            // format and the handling of null come from that helper.
            return RespQpayConfigBean.QpayConfigData.amountFenToYuan(F_t0_commission_fixed);
        }

        public String getF_t1_debit_card_max_fee_by_Yuan() {
            // Converts the debit-card fee cap from fen with the same helper, for example 2500 fen
            // becomes 25 yuan.
            return RespQpayConfigBean.QpayConfigData.amountFenToYuan(F_t1_debit_card_max_fee);
        }
    }

    /**
     * 扫码（微信、支付宝）的费率。
     */
    public static class CodeCommission {
        private String F_commission_by_weixin;
        private String F_t0_commission_by_weixin;
        private String F_commission_by_alipay;
        private String F_t0_commission_by_alipay;

        public String getF_commission_by_weixin() {
            return F_commission_by_weixin;
        }

        public String getF_t0_commission_by_weixin() {
            return F_t0_commission_by_weixin;
        }

        public String getF_commission_by_alipay() {
            return F_commission_by_alipay;
        }

        public String getF_t0_commission_by_alipay() {
            return F_t0_commission_by_alipay;
        }
    }
}
