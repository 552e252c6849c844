/*
 * Loan status reply: data pairs an int status code with the application content; the confirmation
 * page reaches it through the copy held by MyApplication and checks each level for null.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.bean;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * 借款申请状态：状态码与申请内容（已填的资料、还款信息）。
 */
public class LoanStatusResponse extends BaseBean {
    private LoanStatusData data;

    public LoanStatusData getData() {
        return data;
    }

    public static class LoanStatusData {
        private int status;
        private LoanStatusContentBean content;

        public int getStatus() {
            return status;
        }

        public LoanStatusContentBean getContent() {
            return content;
        }
    }
}
