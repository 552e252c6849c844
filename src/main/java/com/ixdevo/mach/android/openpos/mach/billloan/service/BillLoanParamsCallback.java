/*
 * Retrofit callback for the parameter request. When the body reports success and has data, it
 * stores the data in the BillLoanManager singleton and posts the result event for its request
 * code. When the body reports failure, it shows the server's error message as a toast.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import android.content.Context;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLParamsInfoResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanParamsCallback extends BaseResponseCallback<BLParamsInfoResp> {
    final BillLoanManager manager;
    final int requestCode;
    final Context context;

    BillLoanParamsCallback(BillLoanManager manager, int requestCode, Context context) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.context = context;
    }

    @Override
    public void onSucceed(Response<BLParamsInfoResp> response) {
        try {
            BLParamsInfoResp resp = response.body();
            if (resp != null && resp.isSucceed()) {
                // A successful response with null data shows nothing and posts no event.
                if (resp.data != null) {
                    // The data is stored through getInstance(), not the manager field, while the
                    // event goes through manager.
                    BillLoanManager.getInstance().applyParamsInfo(resp.data);
                    manager.postResultEvent(requestCode);
                }
            } else {
                MessageUtils.showPlainToast(context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            // Any exception while handling the response ends in this generic failure toast.
            MessageUtils.showPlainToast(context,
                    "获取账单贷相关信息失败");
        }

    }

    @Override
    public void onFailure(String message) {
        // Transport failures show the message passed in by BaseResponseCallback.
        MessageUtils.showDefaultToast(context, message);
    }
}
