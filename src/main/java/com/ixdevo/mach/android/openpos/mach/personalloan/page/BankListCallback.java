/*
 * Loads the list of banks for SelcetBankCardActivity. The loading dialog is closed on every
 * outcome. A successful list is stored in the activity's bankList field and passed to
 * showBankList, and errors end in a toast.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BankListResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BankListCallback extends ApiCallbacks.BaseResponseCallback<BankListResponse> {
    final SelcetBankCardActivity activity;

    BankListCallback(SelcetBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BankListResponse> result) {
        // Dismissed first so the dialog closes even when the body is rejected or an exception is
        // caught below.
        DialogUtil.dismissLoading();
        try {
            BankListResponse myBindBankCardResponse = result.body();
            if (null == myBindBankCardResponse || !myBindBankCardResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + myBindBankCardResponse.getError_msg());
                return;
            }
            activity.bankList = myBindBankCardResponse.getData();
            // A succeeded reply with no data leaves bankList null and shows nothing, with no
            // message.
            if (null == activity.bankList) {
                return;
            }
            activity.showBankList(activity.bankList);
        } catch (Exception e) {
            // Exceptions from reading the body or from showBankList end up here.
            MessageUtils.showPlainToast(activity.context, "银行卡认证失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        // The loading dialog is also dismissed when the request fails at the transport level.
        DialogUtil.dismissLoading();
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
