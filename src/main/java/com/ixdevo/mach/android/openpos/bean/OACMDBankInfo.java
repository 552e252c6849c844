/*
 * Adds a D block to the common C/M reply, holding two independent lists: banks, and province/city
 * entries. Both are reached through getD(), and D or either list may be null when absent.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

/**
 * 开户银行列表及开户行所在省市应答。
 */
public class OACMDBankInfo extends OACMDBaseBean {
    private BankInfo D;

    public BankInfo getD() {
        return D;
    }

    public static class BankInfo {
        private ArrayList<BankItemBean> bank_info;
        private ArrayList<BankProvinceCityBean> bank_province_city;

        public ArrayList<BankItemBean> getBank_info() {
            return bank_info;
        }

        public ArrayList<BankProvinceCityBean> getBank_province_city() {
            return bank_province_city;
        }
    }
}
