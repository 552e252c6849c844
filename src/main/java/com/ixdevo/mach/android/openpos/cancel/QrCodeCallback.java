/*
 * Retrofit callback for the QR-code request that QrCodeDetailActivity starts. On a reply whose
 * result is "0", it puts the reply's message into the hint view. If that message is empty, it uses
 * a default hint chosen by which of the host's hint views it was given. It then hands the reply's
 * code address to ImageLoader2 to fill the QR image. A null reply, any other result, or a request
 * failure hides the hint layout instead. The widget references it holds are shared with
 * QrImageLoadListener, which updates the same progress bar and layout while the image loads.
 */
package com.ixdevo.mach.android.openpos.cancel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.QrCodeResponse;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.image.ImageLoader2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QrCodeCallback implements Callback {
    final QrCodeDetailActivity host;
    final TextView hintView;
    final ImageView qrImage;
    final ProgressBar loadingBar;
    final LinearLayout hintLayout;

    QrCodeCallback(QrCodeDetailActivity host, TextView hintView, ImageView qrImage, ProgressBar loadingBar, LinearLayout hintLayout) {
        this.host = host;
        this.hintView = hintView;
        this.qrImage = qrImage;
        this.loadingBar = loadingBar;
        this.hintLayout = hintLayout;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes Retrofit deserialised the body as QrCodeResponse; any other body type
        // throws ClassCastException here.
        onQrCodeSuccess((QrCodeResponse)o,response);
    }

    public void onQrCodeSuccess(QrCodeResponse response, Response response2) {
        if (response != null) {

            if (TextUtils.equals("0", response.result)) {
                String strMsg = response.getMsg();

                if (TextUtils.isEmpty(strMsg)) {
                    // This is an identity comparison. The host's hintDown view gets the
                    // scan_to_see_surprise text; any other view, such as the hintUp passed from
                    // showQrCode, gets scan_to_see_more.
                    if(hintView == host.hintDown){
                        strMsg = host.getString(R.string.scan_to_see_surprise);
                        LogUtil2.logInfo(host.logTag, "mHintDown ");
                    }else {
                        strMsg = host.getString(R.string.scan_to_see_more);
                        LogUtil2.logInfo(host.logTag, "mHintUp ");
                    }
                }
                hintView.setText(strMsg);
                // response.code is used as the image address. Passing this callback lets the load
                // listener reach the same progress bar and hint layout.
                ImageLoader2.getInstance(host._this).displayImage(response.code, qrImage, new QrImageLoadListener(QrCodeCallback.this));

            } else {
                // A result other than "0" is handled exactly like a missing reply: the hint area
                // is hidden and nothing is loaded.
                hintLayout.setVisibility(View.GONE);
                LogUtil2.logInfo(host.logTag, "Response is null");
            }
        } else {
            hintLayout.setVisibility(View.GONE);
            LogUtil2.logInfo(host.logTag, "Response is null");
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed request hides the hint layout, the same as a rejected reply.
        hintLayout.setVisibility(View.GONE);
        LogUtil2.logInfo(host.logTag, "RetrofitError");
    }
}
