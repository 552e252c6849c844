/*
 * Orders two cards by repayment countdown when both are normal cards. Every other pair compares as
 * equal.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;

import java.util.Comparator;

class RepaymentCountdownComparator implements Comparator {

    final CreditCardManagePresenter presenter;

    RepaymentCountdownComparator(CreditCardManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareRepaymentCountdown((ReqBoundQpayBankCardBean.BoundQpayBankCardItem) o1, (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) o2);
    }

    // only normal cards (view type 18) are ordered by repayment countdown
    public int compareRepaymentCountdown(ReqBoundQpayBankCardBean.BoundQpayBankCardItem item0, ReqBoundQpayBankCardBean.BoundQpayBankCardItem item1) {
        int retVal = 0;
        if (item0.getViewType() == 18 && item1.getViewType() == 18) {
            // Sorts ascending. Countdowns "3" and "10" give 3 - 10 = -7, so the card due sooner
            // comes first. A non-numeric countdown throws NumberFormatException.
            retVal = Integer.parseInt(item0.getCard_repayment_countdown()) - Integer.parseInt(item1.getCard_repayment_countdown());
        }
        return retVal;
    }
}
