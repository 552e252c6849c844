/*
 * Pairs the card-edit view with its presenter. The presenter sends modified card details for a
 * device, and the view shows errors and dismisses progress.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ModifyCardInfoBean;

public interface ModifyCardContract {

    interface ModifyCardPresenter extends CompletionListener {
        void modifyCard(Device device, ModifyCardInfoBean bean);
    }

    interface ModifyCardView extends CreditCardView {
        void showError(String error);

        void dismissProgress();
    }

}
