/*
 * Pairs the card-list view with its presenter. The presenter queries cards for a device and
 * payment subtype, and the view receives the resulting list.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;

import java.util.ArrayList;

public interface CreditCardQueryContract {

    interface CardQueryPresenter extends CompletionListener {
        void queryCards(Device device, PaySubType paySubType);
    }

    interface CardQueryView extends CreditCardView {
        /**
         * A null list means there is nothing to display. The query callback passes null for empty
         * lists, failed replies and errors.
         */
        void showCards(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cards);
    }

}
