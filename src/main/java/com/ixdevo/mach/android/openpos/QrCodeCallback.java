/*
 * Retrofit callback for the QR code query made by SendTicketActivity.loadQrCode. A successful
 * reply has its code URL loaded into the activity's QR image view through ImageLoader2, and
 * QrCodeLoadCallback then updates the status text.
 */
package com.ixdevo.mach.android.openpos;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.bean.QrCodeResponse;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QrCodeCallback implements Callback {
    final SendTicketActivity activity;

    QrCodeCallback(SendTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        // The body is cast to QrCodeResponse, so the query must be declared to return that type.
        onQrCodeResponse((QrCodeResponse) o, response);
    }

    public void onQrCodeResponse(QrCodeResponse qrCodeResponse, Response response) {

        // Only result "0" loads the image. On any other result, a null body or a failure, the
        // status text keeps the "initializing" message set in showQrCode.
        if (qrCodeResponse != null && TextUtils.equals("0", qrCodeResponse.result)) {
            LogUtil2.logInfo(activity.tag, "code Retrofit=" + qrCodeResponse.code);
            activity.qrLoader.displayImage(qrCodeResponse.code, activity.qrCodeView, new QrCodeLoadCallback(this));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        LogUtil2.logInfo(activity.tag, "code Retrofit error");
    }
}
