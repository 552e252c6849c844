package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.List;

/** A page of the loans one can invest in. */
public class FinanceLoansResponseBean implements Serializable {
    public List<LoanInfo> list;

    public static class LoanInfo implements Serializable {
        public String loan_id;
        /** "2": a scattered loan (散标) */
        public String type;
        public String title;
        /** yearly rate, percent */
        public String rate;
        /** periods */
        public String term;
        /** yuan */
        public String amount;
    }
}
