/*
 * Coupon notice whose message and button set follow setDeviceBound. onOk closes the dialog and
 * calls the DialogCallback only in the unbound case.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;

/**
 * 实时到账免手续费券的提示。已绑定设备时只有“知道了”；未绑定时提示先绑定，
 * 点“去绑定”关闭并回调 DialogCallback.onConfirm。
 */
public class T0CouponDialog extends HintDialog {

    private DialogCallback listener;
    private boolean deviceBound;

    public T0CouponDialog(Context context) {
        super(context);
        setTitleText("实时到账免手续费券");
        // Starts in the unbound state, with the bind and cancel buttons.
        setDeviceBound(false);
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setDeviceBound(boolean deviceBound) {
        this.deviceBound = deviceBound;
        if (deviceBound) {
            setMessage("您已获得实时到账免手续费券，刷卡收款选择实时到账即可使用");
            setButtonTexts("知道了", null);
        } else {
            setMessage("您已获得实时到账免手续费券，绑定刷卡设备后即可使用");
            setButtonTexts("去绑定", "取消");
        }
    }

    @Override
    void onOk() {
        super.onOk();
        // When the device is bound, the single button only closes the dialog.
        if (!deviceBound && listener != null) {
            listener.onConfirm(this);
        }
    }
}
