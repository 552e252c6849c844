package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.dialog.InputWindsorKtvInfoDialog;

/**
 * KTV 商户填好包厢号后：记下包厢号和当前位置，向服务器取 KTV 订单号（回复走 handleOrderId）。
 */
class KtvInfoCallback implements InputWindsorKtvInfoDialog.KtvInfoListener {
    final ShangHuiBaoActivity activity;

    KtvInfoCallback(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKtvInfoInput(String roomNo) {
        activity.myApplication.getOrderInfo().setKtvRoomNum(roomNo);
        activity.myApplication.getOrderInfo().setKtvLatitude(LocationUtil.getLatitudeText());
        activity.myApplication.getOrderInfo().setKtvLongitude(LocationUtil.getLongitudeText());
        DialogUtil.showProgressDialog(activity, activity.getString(R.string.deal_with_title),
                activity.getString(R.string.deal_with_content));
        new ReflectInvokeThread(activity.device, activity.commHandler, "getWinddorKTVOrderId",
                activity.myApplication.getOrderInfo().getAmount(),
                activity.myApplication.getOrderInfo().getKtvLongitude(),
                activity.myApplication.getOrderInfo().getKtvLatitude(),
                activity.myApplication.getOrderInfo().getKtvRoomNum()).start();
    }
}
