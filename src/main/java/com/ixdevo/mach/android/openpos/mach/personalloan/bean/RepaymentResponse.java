/*
 * Reply to an active repayment: the BaseBean fields plus a nested result whose only field is the
 * suMsg string.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 主动还款的应答。
 */
public class RepaymentResponse extends BaseBean {
    private RepaymentResult data;

    public RepaymentResult getData() {
        return data;
    }

    public static class RepaymentResult {
        private String suMsg;

        public String getSuMsg() {
            return suMsg;
        }
    }
}
