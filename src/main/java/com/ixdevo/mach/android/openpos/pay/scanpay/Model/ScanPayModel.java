/*
 * Drives scan-to-pay: it lists the payment channels on offer, picks T0 or T1 by a configured time
 * window, and starts the network and device steps. requestQrCode runs a two-step chain, order
 * number through PayOrderCallback and then QR code through fetchTdCode and TdCodeCallback, with
 * results arriving on the PayCallback passed in. fetchOrderId only fetches and records an order
 * number, and queryPayResult asks for the outcome through WechatPayResultCallback. The callbacks
 * reach the shared trade info and trade params through the package field app, and device sends run
 * on their own threads.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.pay.PayChannel;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.net.QpayRequestApi;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 扫码支付 model
 */

public class ScanPayModel {

    /**
     * Package-visible so the callback and thread classes here can reach trade info, trade params
     * and the device controller.
     */
    MyApplication app;

    private Device device;

    private SharedPreferences prefs;

    private T0Mode payMode;

    private QrCodeData currentQrCode;

    private QrCodeData pendingQrCode;

    public ScanPayModel() {
        payMode = onFinished() ? T0Mode.T0 : T0Mode.T1;

        app = MyApplication.getInstance();
        device = app.getDevice();

        prefs = PayConfigManager.getInstance().getPreferences();
    }

    /**
     * Builds the channel list: the WeChat, Alipay, QQ and JHLZF sub-types are always added, union
     * QR only when its config is open, and quick pay only when fastpay is open, with the caller's
     * enabled and selected flags. Each channel gets the current T0 mode, the amount and the limit
     * data.
     */
    public ArrayList<PayChannel> buildPayItems(int amount, boolean isEnable, boolean isSelect) {
        ArrayList<PayChannel> payItems = new ArrayList<>();

        LimitDetailBean.cardCodeBean limitBean = app.getLimitDetail().getMylimit();
        String paysign = app.getAuditInfo().getAudit_pass_level();

        payItems.add(new PayChannel(PaySubType.WECHAT_QR_PAY, paysign, limitBean,
                resolveT0Mode(PaySubType.WECHAT_QR_PAY), amount, true, 1, R.drawable.icon_logo_wechatpay));
        payItems.add(new PayChannel(PaySubType.ALIPAY_QR_PAY, paysign, limitBean,
                resolveT0Mode(PaySubType.ALIPAY_QR_PAY), amount, true, 2, R.drawable.icon_logo_alipay));
        if (app.getUnionQrConfig().isOpen()) {
            payItems.add(new PayChannel(PaySubType.UNION_QR_PAY, paysign, limitBean,
                    resolveT0Mode(PaySubType.UNION_QR_PAY), amount, app.getUnionQrConfig().isOpen(), 3, R.drawable.icon_logo_unionpay_qr));
        }
        if (app.getFastpayInfo().isOpenFastpay()) {
            PayChannel quickPay = new PayChannel(PaySubType.QUICK_PAYMENT, paysign, limitBean,
                    resolveT0Mode(PaySubType.QUICK_PAYMENT), amount, app.getFastpayInfo().isOpenFastpay(), isEnable ? 0 : 4,
                    R.drawable.icon_logo_quickpay);
            quickPay.setSelected(isSelect);
            quickPay.setEnabled(isEnable);
            payItems.add(quickPay);
        }
        payItems.add(new PayChannel(PaySubType.QQPAY_QR_PAY, paysign, limitBean,
                resolveT0Mode(PaySubType.QQPAY_QR_PAY), amount, true, 5, R.drawable.icon_logo_qqpay));

        payItems.add(new PayChannel(PaySubType.JHLZF_QR_PAY, paysign, limitBean,
                resolveT0Mode(PaySubType.JHLZF_QR_PAY), amount, true, 7, R.drawable.icon_logo_jhlzf));

        // Four entries are added unconditionally, so the sorted list is never empty, which
        // getPaySubType relies on.
        Collections.sort(payItems);

        return payItems;
    }

    public boolean onFinished() {
        return PayConfig.isInTimeWindow("t0_scanpay");
    }

    /**
     * Returns T0 inside the "t0_scanpay" window and T1 outside it, the same for every sub-type,
     * and stores the result in payMode.
     */
    public T0Mode resolveT0Mode(PaySubType paySubType) {

        payMode = onFinished() ? T0Mode.T0 : T0Mode.T1;

        return payMode;
    }

    public QrCodeData getCurrentQrCode() {
        return currentQrCode;
    }

    public void setCurrentQrCode(QrCodeData currentQrCode) {
        this.currentQrCode = currentQrCode;
    }

    public QrCodeData getPendingQrCode() {
        return pendingQrCode;
    }

    public void setPendingQrCode(QrCodeData pendingQrCode) {
        this.pendingQrCode = pendingQrCode;
    }

    public void fetchOrderId(final PayCallback callback) {
        int amount = app.getTradeInfo().getAmountCents();

        QpayRequestApi.requestMachOrderId(device, amount, new OrderIdCallback(this, false, callback));
    }

    /**
     * Package-visible second step, called by PayOrderCallback. The location is passed for both
     * location arguments, and the mode key and QR type are parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException before any request is sent.
     */
    final void fetchTdCode(final PaySubType paySubType, final T0Mode t0Mode, final String orderId, final PayCallback callback) {

        QpayRequestApi.requestWechatPayTdCode(device, orderId, LocationUtil.getLocation(), LocationUtil.getLocation(),
                Integer.valueOf(t0Mode.getKey()), Integer.valueOf(paySubType.getQrType()),
                new TdCodeCallback(this, false, callback, paySubType, t0Mode, orderId));
    }

    /**
     * Starts the chain of order number and then QR code. The QR code reaches
     * callback.onTdCodeReady, and an error at either step reaches callback.onError.
     */
    public void fetchOrderIdForType(final PaySubType paySubType, final T0Mode t0Mode, final PayCallback callback) {

        QpayRequestApi.requestMachOrderId(device, app.getTradeInfo().getAmountCents(),
                new PayOrderCallback(this, false, paySubType, t0Mode, callback));
    }

    /**
     * 请求收款二维码：先取订单号，再取该订单的二维码，结果交给 callback（同 fetchOrderIdForType）
     */
    public void requestQrCode(PaySubType paySubType, T0Mode t0Mode, PayCallback callback) {
        fetchOrderIdForType(paySubType, t0Mode, callback);
    }

    /** 该收款方式的到账方式（T0/T1） */
    public T0Mode getPayParams(PaySubType paySubType) {
        return resolveT0Mode(paySubType);
    }

    /** 默认收款方式：排好序的收款通道中的第一个 */
    public PaySubType getPaySubType(int payType, boolean isEnable, boolean isSelect) {
        // Takes the first channel after sorting; the int is passed to buildPayItems as the amount.
        return buildPayItems(payType, isEnable, isSelect).get(0).payType;
    }

    public void sendTdCodeToDevice(final PaySubType paySubType, final String orderId) {

        // A null or empty order id sends nothing.
        if (!TextUtils.isEmpty(orderId)) {

            new SendTdCodeThread(this, orderId, paySubType).start();
        }
    }

    public void sendDefaultCode() {

        new SendDefaultCodeThread(this).start();
    }

    public void queryPayResult(String orderId, PayCallback callback) {

        // Only a reply with result "2" reaches the callback, as onFinished; other results and
        // errors produce no call.
        QpayRequestApi.queryQrCodePayResult(device, orderId, new WechatPayResultCallback(this, callback));
    }

    /**
     * Receives the steps of a scan payment: order id ready, QR code ready, an error as code and
     * text, and a finished payment.
     */
    public interface PayCallback {

        void onOrderIdReady(String orderId);

        void onTdCodeReady(final PaySubType paySubType, final T0Mode t0Mode, String orderId, String tdCode);

        void onError(String retCode, String retDesc);

        void onFinished();
    }

    public static class NoOpPayCallback implements PayCallback {

        @Override
        public void onOrderIdReady(String orderId) {

        }

        @Override
        public void onTdCodeReady(PaySubType paySubType, T0Mode t0Mode, String orderId, String tdCode) {

        }

        @Override
        public void onError(String retCode, String retDesc) {

        }

        @Override
        public void onFinished() {

        }
    }
}
