/*
 * Holds one row of a loan's order history: amount, date, year and month as separate strings, and a
 * pay status. Each of these has a getter and a setter.
 */
package com.ixdevo.mach.android.openpos.bean;

public class QuickenLoansOrderHistoryItemBean {
    private String amount;
    private String date;
    private String month;
    private String payStatus;
    private String year;
    /**
     * intruction has a setter but no getter, unlike the other fields. Its value can be stored here
     * but not read back through a method.
     */
    private String intruction;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setIntruction(String intruction) {
        this.intruction = intruction;
    }
}
