/*
 * Handles the reply to the authentication submitted with photos. Whether the server accepts or
 * refuses, the server's message is shown; acceptance also opens the income input screen and closes
 * this one.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import com.ixdevo.mach.android.openpos.bean.mgccardbean.RespDoCardAuthBean;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class MagneticCardSubmitCallback extends BaseResponseCallback<RespDoCardAuthBean> {
    final MagneticCardAuthActivity activity;

    MagneticCardSubmitCallback(MagneticCardAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<RespDoCardAuthBean> response) {
        // Success moves on to the income input screen, while refusal keeps this screen open so the
        // fields or photos can be changed and sent again.
        if (response.body().isSucceed()) {
            MessageUtils.showPlainToast(activity._this,
                    response.body().getError_msg());
            activity.startActivity(IncomeInputActivity.class);
            activity.finish();
        } else {
            MessageUtils
                    .showPlainToast(activity._this,
                            response.body().getError_msg());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showPlainToast(activity._this, errorMsg);
    }
}
