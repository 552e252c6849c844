/*
 * Describes one payment channel for a given order: whether it is open, whether the order amount
 * fits the channel's single-payment limit read from the limit config, and its ordering priority.
 * The constructor does the limit check once. Instances are then sorted through compareTo, which
 * puts open channels first, then those within limit, then lower priority numbers. toString gives
 * the display label, with a suffix for closed or limit-bound channels.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;

public class PayChannel implements Comparable {

    public PaySubType payType;
    public boolean channelOpen;     // 是否开通
    public boolean withinLimit;     // 是否在支付限额窗口内
    public int priority;

    /**
     * UI state set later through the setters; both start false.
     */
    public boolean selected = false;
    public boolean enabled = false;

    /**
     * Fixed per channel type in the constructor, not taken from the limit config.
     */
    public int limitAmount;     // 通道限额
    public int sortOrder;       // 排序
    public boolean amountExceeded;  // 是否超出当前支付限额

    public PayChannel(PaySubType paySubType, String walletcard, LimitDetailBean.cardCodeBean payLimitConfig,
                      T0Mode t0Mode, int totalFee, boolean channelOpen, int priority, int order) {

        payType = paySubType;
        this.channelOpen = channelOpen;
        this.priority = priority;
        this.sortOrder = order;

        // Set only in the stored-value WeChat and Alipay branches; it stays false for every other
        // type.
        amountExceeded = false;

        // Any failure while reading or parsing a limit, such as a missing config node or a
        // non-numeric string, lands in the catch and marks the channel as outside its limit.
        try {

            // A type not listed here, such as SWIPE_CARD_PAY, leaves withinLimit false and
            // limitAmount 0; a null payType throws here and ends in the catch.
            switch (payType) {

                case WECHAT_QR_PAY:

                    limitAmount = 100;

                    // walletcard "2" marks stored-value payment: the channel stays usable, and
                    // amountExceeded records whether the once limit is passed. For example, limit
                    // "50000" with totalFee 60000 gives withinLimit true and amountExceeded true.
                    if ("2".equals(walletcard)) {

                        // 微信储值卡支付 - 金额不做限制
                        withinLimit = true;

                        // 本次支付金额超出单笔支付限额
                        amountExceeded = Integer.parseInt(payLimitConfig.getCode().getWechat().getOnce_amountbyFen())
                                < totalFee;
                    } else {

                        // Otherwise the channel is usable only when the once limit in fen is at
                        // least the order amount: limit "50000" with totalFee 50000 gives true,
                        // and with 50001 gives false.
                        withinLimit = Integer.parseInt(payLimitConfig.getCode().getWechat().getOnce_amountbyFen())
                                >= totalFee;
                    }

                    break;

                case ALIPAY_QR_PAY:

                    limitAmount = 100;

                    if ("2".equals(walletcard)) {

                        // 支付宝储值卡支付 - 金额不做限制
                        withinLimit = true;

                        // 本次支付金额超出单笔支付限额
                        amountExceeded = Integer.parseInt(payLimitConfig.getCode().getAlipay().getOnce_amountbyFen())
                                < totalFee;
                    } else {

                        withinLimit = Integer.parseInt(payLimitConfig.getCode().getAlipay().getOnce_amountbyFen())
                                >= totalFee;
                    }

                    break;

                case QQPAY_QR_PAY:

                    limitAmount = 100;
                    // QQ wallet here, and JHLZF below, compare against the WeChat once limit from
                    // the config.
                    withinLimit = Integer.parseInt(payLimitConfig.getCode().getWechat().getOnce_amountbyFen()) >= totalFee;
                    break;

                case JHLZF_QR_PAY:

                    limitAmount = 500;
                    withinLimit = Integer.parseInt(payLimitConfig.getCode().getWechat().getOnce_amountbyFen()) >= totalFee;
                    break;

                case UNION_QR_PAY:

                    limitAmount = 500;

                    // Union QR reads the T0 or the T1 once limit according to t0Mode; T1 or a null
                    // mode takes the T1 branch.
                    if (t0Mode == T0Mode.T0) {
                        // 当前为T0通道，获取T0通道限制
                        withinLimit = Integer.parseInt(payLimitConfig.getCode().getUnionCode().getUnionCodeBT0()
                                .getOnce_amountbyFen()) >= totalFee;
                    } else {
                        // 当前为T1通道
                        withinLimit = Integer.parseInt(payLimitConfig.getCode().getUnionCode().getUnionCodeBT1()
                                .getOnce_amountbyFen()) >= totalFee;
                    }

                    break;

                case QUICK_PAYMENT:

                    limitAmount = 500;
                    withinLimit = Integer.parseInt(payLimitConfig.getQuickpay().getCredit().getOnce_amountbyFen()) >= totalFee;
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
            withinLimit = false;
        }
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    @Override
    public String toString() {

        String result = payType.getPayTypeName();

        // Closed status takes precedence in the label, so a channel that is both closed and over
        // its limit shows only the not-opened suffix.
        if (!channelOpen) {

            result += "  (暂未开通)";
        } else if (!withinLimit) {

            result += "  (额度限制)";
        }

        return result;
    }

    public int comparePriority(PayChannel target) {

        // Checks run in order: open beats closed, then within limit beats outside, then the
        // smaller priority number comes first. For example, two open channels within limit with
        // priorities 1 and 3 give -1, so the priority-1 channel sorts first. The starting -1 is
        // always replaced, since the last branch covers equal priorities.
        int result = -1;

        if (channelOpen && !target.channelOpen) {

            result = -1;
        } else if (!channelOpen && target.channelOpen) {

            result = 1;
        } else if (withinLimit && !target.withinLimit) {

            result = -1;
        } else if (!withinLimit && target.withinLimit) {

            result = 1;
        } else if (priority > target.priority) {

            result = 1;
        } else if (priority < target.priority) {

            result = -1;
        } else if(priority == target.priority){

            result = 0;
        }

        return result;
    }

    @Override
    public int compareTo(Object another) {

        // Casts without a check, so comparing with anything that is not a PayChannel throws
        // ClassCastException.
        return comparePriority((PayChannel) another);
    }
}
