/*
 * Receives the coupon check started after a quick-payment card is bound. The decision rests on
 * CouponManager's first bound coupon, not on the lists passed in. If that coupon exists, a web
 * page shows its amount and end time, and the activity closes with result 1024, which
 * onActivityResult forwards upward. With no such coupon, or on error, the call-bank dialog opens
 * with callResult 1.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponAdapterListener;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;

import java.util.ArrayList;

class CouponCheckListener extends CouponAdapterListener {

    final QpayBindCardActivity activity;

    CouponCheckListener(QpayBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCouponCheck(boolean needAddCard, ArrayList<CouponItemBean> bindCouponList, ArrayList<CouponItemBean> unBindCouponList, ArrayList<CouponItemBean> pendingCouponList) {
        super.onCouponCheck(needAddCard, bindCouponList, unBindCouponList, pendingCouponList);

        CouponItemBean bean = CouponManager.getInst().getFirstBindCoupon();
        if (bean != null) {
            // The query string carries the coupon amount in yuan and its end time; the last
            // argument is the back action handed to the web screen.
            EntranceGuard.getInstance().startLePosWeb(activity._this, "", "https://www.pay-host.example/saopay/quick_payment_test/bindCardSucNative.html?quota="
                    + bean.getAmountByYuan() + "&death=" + bean.getEnd_time(), "BACK_ACTION_TO_QPAY");
            activity.setResult(1024);
            activity.finish();
        } else {
            activity.showCallBankDialog("交易前请确认此卡已在银联开通认证支付", 1);
        }
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        activity.showCallBankDialog("交易前请确认此卡已在银联开通认证支付", 1);
    }

}
