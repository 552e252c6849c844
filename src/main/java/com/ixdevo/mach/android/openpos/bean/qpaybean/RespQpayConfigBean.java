/*
 * Holds the quick-pay configuration reply: the BaseBean fields plus a QpayConfigData of raw string
 * settings. The data class turns those strings into display values on demand. Amounts go through
 * amountFenToYuan into two-decimal text, commissions go through toPercentRate into percent text,
 * and flags become booleans by comparing with "1". A conversion failure falls back to "0.00",
 * "0.00%" or false instead of throwing, so a missing or malformed value shows up as zero or off.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.LogUtil2;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RespQpayConfigBean extends BaseBean {

    private QpayConfigData data;

    public QpayConfigData getData() {
        return data;
    }

    public void setData(QpayConfigData data) {
        this.data = data;
    }


    public static class QpayConfigData{
        //1：开通，其他未开通
        private String isOpenFastpay;
        private String onceAmount;//每笔最大交易限额
        private String dayAmount;//单日交易限额

        private String bPopScanTip;// 是否弹出扫码提示 1:是
        private String scanTipAmount;// 扫码提示金额

        private String bPopSwipeTip;// 是否弹出刷卡提示 1:是
        private String swipeTipAmount;//刷卡提示金额
        private String  swipeTipStr;

        // 四个通道费率
        private String t1DebitCardCommission;
        private String t0DebitCardCommission;
        private String t1CreditCardCommission;
        private String t0CreditCardCommission;

        private String F_max_amount_CMB;
        private String F_card_daily_amount_CMB;

        /**
         * The field keeps its is prefix while its accessors are getShowActiveTip and
         * setShowActiveTip. Left unset, it defaults to false.
         */
        private boolean isShowActiveTip;

        public boolean getShowActiveTip() {
            return isShowActiveTip;
        }

        public void setShowActiveTip(boolean isShowActiveTip) {
            this.isShowActiveTip = isShowActiveTip;
        }

        public String getF_max_amount_CMB() {
            return F_max_amount_CMB;
        }

        public void setF_max_amount_CMB(String f_max_amount_CMB) {
            F_max_amount_CMB = f_max_amount_CMB;
        }

        public String getF_card_daily_amount_CMB() {
            return F_card_daily_amount_CMB;
        }

        /**
         * Returns F_card_daily_amount_CMB as two-decimal text via amountFenToYuan;
         * getCMBOnceAmount does the same for F_max_amount_CMB.
         */
        public String getCMBDayAmount() {
            return amountFenToYuan(F_card_daily_amount_CMB);
        }

        public String getCMBOnceAmount() {
            return amountFenToYuan(F_max_amount_CMB);
        }

        public void setF_card_daily_amount_CMB(String f_card_daily_amount_CMB) {
            F_card_daily_amount_CMB = f_card_daily_amount_CMB;
        }

        public String getOnceAmount() {
            return onceAmount;
        }
        /**
         * Returns onceAmount divided by 100 as two-decimal text, whereas getOnceAmount returns the
         * stored string unchanged.
         */
        public String getOnceAmountByYuan() {
        return  amountFenToYuan(onceAmount);
        }
        public String getDayAmountByYuan() {
            return  amountFenToYuan(dayAmount);
        }

        public void setOnceAmount(String onceAmount) {
            this.onceAmount = onceAmount;
        }


        public String getDayAmount() {
            return dayAmount;
        }

        public void setDayAmount(String dayAmount) {
            this.dayAmount = dayAmount;
        }

        public String getIsOpenFastpay() {
            return isOpenFastpay;
        }

        public void setIsOpenFastpay(String isOpenFastpay) {
            this.isOpenFastpay = isOpenFastpay;
        }

        public boolean isOpenFastpay() {
            return "1".equals(isOpenFastpay);
        }

        public String getbPopScanTip() {
            return bPopScanTip;
        }

        /**
         * amt is compared with the raw scanTipAmount in the same unit, not with the yuan text. The
         * check is strict: with scanTipAmount "100000" and bPopScanTip "1", amt 100001 pops the
         * tip and amt 100000 does not. An empty or non-numeric scanTipAmount throws inside the
         * try, so the result is false. Each call writes a debug log line with amt.
         */
        public boolean isPopScanTip(int amt) {
            boolean p = false;
            LogUtil2.logDebug("QuickPay", "isPopScanTip amt = " + amt);
            try {
                if (amt > Integer.parseInt(scanTipAmount) && "1".equalsIgnoreCase(bPopScanTip)) {
                    p = true;
                }
            } catch (Exception e) {
            }
            return p ;
        }

        public void setbPopScanTip(String bPopScanTip) {
            this.bPopScanTip = bPopScanTip;
        }

        public String getScanTipAmount() {
            return scanTipAmount;
        }

        /**
         * Fills the tip text with scanTipAmount converted to yuan, so "5000" appears as "50.00".
         */
        public String getScanTipTxt() {
            return String.format("单笔超过%s元，建议 使用快捷支付来支付，费率更低。",
                    amountFenToYuan(scanTipAmount));
        }

        public void setScanTipAmount(String scanTipAmount) {
            this.scanTipAmount = scanTipAmount;
        }


        public String getbPopSwipeTip() {
            return bPopSwipeTip;
        }

        /**
         * Depends on the flag alone; no amount is compared here.
         */
        public boolean isPopSwipeTip() {
            return "1".equalsIgnoreCase(bPopSwipeTip);
        }
        public void setbPopSwipeTip(String bPopSwipeTip) {
            this.bPopSwipeTip = bPopSwipeTip;
        }

        public String getSwipeTipAmount() {
            return swipeTipAmount;
        }

        public void setSwipeTipAmount(String swipeTipAmount) {
            this.swipeTipAmount = swipeTipAmount;
        }

        public String getSwipeTipStr() {
            return swipeTipStr;
        }

        public void setSwipeTipStr(String swipeTipStr) {
            this.swipeTipStr = swipeTipStr;
        }


        /**
         * The four commission getters return toPercentRate text, not the stored string.
         */
        public String getT1DebitCardCommission() {
            return toPercentRate(t1DebitCardCommission) ;
        }

        public void setT1DebitCardCommission(String t1DebitCardCommission) {
            this.t1DebitCardCommission = t1DebitCardCommission;
        }

        public String getT0DebitCardCommission() {
            return toPercentRate(t0DebitCardCommission) ;
        }

        public void setT0DebitCardCommission(String t0DebitCardCommission) {
            this.t0DebitCardCommission = t0DebitCardCommission;
        }

        public String getT1CreditCardCommission() {
            return toPercentRate(t1CreditCardCommission);
        }

        public void setT1CreditCardCommission(String t1CreditCardCommission) {
            this.t1CreditCardCommission = t1CreditCardCommission;
        }

        public String getT0CreditCardCommission() {
            return toPercentRate(t0CreditCardCommission) ;
        }

        public void setT0CreditCardCommission(String t0CreditCardCommission) {
            this.t0CreditCardCommission = t0CreditCardCommission;
        }

        /**
         * Divides by 100 exactly with BigDecimal, then formats the double with two decimals:
         * "123456" gives "1234.56" and "5" gives "0.05". No unit is appended, unlike rmbFenToYuan
         * in the bound-card item. Empty or null input returns "0.00", and a non-numeric value
         * throws inside the try and also returns "0.00".
         */
        public static String amountFenToYuan(String fen) {
            String result = "0.00";
            try {
                if (TextUtils.isEmpty(fen)) {
                    return "0.00";
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                result =  decimalFormat.format(new BigDecimal(fen).divide(new BigDecimal(100)).doubleValue()) ;
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * Uses the same scheme plus a percent sign: "60" gives "0.60%" and "125" gives "1.25%".
         * Empty, null or non-numeric input yields "0.00%".
         */
        public static String toPercentRate(String rate) {
            String result = "0.00%";
            try {
                if (TextUtils.isEmpty(rate)) {
                    return "0.00%";
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                result =  decimalFormat.format(new BigDecimal(rate).divide(new BigDecimal(100)).doubleValue()) + "%";
            } catch (Exception e) {
            }
            return result;
        }

    }

}
