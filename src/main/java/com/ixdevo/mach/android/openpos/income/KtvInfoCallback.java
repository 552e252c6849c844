/*
 * Handler for the KTV room entry. On message 1 it shows a progress dialog and starts a
 * ReflectInvokeThread that calls the device's getWinddorKTVOrderId. The reply goes to the
 * activity's commHandler.
 */
package com.ixdevo.mach.android.openpos.income;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * KTV 商户填好包厢号后（what=1，包厢号和位置已记入当前交易）：向服务器取 KTV 订单号（回复走 handleOrderId）。
 */
class KtvInfoCallback extends Handler {
    final ShangHuiBaoActivity activity;

    KtvInfoCallback(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values do nothing, and no request is sent for them.
        if (msg.what != 1) {
            return;
        }
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.deal_with_title),
                activity.getString(R.string.deal_with_content));
        // The arguments are read from getOrderInfo at this moment: amount, longitude, latitude and
        // room number. The room entry must have filled them before message 1 arrives.
        new ReflectInvokeThread(activity.device, activity.commHandler, "getWinddorKTVOrderId",
                activity.myApplication.getOrderInfo().getAmount(),
                activity.myApplication.getOrderInfo().getKtvLongitude(),
                activity.myApplication.getOrderInfo().getKtvLatitude(),
                activity.myApplication.getOrderInfo().getKtvRoomNum()).start();
    }
}
