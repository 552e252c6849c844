/*
 * Adapts OrderPollTimer events to QrCodePresenter. Each tick asks the presenter's model for the
 * pay result of the polled order, and expiry tells the view its QR code has expired.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.presenter;

import com.ixdevo.mach.android.openpos.pay.scanpay.Model.OrderPollTimer;
import com.ixdevo.mach.android.util.LogUtil2;

class QrPollCallback implements OrderPollTimer.PollListener {

    final QrCodePresenter presenter;

    QrPollCallback(QrCodePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onPollFinished() {
        LogUtil2.logDebug("QrCodePay", "<<<< 查询状态到期 --- onFinish--- ");
        if (this.presenter.view != null) {
            this.presenter.view.onQrCodeExpired();
        }
    }

    @Override
    public void onPollTick(long millisUntilFinished, String orderId) {
        LogUtil2.logDebug("QrCodePay", ">>>> 正在查询状态 onTick [" + millisUntilFinished
                + "] orderID [" + orderId + "]");

        // The presenter is the callback, so the result arrives through its onFinished or onError.
        this.presenter.model.queryPayResult(orderId, this.presenter);
    }

}
