/*
 * Receives the order id requested by checkQpayBySwipeOrderStatus and starts a card-swipe payment
 * with it. On success it stores the id as the trade's batch number and sets the app usage type and
 * the pay config flag. It then opens card reading if Bluetooth is on and the reader is connected,
 * and the connect-guide screen if not. A server-side failure or a network error dismisses the
 * loading dialog and shows a toast.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.pay.GetOrderIdBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.systemSet.GuideUserConnectPOSActivity;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

/**
 * Reply to checkQpayBySwipeOrderStatus's query.
 */
class PayOrderIdCallback extends JsonCallback<GetOrderIdBean> {

    final QpayBindCardActivity activity;

    PayOrderIdCallback(QpayBindCardActivity activity, boolean shouldHandleExp) {
        super(shouldHandleExp);
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetOrderIdBean bean) {
        if (bean.isSucceed()) {
            activity.myApplication.getTradeInfo().setBatchNo(bean.getPay_order_id());

            // USAGE_TYPE is static, so setting it to 1 here affects every screen that reads it
            // afterwards.
            BaseActivity.USAGE_TYPE = 1;

            PayConfigManager.getInstance().setFlag(true);

            if (PosManager.getInstance().isBluetoothEnabled() && PosManager.getInstance().isCurrentConnected()) {
                activity.startActivity(ReadCardAndPasswordActivity.class);
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", GuideUserConnectPOSActivity.FROM_SWIPE);
                // The guide screen is told it was opened from the swipe flow; CLEAR_TOP closes the
                // screens above it if one is already in the task.
                intent.setClass(activity._this, GuideUserConnectPOSActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

        } else {
            DialogUtil.dismissLoading();
            MessageUtils.showPlainToast(activity._this, bean.getError_msg());
        }
    }

    @Override
    public void onError(int tag, String message) {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(activity._this, "网络异常");
    }

}
