/*
 * Handles the supported-bank query from PayLauncher.querySupportBankList. On success with a bank
 * list it opens SupportBankListActivity for a result, passing the list as an intent extra.
 * Otherwise it shows a toast with either the server message or a network error.
 */
package com.ixdevo.mach.android.openpos.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqSupportQpayBankListBean;
import com.ixdevo.mach.android.openpos.pay.bankcard.SupportBankListActivity;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

final class SupportBankCallback extends JsonCallback<ReqSupportQpayBankListBean.RespSupportQpayBankBean> {

    final Activity activity;

    SupportBankCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ReqSupportQpayBankListBean.RespSupportQpayBankBean respSupportQpayBankBean) {

        if (respSupportQpayBankBean.isSucceed()) {

            // A successful reply with a null bank list is reported as a network error.
            if (respSupportQpayBankBean.getQuery_result().getBank_list() != null) {

                Intent intent = new Intent();
                // putExtra accepts this list only because its type is Serializable or Parcelable.
                intent.putExtra("key_support_bank_serializable", respSupportQpayBankBean.getQuery_result().getBank_list());
                intent.setClass(activity, SupportBankListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The result comes back to the calling activity's onActivityResult with request
                // code 6000.
                activity.startActivityForResult(intent, 6000);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {

                MessageUtils.showPlainToast(activity, "网络异常");
            }
        } else {

            MessageUtils.showPlainToast(activity, respSupportQpayBankBean.error_msg);
        }
    }

    @Override
    public void onError(int httpCode, String errorMsg) {

        MessageUtils.showPlainToast(activity, "网络异常");
    }
}
