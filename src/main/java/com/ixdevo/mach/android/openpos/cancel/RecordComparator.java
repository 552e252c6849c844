package com.ixdevo.mach.android.openpos.cancel;

import com.ixdevo.mach.android.openpos.bean.ApplicationPayRecordItemBean;
import com.ixdevo.mach.android.openpos.bean.TransactionItemBean;

import java.util.Comparator;

/**
 * Orders OrderCenter's mixed records (orders and pay records) newest first by their
 * "yyyy-MM-dd HH:mm:ss" time; records without a time go last.
 */
class RecordComparator implements Comparator<Object> {

    final OrderCenter activity;

    RecordComparator(OrderCenter activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object left, Object right) {
        return timeOf(right).compareTo(timeOf(left));
    }

    private static String timeOf(Object record) {
        String time = null;
        if (record instanceof TransactionItemBean) {
            time = ((TransactionItemBean) record).getTime();
        } else if (record instanceof ApplicationPayRecordItemBean) {
            time = ((ApplicationPayRecordItemBean) record).getCreate_time();
        }
        return time == null ? "" : time;
    }

}
