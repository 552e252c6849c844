/*
 * Handles the reply to the no-photo card authentication. On success it opens the income input
 * screen and closes this one. On refusal, the server's error_count picks the next step: below 2
 * the user may retry or switch paths, and otherwise the photo path is forced.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.mgccardbean.RespDoCardAuthBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class MagneticCardAuthCallback extends BaseResponseCallback<RespDoCardAuthBean> {
    final MagneticCardAuthActivity activity;

    MagneticCardAuthCallback(MagneticCardAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<RespDoCardAuthBean> response) {


        // A successful check ends the flow here, so no photos are needed.
        if (response.body().isSucceed()) {
            MessageUtils.showPlainToast(activity._this,
                    "认证成功");
            activity.startActivity(IncomeInputActivity.class);
            activity._this.finish();
        } else if (response.body().error_count < 2) {
            activity.authType = 4;
            MessageUtils.showConfirmDialog(activity._this,
                    "认证失败", "对不起，您的银行卡信息没有认证通过，您还可以", "重新认证", "人工认证", new MagneticCardRetryDialogListener(this));
        } else {
            // With error_count 2 or more, the photo path is forced and its section is shown before
            // the single-button dialog appears.
            activity.authType = 5;
            activity.uploadPicLayout.setVisibility(View.VISIBLE);
            MessageUtils.showConfirmDialog(activity._this,
                    "认证失败", "对不起，您的银行卡信息没有认证通过，您还可以", "人工认证", new MagneticCardManualDialogListener(this));
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showPlainToast(activity._this,
                errorMsg);
    }
}
