/*
 * Looks up the bank name code for LoanBankCardActivity. When the server returns one, the code is
 * stored on the activity and then onBankNameLoaded is called. Every outcome closes the loading
 * dialog. Rejected replies and exceptions show a toast, and a reply with no data ends without any
 * message.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BankNameBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BankNameResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BankNameCallback extends ApiCallbacks.BaseResponseCallback<BankNameResponse> {
    final LoanBankCardActivity activity;

    BankNameCallback(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BankNameResponse> result) {
        // Dismissed before any checks so that none of the return paths below leave the dialog
        // open.
        DialogUtil.dismissLoading();
        try {
            BankNameResponse bankNameResponse = result.body();
            if (null == bankNameResponse || !bankNameResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + bankNameResponse.getError_msg());
                return;
            }
            BankNameBean bankNameBean = bankNameResponse.getData();
            if (null == bankNameBean) {
                return;
            }
            // Set before onBankNameLoaded runs; if the two lines were swapped, that method would
            // see the previous code whenever it reads the field.
            activity.bankNameCode = bankNameBean.getBankNameCode();
            activity.onBankNameLoaded();
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, "银行卡认证失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        // Also closes the dialog when the request fails at the transport level.
        DialogUtil.dismissLoading();
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
