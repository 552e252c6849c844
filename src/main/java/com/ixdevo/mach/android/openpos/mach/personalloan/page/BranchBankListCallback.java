/*
 * Fetches the branch list for LoanBankCardActivity and stores it in the activity's branchList
 * field. If the activity already holds a branchCode, the matching branch is found and its name is
 * shown on the branch label. Rejected replies and exceptions end in a toast.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BranchBankResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import java.util.ArrayList;

import android.support.v4.content.ContextCompat;

import retrofit2.Response;

class BranchBankListCallback extends ApiCallbacks.BaseResponseCallback<BranchBankResponse> {
    final LoanBankCardActivity activity;

    BranchBankListCallback(LoanBankCardActivity activity) {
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
            // Replaced even when the new data is null, so a reply with no data leaves the activity
            // with no branch list and skips the loop.
            activity.branchList = branchBankResponse.getData();
            if (null != activity.branchList) {
                ArrayList<String> branchNames = new ArrayList<>();
                // Each entry's name is collected, and its code is compared with branchCode. On a
                // match, branchName and the label are updated and the text color is set to normal.
                // Example: with branchCode "001" and entries coded "000" and "001", the second
                // entry's name is shown.
                for (int i = 0; i < activity.branchList.size(); i++) {
                    branchNames.add(activity.branchList.get(i).getBranch_name());
                    // An empty branchCode matches no entry, so the label keeps whatever text it
                    // had.
                    if(!TextUtils.isEmpty(activity.branchCode)&&activity.branchCode.equals(activity.branchList.get(i).getBranch_code())){
                        activity.branchName = activity.branchList.get(i).getBranch_name();
                        activity.tv_bankcard_bank_detial.setText(activity.branchName);
                        activity.tv_bankcard_bank_detial.setTextColor(ContextCompat.getColor(activity.context,R.color.text_color));
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from reading the reply or updating the label show the branch list retry
            // message.
            MessageUtils.showPlainToast(activity.context, "获取银行网点列表失败，请重试！");
        }

    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
