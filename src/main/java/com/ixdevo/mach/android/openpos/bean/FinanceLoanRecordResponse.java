package com.ixdevo.mach.android.openpos.bean;

import java.io.Serializable;
import java.util.List;

/** A page of the investments made in one loan. */
public class FinanceLoanRecordResponse implements Serializable {
    public List<RecordInfo> list;

    public static class RecordInfo implements Serializable {
        public String user_name;
        /** yuan */
        public String amount;
        public String invest_date;
    }
}
