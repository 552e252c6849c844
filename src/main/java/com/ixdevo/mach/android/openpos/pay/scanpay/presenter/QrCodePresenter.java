/*
 * Connects a scan-pay view to ScanPayModel. It keeps QR code data by settlement mode: T0 codes go
 * in the model's current slot and other modes in the pending slot. It turns a cached or newly
 * fetched tdCode into a bitmap, sends it to the device, and passes the model's PayCallback events
 * to the view. requestQrCode checks the UNION_QR_PAY single-payment limit before asking for an
 * order id. displayQrCode reuses a cached code or fetches one. startPolling runs an OrderPollTimer
 * whose QrPollCallback queries the pay result on each tick.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.OrderPollTimer;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.QrCodeData;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;
import com.ixdevo.mach.android.openpos.pay.scanpay.View.ScanPayHomeView;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.QrCodeUtils;

public class QrCodePresenter implements ScanPayModel.PayCallback {

    /**
     * Set to null by release, so callbacks that arrive later are skipped by the null checks in the
     * helpers below. QrPollCallback reads this field directly.
     */
    ScanPayHomeView view;

    ScanPayModel model;

    /**
     * Created on the first startPolling and reused after that; cancelPoll stops it but keeps the
     * instance.
     */
    private OrderPollTimer pollTimer;

    public QrCodePresenter(ScanPayHomeView view) {
        this.view = view;
        this.model = new ScanPayModel();
    }

    public boolean isReady() {
        return model.onFinished();
    }

    public void init(PaySubType type, QrCodeData qrCodeData) {
        LogUtil2.logDebug("QrCodePay", "[初始化] init paySubType = " + type + " qrCodeData = " + qrCodeData);

        // T0 data fills the current slot and any other mode fills the pending slot, which are the
        // same slots displayQrCode reads for T0 and T1.
        if (qrCodeData.getT0Mode() == T0Mode.T0) {
            model.setCurrentQrCode(qrCodeData);
        } else {
            model.setPendingQrCode(qrCodeData);
        }

        if (view != null) {
            view.switchPayType(type, qrCodeData.getT0Mode());
        }
    }

    /**
     * The view is cleared first, so nothing the model or timer reports after this reaches the old
     * view.
     */
    public void release() {
        this.view = null;
        model.sendDefaultCode();
        cancelPoll();
    }

    public void cancelPoll() {
        if (pollTimer != null) {
            LogUtil2.logDebug("QrCodePay", "<<<< cancelPoll ");
            pollTimer.cancel();
        }
    }

    public void requestQrCode(PaySubType paySubType) {
        // Only UNION_QR_PAY is limit-checked; every other type goes straight to loading and the
        // order-id fetch.
        if (paySubType == PaySubType.UNION_QR_PAY) {
            boolean limitOk = true;
            try {

                // The terminal's once-limit is compared with the user's per-payment limit in fen
                // for the resolved mode. For example, a limit of "50000" against an amount of
                // 100000 gives 50000 >= 100000, which is false, so the request is refused.
                int amount = MyApplication.getInstance().getTerminalInfo().getOnceLimit();
                LimitDetailBean.cardCodeBean mylimit = MyApplication.getInstance().getUserInfo().getMylimit();
                T0Mode t0Mode = model.resolveT0Mode(paySubType);
                if (t0Mode == T0Mode.T0) {
                    int limit = Integer.parseInt(mylimit.getCode().getUnionCode().getUnionCodeZT0()
                            .getOnce_amountbyFen());
                    limitOk = limit >= amount;
                } else {
                    int limit = Integer.parseInt(mylimit.getCode().getUnionCode().getUnionCodeZT1()
                            .getOnce_amountbyFen());
                    limitOk = limit >= amount;
                }
            } catch (NumberFormatException exp) {
                exp.printStackTrace();
                limitOk = false;
            }

            if (!limitOk) {
                // Returns before showLoading, so no loading indicator needs hiding on this path.
                view.onPayError("", "额度受限");
                return;
            }
        }

        showLoading();

        // The order id comes back through onOrderIdReady or onError, and both hide the loading
        // indicator.
        model.fetchOrderId(this);
    }

    /**
     * 展示对应模式下缓存的二维码，没有缓存则重新获取
     *
     * @param paySubType 待展示的二维码对应的paySubType
     * @param t0Mode     t0 or t1
     */
    public void displayQrCode(PaySubType paySubType, T0Mode t0Mode) {
        // Stops any poll for the previously shown order before a different code is shown.
        cancelPoll();

        switch (t0Mode) {
            case T1:
                // A cached code is redrawn and resent to the device without a network fetch.
                // Otherwise the result arrives in onTdCodeReady, which caches it.
                if (model.getPendingQrCode() != null) {
                    Bitmap bmp = createBitmap(paySubType, model.getPendingQrCode().getTdCode());
                    showQr(paySubType, model.getPendingQrCode().getOrderId(), t0Mode, bmp);
                } else {
                    showLoading();
                    model.fetchOrderIdForType(paySubType, t0Mode, this);
                }
                break;
            case T0:
                if (model.getCurrentQrCode() != null) {
                    Bitmap bmp = createBitmap(paySubType, model.getCurrentQrCode().getTdCode());
                    showQr(paySubType, model.getCurrentQrCode().getOrderId(), t0Mode, bmp);
                } else {
                    showLoading();
                    model.fetchOrderIdForType(paySubType, t0Mode, this);
                }
                break;
        }
    }

    private Bitmap createBitmap(PaySubType paySubType, String tdCode) {
        Bitmap bmp = null;
        // A null or empty tdCode yields a null bitmap and sends nothing to the device. Otherwise
        // every call, including redisplay of a cached code, resends the code and draws it at
        // 400x400.
        if (!TextUtils.isEmpty(tdCode)) {
            LogUtil2.logDebug("QrCodePay", "<<<< 生产bitmap [--- OK ---]  [" + paySubType + "] createBitmap <<<"
                    + "  url = " + tdCode);
            model.sendTdCodeToDevice(paySubType, tdCode);
            bmp = QrCodeUtils.createQrCodeBitmap(tdCode, 400, 400);
        }
        return bmp;
    }

    @Override
    public void onOrderIdReady(String orderId) {
        // Hides loading and passes the order id to the view's onScanRequested.
        hideLoading();

        if (view != null) {
            view.onScanRequested(orderId);
        }
    }

    /**
     * 缓存新获取的二维码，向设备发送并展示
     */
    @Override
    public void onTdCodeReady(PaySubType paySubType, T0Mode t0Mode, String orderID, String tdCode) {
        LogUtil2.logDebug("QrCodePay", "<<<< 新获取二维码 [--- OK ---] onSpecificQrSucc <<<"
                + "  paySubType = " + paySubType + " t0Mode = " + t0Mode + " orderID = " + orderID + " tdCode = "
                + tdCode);

        hideLoading();

        // The code is cached before it is drawn, so a later displayQrCode for the same mode reuses
        // it.
        if (t0Mode == T0Mode.T0) {
            model.setCurrentQrCode(new QrCodeData(orderID, tdCode, t0Mode));
        } else {
            model.setPendingQrCode(new QrCodeData(orderID, tdCode, t0Mode));
        }
        Bitmap bmp = createBitmap(paySubType, tdCode);
        showQr(paySubType, orderID, t0Mode, bmp);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        hideLoading();

        if (view != null) {
            view.onPayError(errCode, errMsg);
        }
    }

    @Override
    public void onFinished() {
        if (view != null) {
            view.onPaySuccess();
        }
    }

    private void showQr(PaySubType paySubType, String orderId, T0Mode t0Mode, Bitmap bmp) {
        if (view != null) {
            view.onSwitchSucceeded(paySubType, orderId, t0Mode, bmp);
        }
    }

    private void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * An existing timer is cancelled and restarted for the new order. The first call builds it
     * with 600000 and 1000, and that instance is then reused.
     */
    public void startPolling(String orderId) {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer.beginPolling(orderId);
        } else {
            pollTimer = new OrderPollTimer(600000L, 1000L, new QrPollCallback(this));
            pollTimer.beginPolling(orderId);
        }
    }
}
