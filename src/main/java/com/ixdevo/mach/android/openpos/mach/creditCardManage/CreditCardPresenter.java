/*
 * Sends card-modification requests for an edit screen and holds that screen as the view that
 * CardBindCallback reports back to.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ModifyCardInfoBean;
import com.ixdevo.mach.android.util.net.QpayRequestApi;

public class CreditCardPresenter implements ModifyCardContract.ModifyCardPresenter {
    ModifyCardContract.ModifyCardView view;

    public CreditCardPresenter(ModifyCardContract.ModifyCardView view) {
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view == null)
            return;
        // Clearing the view makes later modifyCard calls return early and makes CardBindCallback
        // ignore a response that arrives afterwards.
        view = null;
    }

    @Override
    public void modifyCard(Device device, ModifyCardInfoBean modifyCardInfoBean) {
        if (view == null) {
            return;
        }
        QpayRequestApi.modifyCardInfo(device, modifyCardInfoBean, new CardBindCallback(this));
    }

}
