/*
 * Fetches the bound cards for a device and payment subtype and prepares them for display.
 * queryCards hands the request API a callback that holds this presenter. On reply, the callback
 * reads the view field and calls filterAndSortCards. onFinish clears the view, and any reply that
 * arrives after that is ignored.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.util.net.QpayRequestApi;

import java.util.ArrayList;
import java.util.Collections;

public class CreditCardManagePresenter implements CreditCardQueryContract.CardQueryPresenter {


    /**
     * Package-visible so that BoundCardQueryCallback can reach it; null after onFinish.
     */
    CreditCardQueryContract.CardQueryView view;


    public CreditCardManagePresenter(CreditCardQueryContract.CardQueryView view) {
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void queryCards(Device device, PaySubType paySubType) {
        QpayRequestApi.queryBoundBankCards(device, paySubType, new BoundCardQueryCallback(this));
    }

    /**
     * Works in place and returns the same list. It removes cards, writes view type, free days and
     * countdown into each remaining item, and reorders the list.
     */
    final ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> filterAndSortCards(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cards) {

        ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> toBeRemoved = new ArrayList<>();

        // keep only cards of type "2"
        for (ReqBoundQpayBankCardBean.BoundQpayBankCardItem item : cards) {
            if (!item.getCard_type().equals("2")) {
                toBeRemoved.add(item);
            }
        }
        // Removal happens after the loop because changing the list during the for-each loop would
        // throw ConcurrentModificationException.
        cards.removeAll(toBeRemoved);

        // 17 marks a card with incomplete billing information
        for (ReqBoundQpayBankCardBean.BoundQpayBankCardItem item : cards) {
            if (TextUtils.isEmpty(item.getCard_bill_day()) || TextUtils.isEmpty(item.getCard_repayment_day())) {
                item.setViewType(17);
            } else {
                // Free days and countdown are stored as text and parsed back to int below.
                item.setCard_free_day(BillDayCalculator.getInstance().daysBetweenText(item.getCard_bill_day(), item.getCard_repayment_day()));
                item.setCard_repayment_countdown(BillDayCalculator.getInstance().daysUntilText(item.getCard_repayment_day()));
            }

            // A missing limit marks the card incomplete even when its dates were present and its
            // free days were already computed.
            if (TextUtils.isEmpty(item.getCard_limit())) {
                item.setViewType(17);
            }
        }

        // Example: free days 20, 35 and 35 give a maximum of 35. The two 35-day cards become best
        // (19) and the 20-day card becomes normal (18). Ties all become best.
        int bestCardFreeDays = 0;
        for (ReqBoundQpayBankCardBean.BoundQpayBankCardItem item : cards) {
            if (item.getViewType() != 17) {
                int cardFreeDays = Integer.parseInt(item.getCard_free_day());
                if (cardFreeDays > bestCardFreeDays) {
                    bestCardFreeDays = cardFreeDays;
                }
            }
        }
        // cards with the longest free period become best cards (19), the rest normal cards (18)
        for (ReqBoundQpayBankCardBean.BoundQpayBankCardItem item : cards) {
            if (item.getViewType() != 17) {
                int cardFreeDays = Integer.parseInt(item.getCard_free_day());
                if (cardFreeDays == bestCardFreeDays) {
                    item.setViewType(19);
                } else {
                    item.setViewType(18);
                }
            }
        }

        // The first pass orders cards by view type descending: best, then normal, then incomplete.
        Collections.sort(cards, new ViewTypeComparator(this));
        // This sort compares only pairs of normal cards and treats every other pair as equal.
        // Collections.sort is stable, so equal pairs keep the order from the first pass.
        Collections.sort(cards, new RepaymentCountdownComparator(this));

        return cards;
    }
}
