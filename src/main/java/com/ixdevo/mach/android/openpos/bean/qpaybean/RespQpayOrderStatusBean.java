/*
 * Holds one payment order status response and turns its raw string fields into display values and
 * yes/no checks. The amount is stored as a string of fen and is formatted as yuan on request, and
 * t0_flag becomes an arrival text. The code checks compare resp_code, or the error_code inherited
 * from BaseBean, against fixed strings. The page jump getters never return null, and toString
 * writes the whole bean as JSON through Gson, inherited fields included.
 */
package com.ixdevo.mach.android.openpos.bean.qpaybean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RespQpayOrderStatusBean extends BaseBean {
    private String merchant_id;//商户号
    private String pay_order_id;//订单号
    private String transaction_id;//交易号
    //付款状态
    private String state;
    private String failure_msg;//描述
    private String amount;//金额 分
    private String trans_time;//交易时间
    private String goods_name;//商品名称
    private String t0_flag;//到账标识，1为立即到账
    private String resp_code;//银联返回码
    private String page_jump_type;//跳转类型
    private String page_jump_data;//跳转数据

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getPay_order_id() {
        return pay_order_id;
    }

    public void setPay_order_id(String pay_order_id) {
        this.pay_order_id = pay_order_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Converts the fen amount to a yuan string with two decimals. For example, "1234" becomes
     * 12.34 and then "12.34", and "5" becomes "0.05". A null or empty amount gives "0.00".
     * Dividing by 100 always terminates, so BigDecimal.divide cannot throw here. A non-numeric
     * amount makes the BigDecimal constructor throw NumberFormatException.
     */
    public String getAmountString() {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        } else {
            BigDecimal amountNumber = new BigDecimal(amount);
            BigDecimal hundred = new BigDecimal(100);
            amountNumber = amountNumber.divide(hundred);
            DecimalFormat format = new DecimalFormat("0.00");
            // The value passes through a double before DecimalFormat rounds it to two places, and
            // DecimalFormat uses the default locale's decimal separator.
            return format.format(amountNumber.doubleValue());
        }

    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFailure_msg() {
        return failure_msg;
    }

    public void setFailure_msg(String failure_msg) {
        this.failure_msg = failure_msg;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getT0_flag() {
        return t0_flag;
    }


    /**
     * Only the exact string "1" gives the immediate-arrival text; null or any other value gives
     * the next-day text.
     */
    public String getT0_flag_txt() {
        return "1".equals(t0_flag) ? "立即到账" : "次日到账";
    }

    public void setT0_flag(String t0_flag) {
        this.t0_flag = t0_flag;
    }

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    /**
     * Compares resp_code, not error_code, unlike the checks below.
     */
    public boolean isNeedUnionPayAuthenticate() {
        return CODE_UNIONPAY_ANTHU.equals(resp_code);
    }

    public static final String CODE_QUICK_CVVFAIL = "-1056";
    public static final String CODE_QUICK_EXPIREDFAIL = "-1057";
    public static final String CODE_TRANS_LIMITED = "-1058";
    public static final String CODE_BANK_UNSUPPORT = "-1059";
    public static final String CODE_UNIONPAY_ANTHU = "-10099";

    /**
     * True when error_code equals CODE_QUICK_CVVFAIL or CODE_QUICK_EXPIREDFAIL. Calling equals on
     * the constant means a null error_code gives false instead of throwing.
     */
    public boolean quickPayFailFor6To4() {
        if (CODE_QUICK_CVVFAIL.equals(error_code) || CODE_QUICK_EXPIREDFAIL.equals(error_code)) {
            return true;
        } else return false;
    }

    /**
     * 快捷支付失败，需切换渠道
     */
    public boolean quickPayFailForChannelSwith() {
        // Either of the two codes counts, and a null error_code gives false.
        if (CODE_TRANS_LIMITED.equals(error_code) || CODE_BANK_UNSUPPORT.equals(error_code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The literal codes here and in isUPQPMiniLimitErr are compared directly, not through the
     * constants above.
     */
    public boolean isNeedUpgrade4to6() {
        return "-1060".equals(error_code);
    }

    public boolean isUPQPMiniLimitErr(){
        return "-1061".equals(error_code);
    }


    /**
     * Null maps to "" so callers can use the value without a null check.
     */
    public String getPage_jump_type() {
        return page_jump_type == null ? "" : page_jump_type;
    }

    public String getPage_jump_data(){
        return page_jump_data == null ? "" : page_jump_data;
    }

    public boolean isUnionPayQuick(){
        // Requires both jump fields to be non-null and non-empty; one of them alone yields false.
        if(!TextUtils.isEmpty(page_jump_type) && !TextUtils.isEmpty(page_jump_data)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
