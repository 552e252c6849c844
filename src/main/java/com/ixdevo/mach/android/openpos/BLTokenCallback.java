/*
 * Handles the reply for a bill-loan token. A successful response with a non-empty token is stored
 * in the BillLoanManager singleton through setJumpStepZero. The EntranceGuard is then told the
 * token is ready for the bizType given at construction. Any other outcome shows a toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLTokenInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BLTokenCallback extends BaseResponseCallback<BLTokenInfoResp> {

    final EntranceGuard billLoanManager;
    final Context context;
    final String bizType;

    BLTokenCallback(EntranceGuard billLoanManager, Context context, String bizType) {
        super();
        this.billLoanManager = billLoanManager;
        this.context = context;
        this.bizType = bizType;
    }

    @Override
    public void onSucceed(Response<BLTokenInfoResp> response) {
        try {
            BLTokenInfoResp mTokenInfoResp = response.body();
            if (null != mTokenInfoResp && mTokenInfoResp.isSucceed()) {
                // A missing data object and a null or empty token are both reported as an empty
                // token.
                if (null != mTokenInfoResp.data && !TextUtils.isEmpty(mTokenInfoResp.data.token)) {
                    BillLoanManager.getInstance().setJumpStepZero(mTokenInfoResp.data.token);
                    // bizType is only carried through from the constructor, so the ready callback
                    // gets back the business type the request was made with.
                    this.billLoanManager.onBillLoanTokenReady(context, bizType);
                } else {
                    MessageUtils.showPlainToast(context, "获取token为空");
                }
            } else {
                MessageUtils.showPlainToast(context, "" + mTokenInfoResp.getError_msg());
            }
        } catch (Exception e) {
            // Exceptions raised while handling the response end in a retry prompt instead of
            // reaching the caller.
            MessageUtils.showPlainToast(context, "获取token失败，请重试！");
        }

    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(context, msg);
    }

}
