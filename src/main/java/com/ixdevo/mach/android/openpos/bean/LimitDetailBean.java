/*
 * Models a tree of transaction limits: four groups, each split into card, code and quick-pay
 * sections, ending in limitBean leaves that hold per-transaction, daily and monthly amounts. Most
 * getters create and store an empty node when the field is null, so a chain such as
 * getLevel2().getCard().getCredit() never meets null. cardCodeBean.getCode and getQuickpay are the
 * exceptions and can return null. limitBean turns its stored hundredths into whole-unit strings
 * through getAmoutStrByYuanFromFen.
 */
package com.ixdevo.mach.android.openpos.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class LimitDetailBean {

    private cardCodeBean level2;
    private cardCodeBean level3;
    private cardCodeBean level4;
    private cardCodeBean mylimit;

    /**
     * Creates and keeps an empty group on first access, so repeated calls return the same object
     * and edits made through it persist.
     */
    public cardCodeBean getLevel2() {
        if (level2 == null) {
            level2 = new cardCodeBean();
        }
        return level2;
    }

    public void setLevel2(cardCodeBean level2) {
        this.level2 = level2;
    }

    public cardCodeBean getLevel3() {
        if (level3 == null) {
            level3 = new cardCodeBean();
        }
        return level3;
    }

    public void setLevel3(cardCodeBean level3) {
        this.level3 = level3;
    }

    public cardCodeBean getLevel4() {
        if (level4 == null) {
            level4 = new cardCodeBean();
        }
        return level4;
    }

    public void setLevel4(cardCodeBean level4) {
        this.level4 = level4;
    }

    public cardCodeBean getMylimit() {
        if (mylimit == null) {
            mylimit = new cardCodeBean();
        }
        return mylimit;
    }

    public void setMylimit(cardCodeBean mylimit) {
        this.mylimit = mylimit;
    }

    public static class cardCodeBean {
        private cardLimitBean card;
        private codeLimitBean code;
        private quickLimitBean quickpay;

        /**
         * Unlike the other getters this one creates no default, so callers must handle null.
         */
        public codeLimitBean getCode() {
            return code;
        }

        public void setCode(codeLimitBean code) {
            this.code = code;
        }

        /**
         * Returns null when no quickpay section was set.
         */
        public quickLimitBean getQuickpay() {
            return quickpay;
        }

        public void setQuickpay(quickLimitBean quickpay) {
            this.quickpay = quickpay;
        }

        /**
         * Creates and stores an empty cardLimitBean on first access if none was supplied.
         */
        public cardLimitBean getCard() {
            if (card == null) {
                card = new cardLimitBean();
            }
            return card;
        }

        public void setCard(cardLimitBean card) {
            this.card = card;
        }
    }

    /**
     * Card limits split by credit, debit, chip and magnetic stripe, plus a T0Card node; of the
     * five fields, only t0 has no setter.
     */
    public static class cardLimitBean {
        private limitBean credit;
        private limitBean debit;
        private limitBean iccard;
        private limitBean magneticcard;
        private T0Card t0;

        public T0Card getT0() {
            if (t0 == null) {
                t0 = new T0Card();
            }
            return t0;
        }

        public limitBean getDebit() {
            if (debit == null) {
                debit = new limitBean();
            }
            return debit;
        }

        public void setDebit(limitBean debit) {
            this.debit = debit;
        }

        public limitBean getCredit() {
            if (credit == null) {
                credit = new limitBean();
            }
            return credit;
        }

        public void setCredit(limitBean credit) {
            this.credit = credit;
        }

        public limitBean getMagneticcard() {
            if (magneticcard == null) {
                magneticcard = new limitBean();
            }
            return magneticcard;
        }

        public void setMagneticcard(limitBean magneticcard) {
            this.magneticcard = magneticcard;
        }

        public limitBean getIccard() {
            if (iccard == null) {
                iccard = new limitBean();
            }
            return iccard;
        }

        public void setIccard(limitBean iccard) {
            this.iccard = iccard;
        }

    }

    /**
     * Holds credit and debit limits and provides no setters; both getters create empty leaves on
     * demand.
     */
    public static class T0Card {
        private limitBean credit;
        private limitBean debit;

        public limitBean getDebit() {
            if (debit == null) {
                debit = new limitBean();
            }
            return debit;
        }


        public limitBean getCredit() {
            if (credit == null) {
                credit = new limitBean();
            }
            return credit;
        }

    }

    /**
     * The same four-way split as cardLimitBean, applied to quick pay and without the T0 node.
     */
    public static class quickLimitBean {
        private limitBean credit;
        private limitBean debit;
        private limitBean iccard;
        private limitBean magneticcard;

        public limitBean getDebit() {
            if (debit == null) {
                debit = new limitBean();
            }
            return debit;
        }

        public void setDebit(limitBean debit) {
            this.debit = debit;
        }

        public limitBean getCredit() {
            if (credit == null) {
                credit = new limitBean();
            }
            return credit;
        }

        public void setCredit(limitBean credit) {
            this.credit = credit;
        }

        public limitBean getMagneticcard() {
            if (magneticcard == null) {
                magneticcard = new limitBean();
            }
            return magneticcard;
        }

        public void setMagneticcard(limitBean magneticcard) {
            this.magneticcard = magneticcard;
        }

        public limitBean getIccard() {
            if (iccard == null) {
                iccard = new limitBean();
            }
            return iccard;
        }

        public void setIccard(limitBean iccard) {
            this.iccard = iccard;
        }

    }

    /**
     * Code-payment limits: two limitBean leaves and a UnionCode node, each created on first
     * access.
     */
    public static class codeLimitBean {
        private limitBean alipay;
        private UnionCode unionCode;
        private limitBean wechat;

        public limitBean getAlipay() {
            if (alipay == null) {
                alipay = new limitBean();
            }
            return alipay;
        }


        public limitBean getWechat() {
            if (wechat == null) {
                wechat = new limitBean();
            }
            return wechat;
        }

        public UnionCode getUnionCode() {
            if (unionCode == null) {
                unionCode = new UnionCode();
            }
            return unionCode;
        }

    }

    /**
     * Four limitBean leaves, each created on first access when absent.
     */
    public static class UnionCode {
        private limitBean unionCodeBT0;
        private limitBean unionCodeBT1;
        private limitBean unionCodeZT0;
        private limitBean unionCodeZT1;

        public limitBean getUnionCodeBT1() {
            if (unionCodeBT1 == null) {
                unionCodeBT1 = new limitBean();
            }
            return unionCodeBT1;
        }

        public limitBean getUnionCodeBT0() {
            if (unionCodeBT0 == null) {
                unionCodeBT0 = new limitBean();
            }
            return unionCodeBT0;
        }

        public limitBean getUnionCodeZT1() {
            if (unionCodeZT1 == null) {
                unionCodeZT1 = new limitBean();
            }
            return unionCodeZT1;
        }


        public limitBean getUnionCodeZT0() {
            if (unionCodeZT0 == null) {
                unionCodeZT0 = new limitBean();
            }
            return unionCodeZT0;
        }

    }

    /**
     * The amount fields hold hundredths as strings; day_volume is returned as stored, with no
     * conversion.
     */
    public static class limitBean {
        public String day_amount;
        public String day_volume;
        public String month_amount;
        public String once_amount;

        public String getDay_amount() {
            // A stored "500000", for example, reads back as "5000".
            return getAmoutStrByYuanFromFen(day_amount);
        }

        public void setDay_amount(String day_amount) {
            this.day_amount = day_amount;
        }

        public String getMonth_amount() {
            return getAmoutStrByYuanFromFen(month_amount);
        }

        public void setMonth_amount(String month_amount) {
            this.month_amount = month_amount;
        }

        public String getOnce_amount() {
            return getAmoutStrByYuanFromFen(once_amount);
        }

        /**
         * Returns "0.00" for null, empty or numerically zero input, but a non-zero amount uses the
         * whole-unit format: "0" gives "0.00", while "250" gives "2" because 2.5 rounds half-even.
         * Non-numeric input throws NumberFormatException from parseDouble.
         */
        public String getOnce_amount_By2dp_ifZero() {
            return TextUtils.isEmpty(once_amount) ? "0.00" : (Double.parseDouble(once_amount) == 0 ? "0.00" : getAmoutStrByYuanFromFen(once_amount));
        }

        public String getOnce_amountbyFen() {
            // A null amount is replaced by "0" in the field itself, while an empty string is
            // returned unchanged.
            if (once_amount == null) {
                once_amount = "0";
            }
            return once_amount;
        }

        public void setOnce_amount(String once_amount) {
            this.once_amount = once_amount;
        }

        public String getDay_volume() {
            return day_volume;
        }

        public void setDay_volume(String day_volume) {
            this.day_volume = day_volume;
        }


    }

    /**
     * Treats empty or null input as "0", divides by 100 and formats with no decimals under
     * DecimalFormat's default half-even rounding. So "12345" gives "123", "12250" gives "122" and
     * "12350" gives "124". Non-numeric input throws NumberFormatException from BigDecimal.
     */
    private static String getAmoutStrByYuanFromFen(String s) {
        String yuan = TextUtils.isEmpty(s) ? "0" : s;
        return new DecimalFormat("#").format(new BigDecimal(yuan).divide(new BigDecimal(100)).doubleValue());
    }

}
