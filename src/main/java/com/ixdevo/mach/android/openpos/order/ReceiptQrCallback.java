/*
 * Retrofit callback for OrderDetailActivity's receipt QR request. A valid reply loads the image
 * address into a new ImageView and hands it to showQrDialog; any other reply shows a toast.
 */
package com.ixdevo.mach.android.openpos.order;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.bean.QrCodeResponse;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.image.ImageLoader2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订单凭证二维码：result 为 "0" 时 code 是二维码图片地址。
 */
class ReceiptQrCallback implements Callback<QrCodeResponse> {
    final OrderDetailActivity activity;

    ReceiptQrCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(QrCodeResponse qrCodeResponse, Response response) {
        // A null response, a result other than "0" or an empty code all lead to the failure toast;
        // TextUtils.equals also accepts a null result without throwing.
        if (qrCodeResponse != null && TextUtils.equals("0", qrCodeResponse.result) && !TextUtils.isEmpty(qrCodeResponse.code)) {
            ImageView qrView = new ImageView(activity);
            ImageLoader2.getInstance(activity).displayImage(qrCodeResponse.code, qrView);
            activity.showQrDialog(qrView);
        } else {
            MessageUtils.showPlainToast(activity, "获取凭证二维码失败");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        MessageUtils.showPlainToast(activity, "网络异常");
    }
}
