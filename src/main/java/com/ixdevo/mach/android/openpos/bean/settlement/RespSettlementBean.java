/*
 * Wraps a list of settlement records, each an inner class with public string fields for order,
 * day, amount, state and time; data stays null until set.
 */
package com.ixdevo.mach.android.openpos.bean.settlement;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import java.util.ArrayList;

public class RespSettlementBean extends BaseBean {
    private ArrayList<SettlementItemBean> data;

    public ArrayList<SettlementItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SettlementItemBean> data) {
        this.data = data;
    }

    public class SettlementItemBean {
        public String order_id;
        public String day;
        public String amount;
        public String state;
        public String trans_time;
    }
}
