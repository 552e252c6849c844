/*
 * Builds and sends, on its own thread, the code string the device gets for a scan payment. The
 * parts are the padded amount, a two-character channel key, the encoded order id and an encoded
 * zero, in that order. Any exception ends the thread with nothing sent.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.Model;

import com.ixdevo.android.device.DeviceCrypto;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.pay.PaySubType;

class SendTdCodeThread extends Thread {

    final ScanPayModel outer;
    final String orderText;
    final PaySubType payType;

    SendTdCodeThread(ScanPayModel outer, String orderText, PaySubType paySubType) {
        this.outer = outer;
        this.orderText = orderText;
        this.payType = paySubType;
    }

    @Override
    public void run() {

        try {
            // 组装终端二维码信息(关键信息0)
            String strOrderID = DeviceCrypto.encodeBytes(orderText.getBytes("utf-8"));
            String mcu_32_randomkey = DeviceCrypto.encodeInt(0);
            // 扫码支付关键信息1
            String typeKeyInfo1 = "01";
            // Only ALIPAY_QR_PAY changes the key, to "02"; every other sub-type keeps "01".
            if (payType == PaySubType.WECHAT_QR_PAY) {
                typeKeyInfo1 = "01";
            } else if (payType == PaySubType.ALIPAY_QR_PAY) {
                typeKeyInfo1 = "02";
            }
            // 扫码支付关键信息2
            String tmpPayMoney = DeviceCrypto.encodeInt(MyApplication.getInstance().getTradeInfo().getAmountCents());
            // The encoded amount in cents is passed to padToLength with length 8.
            String typeKeyInfo2 = DeviceCrypto.padToLength(tmpPayMoney, 8);

            String allTdCode = typeKeyInfo2 + typeKeyInfo1 + strOrderID + mcu_32_randomkey;
            outer.app.getDeviceController().sendCode(allTdCode);
        } catch (Exception e) {
        }
    }
}
