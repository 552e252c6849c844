/*
 * Reloads the branch list for LoanBankCardActivity and passes it to refreshBranchList. It also
 * clears the needReload flag that BankCardPickerListener sets when the chosen area changes.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BranchBankResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BranchBankRefreshCallback extends ApiCallbacks.BaseResponseCallback<BranchBankResponse> {
    final LoanBankCardActivity activity;

    BranchBankRefreshCallback(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BranchBankResponse> result) {
        try {
            BranchBankResponse branchBankResponse = result.body();
            if (null == branchBankResponse || !branchBankResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + branchBankResponse.getError_msg());
                return;
            }
            // Cleared only after a succeeded reply, so a rejected or failed request leaves
            // needReload set.
            activity.needReload = false;
            // Assigned before refreshBranchList runs, so that method already has the new list in
            // the field.
            activity.branchList = branchBankResponse.getData();
            activity.refreshBranchList();
        } catch (Exception e) {
            // Exceptions, including any thrown by refreshBranchList, show a retry toast.
            MessageUtils.showPlainToast(activity.context, "获取银行网点列表失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
