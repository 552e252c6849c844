/*
 * Adds a branch-bank list under D to the common C/M reply. Callers reach it through
 * getD().getBranck_bank_info(), and either level may be null.
 */
package com.ixdevo.mach.android.openpos.bean;

import java.util.ArrayList;

/**
 * 支行列表应答。
 */
public class OACMDBankBranch extends OACMDBaseBean {
    private BankBranch D;

    public BankBranch getD() {
        return D;
    }

    public static class BankBranch {
        private ArrayList<BankBranceInfoBean> branck_bank_info;

        public ArrayList<BankBranceInfoBean> getBranck_bank_info() {
            return branck_bank_info;
        }
    }
}
