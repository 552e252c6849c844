/*
 * Pairs a request bean with the classes its card-list reply is read into. The outer class holds
 * the request fields and prints them as JSON through Gson. RespBoundQpayBankCardBean wraps a
 * QueryResult, which holds a card_list of BoundQpayBankCardItem. Each item keeps the raw strings
 * it was given and offers derived views: limits as whole-yuan text, the card type as Chinese text,
 * a masked card number, and yes/no checks. Those checks compare auth_mode, support_trade_mode,
 * belong_to and the inherited error_code with fixed string codes.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.BankCardUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReqBoundQpayBankCardBean {
    private String qpay_cmd;
    private String merchant_id;
    private String model;

    /**
     * auth_center_cmd has only a setter, but its value still appears in toString's JSON because
     * Gson reads the field itself.
     */
    public void setAuth_center_cmd(String auth_center_cmd) {
        this.auth_center_cmd = auth_center_cmd;
    }

    private String auth_center_cmd;

    public String getQpay_cmd() {
        return qpay_cmd;
    }

    public void setQpay_cmd(String qpay_cmd) {
        this.qpay_cmd = qpay_cmd;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class RespBoundQpayBankCardBean extends BaseBean {
        private QueryResult query_result;

        public QueryResult getQuery_result() {
            return query_result;
        }

        public void setQuery_result(QueryResult query_result) {
            this.query_result = query_result;
        }

        /**
         * Never returns null: a null or empty message from BaseBean becomes "", so callers can
         * show or concatenate it without a null check.
         */
        @Override
        public String getError_msg() {
            String del_99032_msg = super.getError_msg();

            return TextUtils.isEmpty(del_99032_msg) ? "" : del_99032_msg;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Extends BaseBean, so each item also carries error_code and error_msg, which
     * isNeedSwipeByErrCode and is4AuthLimitedByTimes read directly.
     */
    public static class BoundQpayBankCardItem extends BaseBean {
        private String auth_mode;//认证方式
        private String support_trade_mode;
        private String bank_code;
        private String bank_name;
        private String card_type;//卡片类型 0：未知, 1: 借记卡, 2：信用卡, 3:境外卡, 4：存折
        private String card_mask_id;
        private String state;

        private String phone_no;
        private String belong_to;
        private String day_limit;
        private String once_limit_min;//单笔下限
        private String once_limit_max;//单笔上限

        private String model;

        /**
         * Returns the limit formatted by rmbFenToYuan, not the stored value; a stored "5000" comes
         * back as "50元". Passing this result back to the setter would store the formatted text.
         */
        public String getOnce_limit_min() {
            return rmbFenToYuan(once_limit_min);
        }

        public void setOnce_limit_min(String once_limit_min) {
            this.once_limit_min = once_limit_min;
        }

        public String getOnce_limit_max() {
            return rmbFenToYuan(once_limit_max);
        }

        public void setOnce_limit_max(String once_limit_max) {
            this.once_limit_max = once_limit_max;
        }

        private String support_business;

        public String getSupport_business() {
            return support_business;
        }

        public void setSupport_business(String support_business) {
            this.support_business = support_business;
        }

        /**
         * Parses support_business as a signed byte and tests bit R (value 4). For "6", 6 & 4 = 4,
         * so the result is true; for "2" it is false. A null, non-numeric or out-of-byte-range
         * value such as "200" makes parseByte throw NumberFormatException, which is caught, so the
         * result is false.
         */
        public boolean isSupportRpay() {
            boolean isSupport = false;
            try {
                byte business = Byte.parseByte(support_business);
                if ((byte) (R & business) == R) {
                    isSupport = true;
                }
            } catch (NumberFormatException e) {
            }
            return isSupport;
        }

        /**
         * Bit masks for support_business: Q is value 2 and R is value 4.
         */
        public static final byte Q = 1 << 1;
        public static final byte R = 1 << 2;

        private String card_limit;
        private String card_bill_day;
        private String card_repayment_day;


        private String bind_status;
        private String bind_id;



        /**
         * An int field, so it reads 0 until setViewType is called.
         */
        private int viewType;
        private String card_free_day;
        private String card_repayment_countdown; //还款倒计时


        public String getAuth_mode() {
            return auth_mode;
        }

        /**
         * These checks put the string literal first in each comparison, so a null field yields
         * false instead of throwing.
         */
        public boolean isCanUpgrade6() {
            return "2".equals(card_type) && "2".equals(auth_mode) && "2".equals(support_trade_mode);
        }

        public boolean isCanQuickPay() {
            return "3".equals(auth_mode) && "0".equals(belong_to);
        }

        public boolean isOnlyCan4FTrade() {
            return "2".equals(auth_mode) && "1".equals(support_trade_mode);
        }

        public boolean isMyPayCard() {
            return "0".equals(belong_to);
        }

        public String getSupport_trade_mode() {
            return support_trade_mode;
        }

        public String getBind_status() {
            return bind_status;
        }

        public String getModel() {
            return model;
        }

        public String getBind_id() {
            return bind_id;
        }

        public void setBind_id(String bind_id) {
            this.bind_id = bind_id;
        }

        public String getBank_code() {
            return bank_code;
        }

        public void setBank_code(String bank_code) {
            this.bank_code = bank_code;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getCard_type() {
            return card_type;
        }

        /**
         * A null card_type yields "", as does any code other
         * than 0-4. toString calls this method, so it shares this behaviour.
         */
        public String getCard_type_Txt() {
            String txt = "";
            // Switching on a null String throws NullPointerException, so null is first mapped to
            // "", which matches no case.
            switch (card_type == null ? "" : card_type) {
                case "2":
                    txt = "信用卡";
                    break;
                case "3":
                    txt = "境外卡";
                    break;
                case "4":
                    txt = "存折";
                    break;
                case "1":
                    txt = "借记卡";
                    break;
                case "0":
                    txt = "未知";
                    break;
            }
            return txt;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getCard_mask_id() {
            return card_mask_id;
        }

        public String getCard_mask_id_by_star() {
            return "**** **** **** " + getCardidLast4Char();
        }

        /**
         * Requires at least five characters before taking the last four. A mask of exactly four
         * characters, an empty one or null gives "****". For "XXXX********1234" the result is
         * "1234".
         */
        public String getCardidLast4Char() {
            String last4char = "****";
            if (!TextUtils.isEmpty(card_mask_id) && card_mask_id.length() >= 5) {
                last4char = card_mask_id.substring(card_mask_id.length() - 4);
            }
            return last4char;
        }

        public void setCard_mask_id(String card_mask_id) {
            this.card_mask_id = card_mask_id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public void setPhone_no(String phone_no) {
            this.phone_no = phone_no;
        }

        public String getBelong_to() {
            return belong_to;
        }

        public void setBelong_to(String belong_to) {
            this.belong_to = belong_to;
        }

        public boolean isNeedSwipe() {
            return "1".equals(belong_to);
        }

        public boolean isNeedSwipeByErrCode() {
            return "-1047".equals(this.error_code);
        }

        /**
         * msg must be a non-null array with at least one slot, because error_msg is written to
         * msg[0] on every call, whatever the result. Returns true only when authMode is "2" and
         * error_code is "-2106" or "-2107".
         */
        public boolean is4AuthLimitedByTimes(String authMode, String[] msg) {
            msg[0] = this.error_msg;
            return "2".equals(authMode) && ("-2106".equals(this.error_code) || "-2107".equals(this.error_code));
        }

        /**
         * With max "0", a min of "0" gives "无限制" and a min of "10000" gives "100元起步". With min
         * "100" and max "500000" it gives "1元 ~ 5000元". An empty min with a non-zero max gives "0
         * ~ …", because rmbFenToYuan returns "0" with no unit. Any parse failure, such as a null
         * max, leaves "无限制".
         */
        public String getOnce_limit_txt() {
            String txt = "无限制";
            try {
                int max = Integer.parseInt(once_limit_max);
                if (max == 0) {
                    txt = Integer.parseInt(once_limit_min) == 0 ? "无限制" : rmbFenToYuan(once_limit_min) + "起步";
                } else {
                    txt = rmbFenToYuan(once_limit_min) + " ~ " + rmbFenToYuan(once_limit_max);
                }

            } catch (Exception e) {
            }
            return txt;
        }

        /**
         * Returns display text, not the stored value. "0", or anything Integer.parseInt rejects
         * (null, non-numeric, beyond int range), gives "无限制"; "5000000" gives "50000元".
         */
        public String getDay_limit() {
            String txt = "无限制";
            try {
                int max = Integer.parseInt(day_limit);
                if (max == 0) {
                    txt = "无限制";
                } else {
                    txt = rmbFenToYuan(day_limit);
                }
            } catch (Exception e) {
            }
            return txt;
        }

        public void setDay_limit(String day_limit) {
            this.day_limit = day_limit;
        }

        public String getBankNameAndCardidLast4Char() { //银行名称和银行卡号
            return BankCardUtils.appendMaskedNumber(bank_name, card_mask_id);
        }


        /**
         * Divides by 100 exactly with BigDecimal, then formats the double with pattern "0", which
         * drops decimals and rounds half to even. So "12345" gives "123元", "150" gives "2元" and
         * "250" gives "2元". Empty or null input returns "0" with no unit. A non-numeric string
         * throws NumberFormatException to the caller, which only getOnce_limit_txt catches.
         */
        private static String rmbFenToYuan(String fen) {
            if (TextUtils.isEmpty(fen)) {
                return "0";
            }
            DecimalFormat decimalFormat = new DecimalFormat("0");
            return decimalFormat.format(new BigDecimal(fen).divide(new BigDecimal(100)).doubleValue()) + "元";
        }

        /**
         * Builds a one-line label from bank name, type text and the last four characters, such as
         * "Name信用卡(1234)" for card type "2". A null bank_name is appended as the text "null", and
         * an unknown type adds nothing.
         */
        @Override
        public String toString() {
            String smartName = "";
            smartName += bank_name;
            smartName += getCard_type_Txt();
            smartName += "(" + getCardidLast4Char() + ")";
            return smartName;
        }

        public String getCard_limit() {
            return card_limit;
        }

        public void setCard_limit(String card_limit) {
            this.card_limit = card_limit;
        }

        public String getCard_bill_day() {
            return card_bill_day;
        }

        public void setCard_bill_day(String card_bill_day) {
            this.card_bill_day = card_bill_day;
        }

        public String getCard_repayment_day() {
            return card_repayment_day;
        }

        public void setCard_repayment_day(String card_repayment_day) {
            this.card_repayment_day = card_repayment_day;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getCard_free_day() {
            return card_free_day;
        }

        public void setCard_free_day(String card_free_day) {
            this.card_free_day = card_free_day;
        }

        public String getCard_repayment_countdown() {
            return card_repayment_countdown;
        }

        public void setCard_repayment_countdown(String card_repayment_countdown) {
            this.card_repayment_countdown = card_repayment_countdown;
        }
    }

    /**
     * getCard_list hands back the stored list itself, so changes made through it affect this
     * result; it is null until set.
     */
    public static class QueryResult {
        private ArrayList<BoundQpayBankCardItem> card_list;

        public ArrayList<BoundQpayBankCardItem> getCard_list() {
            return card_list;
        }

        public void setCard_list(ArrayList<BoundQpayBankCardItem> card_list) {
            this.card_list = card_list;
        }
    }
}
