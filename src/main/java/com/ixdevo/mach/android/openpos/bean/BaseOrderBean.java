/*
 * Serves as the base for order list entries and holds amount, time, order id and flag strings,
 * from which it derives display text. getOrderid and getDate_time copy a subclass field into
 * orderid or date_time when the object is a TransactionItemBean or an
 * ApplicationPayRecordItemBean. That way every date helper and compareTo works on one shared
 * field. Sorting orders entries by those times, newest first.
 */
package com.ixdevo.mach.android.openpos.bean;

import android.text.TextUtils;

import com.ixdevo.mach.android.util.d.DateUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BaseOrderBean extends BaseBean implements Comparable<BaseOrderBean> {



    public String wx_flag;

    public String amount;//交易金额
    public String date_time;//时间
    public String orderid;//交易单号
    public String t0_flag;//是否是T0，1为t0， 0为t1


    public String getDelay_insurance_flag() {
        return delay_insurance_flag;
    }

    public String getDelay_insurance_state() {
        return delay_insurance_state;
    }

    public String getDelay_insurance_policy_num() {
        return delay_insurance_policy_num;
    }

    public void setDelay_insurance_flag(String delay_insurance_flag) {
        this.delay_insurance_flag = delay_insurance_flag;
    }

    public void setDelay_insurance_state(String delay_insurance_state) {
        this.delay_insurance_state = delay_insurance_state;
    }

    public void setDelay_insurance_policy_num(String delay_insurance_policy_num) {
        this.delay_insurance_policy_num = delay_insurance_policy_num;
    }

    public String delay_insurance_flag;
    public String delay_insurance_state;
    public String delay_insurance_policy_num;




    //TransactionItemBean 使用的参数
    public String pay_order_id;
    public String time;

    //ApplicationPayRecordItemBean 使用的参数
    public String lepos_order_id;
    public String create_time;

    public int itemType;

    /**
     * Parses the raw amount as a whole number; a null, empty or decimal string throws
     * NumberFormatException.
     */
    public long getAmoutInt() {
        return Long.parseLong(amount);
    }

    public String getAmountStr() {
        // An empty amount is replaced in the field itself, so later calls and getAmoutInt see
        // "0.00".
        if (TextUtils.isEmpty(amount)) amount = "0.00";
        // Treats amount as hundredths: "12345" divides to 123.45 and formats as "123.45", while
        // "5" gives "0.05".
        return new DecimalFormat("0.00").format(new BigDecimal(amount).divide(new BigDecimal(100)).doubleValue());
    }

    public String getYYMM() {
        // Compares the first seven characters of the current time and of the order time, the
        // year-month prefix of a yyyy-MM-dd style string. Both strings need at least seven
        // characters or substring throws.
        String current = DateUtil.getCurrentDateTime().substring(0, 7);
        String time = getDate_time().substring(0, 7);
        return current.equals(time) ? "本月" : DateUtil.formatYearMonth(getDate_time());
    }


    public String getMMDD() {
        // Characters 5 to 9 hold the MM-dd part of a yyyy-MM-dd style time; a shorter string
        // throws StringIndexOutOfBoundsException.
        String time = getDate_time().substring(5, 10);
        return time;
    }

    public String getT0Txt() {
        String text = "";
        // Only "1" gives the immediate-settlement text; null, "0" or any other value gives the
        // next-day text.
        if ("1".equals(t0_flag)) {
            text = "立即到账";
        } else {
            text = "次日到账";
        }
        return text;
    }

    public String getT0_flag() {
        return t0_flag;
    }

    public String getOrderid() {
        // For the two subclasses this overwrites orderid on every call, replacing any value set
        // directly; other types return the field unchanged.
        if (this instanceof TransactionItemBean) {
            this.orderid = this.pay_order_id;
        } else if (this instanceof ApplicationPayRecordItemBean) {
            this.orderid = this.lepos_order_id;
        }
        return orderid;
    }


    public String getDate_time() {
        // Uses the same mapping as getOrderid, so for the two subclasses the subclass field
        // replaces anything passed to setDate_time.
        if (this instanceof TransactionItemBean) {
            this.date_time = this.time;
        } else if (this instanceof ApplicationPayRecordItemBean) {
            this.date_time = this.create_time;
        }
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }


    public String getWx_flag() {
        return wx_flag;
    }

    public void setWx_flag(String wx_flag) {
        this.wx_flag = wx_flag;
    }


    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public String getWeek() {
        String dateTime = getDate_time();
        // A null time skips the today check and goes straight to DateUtil.getWeekDay. Otherwise
        // the first ten characters, the date part, are compared with today's date.
        return dateTime != null && dateTime.substring(0, 10).equalsIgnoreCase(DateUtil.getTodayDate()) ? "今天" : DateUtil.getWeekDay(dateTime);
    }

    // 按时间倒序
    @Override
    public int compareTo(BaseOrderBean o) {
        // The result is negated so that a later time sorts first.
        return -DateUtil.compareDate(getDate_time(), o.getDate_time());
    }
}
