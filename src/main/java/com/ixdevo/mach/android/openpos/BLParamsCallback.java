/*
 * Handles the network reply for bill-loan parameters. When the response succeeds and carries data,
 * it stores that data in the BillLoanManager singleton and then tells the EntranceGuard the
 * parameters are ready. Every other outcome ends in a toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLParamsInfoResp;
import com.ixdevo.mach.android.openpos.mach.billloan.service.BillLoanManager;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BLParamsCallback extends BaseResponseCallback<BLParamsInfoResp> {

    final EntranceGuard billLoanManager;
    final Context context;

    BLParamsCallback(EntranceGuard billLoanManager, Context context) {
        super();
        this.billLoanManager = billLoanManager;
        this.context = context;
    }

    @Override
    public void onSucceed(Response<BLParamsInfoResp> response) {
        try {
            BLParamsInfoResp mTokenInfoResp = response.body();
            // Both a successful status and a non-null data object are needed before anything is
            // applied.
            if (null != mTokenInfoResp && mTokenInfoResp.isSucceed()) {
                if (null != mTokenInfoResp.data) {
                    // The data is stored before onBillLoanParamsReady runs, so that callback can
                    // read the new parameters from the singleton.
                    BillLoanManager.getInstance().applyParamsInfo(mTokenInfoResp.data);
                    this.billLoanManager.onBillLoanParamsReady(context);
                } else {
                    MessageUtils.showPlainToast(context, "获取账单贷相关信息失败");
                }
            } else {
                MessageUtils.showPlainToast(context, "" + mTokenInfoResp.getError_msg());
            }
        } catch (Exception e) {
            // Any exception thrown while reading or applying the response becomes the same generic
            // failure toast and is not passed on.
            MessageUtils.showPlainToast(context, "获取账单贷相关信息失败");
        }

    }

    @Override
    public void onFailure(String msg) {
        // Transport-level failures show the given message as it is, with the default toast style.
        MessageUtils.showDefaultToast(context, msg);
    }
}
