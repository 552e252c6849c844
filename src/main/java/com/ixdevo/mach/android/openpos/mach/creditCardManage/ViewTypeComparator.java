/*
 * Orders cards by stored view type, highest first, so best cards lead, then normal cards, then
 * incomplete cards.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;

import java.util.Comparator;

class ViewTypeComparator implements Comparator {
    final CreditCardManagePresenter presenter;

    ViewTypeComparator(CreditCardManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareItems((ReqBoundQpayBankCardBean.BoundQpayBankCardItem) o1, (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) o2);
    }

    public int compareItems(ReqBoundQpayBankCardBean.BoundQpayBankCardItem item0, ReqBoundQpayBankCardBean.BoundQpayBankCardItem item1) {
        // The subtraction is reversed to sort descending. A best card (19) against a normal card
        // (18) gives 18 - 19 = -1, so the best card comes first.
        return item1.getViewType() - item0.getViewType();
    }
}
